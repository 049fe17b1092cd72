// Stand-in for the QT framework's network sensor (com.tencent.qt.framework.network.NetworkSensor,
// the maker's library, not served by any registry): what the device's network is.
package com.tencent.qt.framework.network;

import java.net.InetSocketAddress;

public interface NetworkSensor {

    /** "None" when not connected, else the connected network's name ("WIFI", an APN, ...). */
    String getAccessPoint();

    String getNetworkType();

    /** The proxy to connect through, or null for none. */
    InetSocketAddress getProxy();

    boolean hasAvailableNetwork();
}
