// Stands in for the WNS SDK's ConnectionImpl (com.tencent.wns.network, the maker's SDK): the IP stack of the
// device's network (1 IPv4, 2 IPv6, 3 both, 0 unknown), read from the network interfaces.
package com.tencent.wns.network;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class ConnectionImpl {
    public static int getIpStack() {
        int stack = 0;
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (ni.isLoopback() || !ni.isUp()) {
                    continue;
                }
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    if (a instanceof Inet4Address) {
                        stack |= 1;
                    } else if (a instanceof Inet6Address && !a.isLinkLocalAddress()) {
                        stack |= 2;
                    }
                }
            }
        } catch (Exception e) {
            return 0;
        }
        return stack;
    }
}
