/*
 * Contract for asking whether any network, or Wi-Fi in particular, is connected.
 */
package com.tencent.component.appx.utils;

public interface IAppNetwork {

    boolean isNetworkConnected();

    boolean isWifiConnected();

}
