// Stand-in for the maker's util-library log (com.tencent.util.QLog, not served): writes to android.util.Log.
package com.tencent.util;

import android.util.Log;

public class QLog {

    public static boolean isLogEnabled() {
        return Log.isLoggable("QLog", Log.DEBUG);
    }

    public static void log(String tag, int level, String msg) {
        Log.println(level <= 2 ? Log.DEBUG : Log.INFO, tag, msg);
    }
}
