// Stand-in for the QT framework's HTTP DNS resolver (com.tencent.qt.framework.network.HostNameResolver,
// the maker's library, not served by any registry). There is no HTTP DNS service here, so a url keeps
// its host name and the system resolver is used.
package com.tencent.qt.framework.network;

public class HostNameResolver {

    public static String resovleURL(String url) {
        return url;
    }
}
