// Stands in for the crash report SDK's hotfix switchboard (com.tencent.feedback.eup, the maker's SDK, served by no
// registry). There is no patch server in this build, so no patch is ever fetched or applied and the patch listener
// is only kept.
package com.tencent.feedback.eup;

import android.content.Context;

public class RqdHotfix {
    /** Told about a patch's download and apply results; never called, as no patch ever arrives. */
    public interface PatchListener {
        void onApplyResult(boolean success, String patchVersion);
    }

    private static boolean logEnabled;
    private static boolean developmentDevice;
    private static boolean nativeCrashReport;
    private static PatchListener patchListener;

    public static void setLogAble(boolean log, boolean debug) {
        logEnabled = log;
    }

    public static void setIsDevelopmentDevice(Context context, boolean development) {
        developmentDevice = development;
    }

    public static void setPatchListener(PatchListener listener) {
        patchListener = listener;
    }

    public static void setNativeCrashReportAble(boolean enable) {
        nativeCrashReport = enable;
    }
}
