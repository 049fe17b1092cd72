// Stands in for the IM SDK's TIMOfflinePushNotification (com.tencent, the maker's SDK): a push shown while the app is offline.
package com.tencent;

public class TIMOfflinePushNotification {
    public String title = "";
    public String content = "";
}
