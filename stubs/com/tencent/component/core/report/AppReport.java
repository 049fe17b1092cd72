// Stand-in for the component library's report core entry (com.tencent.component.core.report.AppReport,
// the maker's library, not served by any registry). There is no report server: init only keeps the
// context; records stay in memory (report.Report).
package com.tencent.component.core.report;

import android.content.Context;

public class AppReport {

    static Context context;

    public static void init(Context ctx) {
        context = ctx;
    }
}
