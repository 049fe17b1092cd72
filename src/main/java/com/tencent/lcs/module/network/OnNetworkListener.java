package com.tencent.lcs.module.network;

/**
 * Told of the network state the LCS service sees (notification 7).
 */
public interface OnNetworkListener {
    void onNetworkClosed();

    void onWifiConnected();

    void onMobileConnected();
}
