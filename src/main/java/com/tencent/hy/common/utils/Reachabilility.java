/*
 * Maps the framework Network state to a NetworkStatus.
 */
package com.tencent.hy.common.utils;

import com.tencent.qt.framework.network.Network;

public class Reachabilility {
  public static NetworkStatus getNetworkStatus() {
    // Starts unreachable, upgrades to WWAN when any network is available, and upgrades to Wi-Fi
    // when Wi-Fi is also active.
    NetworkStatus status = NetworkStatus.NotReachable;

    Network network = Network.getInstance();
    if (network.hasAvailableNetwork()) {
      status = NetworkStatus.ReachableViaWWAN;

      if (network.isWifiActive()) {
        status = NetworkStatus.ReachableViaWiFi;
      }
    }

    return status;
  }
}
