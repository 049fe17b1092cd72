// Stand-in for the WNS SDK's client log (com.tencent.wns.client.WnsClientLog, the maker's SDK, not
// served by any registry): writes each level to logcat; the log directory is the app's "wns_log"
// folder.
package com.tencent.wns.client;

import android.util.Log;

import com.tencent.base.Global;

import java.io.File;

public class WnsClientLog {

    public static void a(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void b(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void c(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /** Flushes the log files (writes go straight to logcat, so nothing is buffered). */
    public static void b() {
    }

    public static File getLogDir() {
        File dir = new File(Global.getContext().getFilesDir(), "wns_log");
        dir.mkdirs();
        return dir;
    }
}
