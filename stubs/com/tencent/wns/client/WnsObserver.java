// Stands in for the WNS SDK's WnsObserver (com.tencent.wns.client.WnsObserver, the maker's SDK): the events
// the WNS client reports to the app.
package com.tencent.wns.client;

import android.os.Message;

import java.util.Map;

public abstract class WnsObserver {

    public abstract void onAuthFailed(String account, int errCode);

    public abstract void onSuicide(int reason);

    public abstract void onOtherEvent(Message msg);

    public abstract void onServerStateUpdate(int oldState, int newState);

    public abstract void onServerLoginFailed(long uin, int errCode, String tip);

    public abstract void onInternalError(int errCode, String param);

    public abstract void onServiceConnected(long uin);

    public abstract void onExpVersionLimit(int errCode, String message, String url);

    public abstract void onServerLoginSucc(long uin, int uinType);

    public abstract void onlineStateUpdate();

    /** Heartbeat state (0 = succeeded). */
    public abstract void a(int state, long uin);

    /** Config update. */
    public abstract void a(Map<String, Map<String, Object>> data);
}
