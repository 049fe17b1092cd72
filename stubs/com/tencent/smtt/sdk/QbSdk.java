// Stand-in for the X5 browser core SDK (com.tencent.smtt): no X5 core is present, so the system
// WebView is used; init reports at once that the (system) core is ready.
package com.tencent.smtt.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class QbSdk {
    private static final Map<String, Object> settings = new HashMap<>();
    private static boolean downloadWithoutWifi;
    private static boolean forceSysWebView;

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void initTbsSettings(Map<String, Object> map) {
        if (map != null) {
            settings.putAll(map);
        }
    }

    public static void setDownloadWithoutWifi(boolean value) {
        downloadWithoutWifi = value;
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    public static void forceSysWebView() {
        forceSysWebView = true;
    }

    /** No X5 core is installed: version 0. */
    public static int getTbsVersion(Context context) {
        return 0;
    }

    public static int getMiniQBVersion(Context context) {
        return 0;
    }
}
