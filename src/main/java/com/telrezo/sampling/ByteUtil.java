/*
 * Comparison helpers: isOne tests an int against a long, isEqual treats two nulls as equal.
 */
package com.telrezo.sampling;

public final class ByteUtil {
    public static boolean isOne(int expected, long value) {
        return expected == value;
    }

    public static boolean isEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
