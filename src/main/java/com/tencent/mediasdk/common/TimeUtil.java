package com.tencent.mediasdk.common;

/**
 * The current wall-clock time in milliseconds.
 */
public class TimeUtil {

    public static long getCurrentMillis() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
