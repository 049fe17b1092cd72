/*
 * Event value stating whether the network is closed and whether it is Wi-Fi.
 */
package com.tencent.now.framework.network;

public class NetworkChangeEvent {
  public boolean closed;
  public boolean wifi;

  public NetworkChangeEvent(boolean closed, boolean wifi) {
    this.closed = closed;
    this.wifi = wifi;
  }
}
