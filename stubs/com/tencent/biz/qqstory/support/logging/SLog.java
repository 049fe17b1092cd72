// Stand-in for the story SDK log (com.tencent.biz.qqstory.support.logging.SLog, not served): writes to android.util.Log.
package com.tencent.biz.qqstory.support.logging;

import android.util.Log;

public class SLog {
    public static void b(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void b(String tag, String msg, Throwable t) {
        Log.i(tag, msg, t);
    }

    public static void c(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
