// Stand-in for the log SDK's entry point (com.tencent.mtt.log.access.Logs, the maker's SDK, not
// served by any registry): the levels go to logcat; there is no upload server, so an upload is
// answered with a failure.
package com.tencent.mtt.log.access;

import android.content.Context;
import android.util.Log;

public class Logs {

    public static void a(Context context, String packageName, String version, String guid) {
        com.tencent.mtt.log.internal.AppContext.setContext(context);
        com.tencent.mtt.log.internal.DeviceInfo2.INSTANCE.init(packageName, version, guid);
        com.tencent.mtt.log.internal.SdkState.setInitialized(true);
    }

    public static void a(String monitorLogName, String[] keywords) {
    }

    public static void a() {
    }

    public static void a(String guid) {
        com.tencent.mtt.log.internal.DeviceInfo2.INSTANCE.setGuid(guid);
    }

    public static void a(Runnable onFlushed) {
        if (onFlushed != null) {
            onFlushed.run();
        }
    }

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

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void a(UploadSetting setting, UploadCallback callback) {
        if (callback != null) {
            callback.a(-1, "no log upload service");
        }
    }
}
