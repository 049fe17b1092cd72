// Stands in for the LCS service library's ClientInfo (the maker's SDK): a client process registering with the
// LCS service, with the binder the service answers through.
package com.tencent.lcs.service.reqrsp;

import android.os.IBinder;

public class ClientInfo {
    public String processName;
    public int appId;
    public String appVersion;
    public String channelId;
    public int pid;
    public IBinder responseBinder;
}
