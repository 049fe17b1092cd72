// Stand-in for the short-video effects SDK's log (com.tencent.sveffects, not served) -> android.util.Log.
package com.tencent.sveffects;

import android.util.Log;

public class SLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
