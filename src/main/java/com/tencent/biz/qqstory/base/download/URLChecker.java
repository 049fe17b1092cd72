/*
 * Detects a URL whose parsed host still carries a port and rebuilds it with host and port
 * separated.
 */
package com.tencent.biz.qqstory.base.download;

import android.annotation.TargetApi;

import com.tencent.biz.qqstory.support.logging.SLog;

import java.net.MalformedURLException;
import java.net.URL;

@TargetApi(14)
public class URLChecker {
    public static boolean hasNoPort(URL url) {
        // True when the host has no colon; the downloader then uses the URL unchanged.
        return url.getHost().indexOf(':') == -1;
    }

    // Rebuilds a URL whose host wrongly contains ":port", splitting host and port apart.
    public static URL stripPort(URL url) throws MalformedURLException {
        String host = url.getHost();
        int indexOf = host.indexOf(58);
        if (indexOf != -1) {
            String substring = host.substring(0, indexOf);
            int port = url.getPort();
            if (port == -1) {
                // Used only when the URL has no explicit port; non-numeric text throws
                // NumberFormatException.
                port = Integer.valueOf(host.substring(indexOf + 1)).intValue();
            }
            SLog.b("URLChecker", "url is not initilized correctly, so re-create it");
            url = new URL(url.getProtocol(), substring, port, url.getFile());
        }
        return url;
    }
}
