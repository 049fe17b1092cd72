package com.telrezo.sampling;

public final class HexUtil {
    /**
     * Upper-case hex, two digits a byte; "" for null.
     */
    public static String toHexString(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
