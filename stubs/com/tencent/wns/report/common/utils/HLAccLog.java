// Stands in for the WNS report SDK's HLAccLog (the maker's SDK, served by no registry): its log, to logcat.
package com.tencent.wns.report.common.utils;

import android.util.Log;

public class HLAccLog {
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
