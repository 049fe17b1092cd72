/*
 * Renders bytes as lowercase hex, two digits per byte, and returns an empty string for null; for
 * example, bytes -1 and 10 give "ff0a".
 */
package com.tencent.sdk.rpc.cs;

public class HexUtils
{
    public static String toHex(byte buf[])
    {
        if (buf == null)
            return "";
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < buf.length; i++)
        {
            int d = buf[i] & 0xff;
            String s = Integer.toHexString(d);
            if (s.length() == 1)
                result.append('0');
            result.append(s);
        }
        return result.toString();
    }
}
