package com.tencent.now.framework.network;

/**
 * Immutable after construction in practice: connection and wifi state.
 */
public class NetworkChangeEvent {
  public boolean connected;
  public boolean wifi;

  public NetworkChangeEvent(boolean connected, boolean wifi) {
    this.connected = connected;
    this.wifi = wifi;
  }
}
