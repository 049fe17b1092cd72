package com.tencent.extroom.util;

import com.tencent.misc.report.ReportTaskWrapper;
import com.tencent.now.framework.report.ReportTask;

/**
 * Starts the reports of the ext rooms: each method gives a new report of the module and action.
 */
public class ReportUtils {

    public static ReportTaskWrapper newReport(String module, String action) {
        return ReportTaskWrapper.wrap(new ReportTask().setModule(module).setAction(action));
    }

    public static ReportTaskWrapper createReport(String module, String action) {
        return newReport(module, action);
    }

    public static ReportTaskWrapper create(String module, String action) {
        return newReport(module, action);
    }

    public static ReportTaskWrapper a(String module, String action) {
        return newReport(module, action);
    }
}
