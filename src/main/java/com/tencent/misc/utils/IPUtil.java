package com.tencent.misc.utils;

/**
 * IPv4 addresses held in an int.
 */
public class IPUtil {

    /**
     * Swaps the byte order (network order to host order and back).
     */
    public static int ntohl(int value) {
        return Integer.reverseBytes(value);
    }

    /**
     * Dotted text, most significant byte first: 0x7F000001 gives "127.0.0.1".
     */
    public static String ip2Str(int ip) {
        return ((ip >>> 24) & 0xFF) + "." + ((ip >>> 16) & 0xFF) + "." + ((ip >>> 8) & 0xFF) + "." + (ip & 0xFF);
    }
}
