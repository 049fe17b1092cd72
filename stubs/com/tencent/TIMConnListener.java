// Stands in for the IM SDK's TIMConnListener (com.tencent, the maker's SDK): told of the IM connection's events.
package com.tencent;

public interface TIMConnListener {
    void onConnected();
    void onDisconnected(int code, String desc);
    void onWifiNeedAuth(String name);
}
