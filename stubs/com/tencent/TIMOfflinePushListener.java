// Stands in for the IM SDK's TIMOfflinePushListener (com.tencent, the maker's SDK): told of the IM connection's events.
package com.tencent;

public interface TIMOfflinePushListener {
    void handleNotification(TIMOfflinePushNotification notification);
}
