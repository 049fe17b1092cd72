// Stand-in for the QQ platform log (com.tencent.qphone.base.util.QLog, not served): writes to android.util.Log.
package com.tencent.qphone.base.util;

import android.util.Log;

public class QLog {
    public static final int CLR = 2;
    public static final int DEV = 4;

    public static boolean isColorLevel() {
        return true;
    }

    public static boolean isDevelopLevel() {
        return true;
    }

    public static boolean isEnabled() {
        return true;
    }

    public static boolean isLogEnabled() {
        return true;
    }

    public static void d(String tag, int level, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, int level, String msg, Throwable t) {
        Log.d(tag, msg, t);
    }

    public static void i(String tag, int level, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String tag, int level, String msg, Throwable t) {
        Log.i(tag, msg, t);
    }

    public static void w(String tag, int level, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, int level, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    public static void e(String tag, int level, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, int level, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void e(String tag, int level, String fmt, Object... args) {
        Log.e(tag, String.format(fmt, args));
    }

    public static void log(String tag, int level, String msg) {
        Log.println(level >= Log.VERBOSE && level <= Log.ASSERT ? level : Log.DEBUG, tag, msg);
    }

    public static void logException(String tag, int level, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
