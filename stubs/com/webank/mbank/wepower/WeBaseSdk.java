// Stand-in for the webank base SDK (wepower, the maker's, served by no registry): one per process;
// holds the crash report set by the host SDK. The X5 browser core has no preloading here.
package com.webank.mbank.wepower;

import android.content.Context;

public class WeBaseSdk {
    private static WeBaseSdk instance;
    final Context context;
    private BuglyCrashReport crashReport;
    private boolean debug;

    private WeBaseSdk(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized WeBaseSdk get(Context context) {
        if (instance == null) {
            instance = new WeBaseSdk(context);
        }
        return instance;
    }

    public void initX5() {
    }

    public void setCrashReport(BuglyCrashReport crashReport) {
        this.crashReport = crashReport;
    }

    public void addCrashReportSdk(String appId, String version) {
        if (crashReport != null) {
            crashReport.addSdk(appId, version);
        }
    }

    public void debug(boolean debug) {
        this.debug = debug;
    }
}
