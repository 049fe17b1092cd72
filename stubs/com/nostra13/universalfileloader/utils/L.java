// Stand-in for the file loader library (com.nostra13.universalfileloader, a file-loading fork of
// Universal Image Loader; not served): the loader's log, to android.util.Log.
package com.nostra13.universalfileloader.utils;

import android.util.Log;

public final class L {

    private static final String TAG = "FileLoader";

    private L() {
    }

    public static void debug(String message, Object... args) {
        Log.d(TAG, args.length > 0 ? String.format(message, args) : message);
    }

    public static void warn(String message, Object... args) {
        Log.w(TAG, args.length > 0 ? String.format(message, args) : message);
    }

    /** Warning without arguments. */
    public static void c(String message) {
        Log.w(TAG, message);
    }

    public static void error(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
