// Stands in for the crash report SDK's ANR monitor (com.tencent.feedback.anr, the maker's SDK, served by no
// registry). There is no crash server: the monitor only records that it was started.
package com.tencent.feedback.anr;

import android.content.Context;

public class ANRReport {
    private static volatile boolean started;

    public static void startANRMonitor(Context context) {
        started = true;
    }
}
