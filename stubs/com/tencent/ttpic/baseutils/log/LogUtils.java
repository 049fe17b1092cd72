// Stand-in for the ttpic SDK's log helper (com.tencent.ttpic.baseutils.log.LogUtils, not served): android.util.Log.
package com.tencent.ttpic.baseutils.log;

import android.util.Log;

public class LogUtils {
    public static void d(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }
}
