// Stand-in for the QQ widget library's systrace helper (com.tencent.widget.TraceUtils, not served): a(name) opens a
// trace section, a() closes it.
package com.tencent.widget;

import android.os.Trace;

public class TraceUtils {
    public static void a(String name) {
        Trace.beginSection(name);
    }

    public static void a() {
        Trace.endSection();
    }
}
