/*
 * Writes debug and info logs under tags prefixed with IMGPR- until disableLog turns them off.
 */
package com.webank.mbank.baseui.imagepicker;

import android.util.Log;

public class ImgPrLogger {

    private static int level = Log.DEBUG;

    public static void disableLog() {
        // 10 is above Log.INFO, so both debug and info stop.
        level = 10;
    }

    public static void debug(String tag, String msg) {
        if (Log.DEBUG >= level) {
            Log.d("IMGPR-" + tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (Log.INFO >= level) {
            Log.i("IMGPR-" + tag, msg);
        }
    }
}
