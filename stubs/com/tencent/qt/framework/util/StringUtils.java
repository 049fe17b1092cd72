// Stand-in for the QT framework's string helper (com.tencent.qt.framework.util.StringUtils, the
// maker's library, not served by any registry): bytes as lower-case hex text.
package com.tencent.qt.framework.util;

public class StringUtils {

    public static String bytesToHexes(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
