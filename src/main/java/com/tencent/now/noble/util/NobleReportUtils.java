/*
 * Builds a ReportTaskWrapper around a new ReportTask with the given module and action set, after
 * passing a formatted module and action string to logReportInfo.
 */
package com.tencent.now.noble.util;

import com.tencent.misc.report.ReportTaskWrapper;
import com.tencent.now.framework.report.ReportTask;

public class NobleReportUtils {

    public static ReportTaskWrapper createReportTaskWrapper(String module, String action) {
        logReportInfo("module[" + module + "],action[" + action + "]");
        return ReportTaskWrapper.wrap(new ReportTask().setModule(module).setAction(action));
    }

    private static void logReportInfo(String log) {
    }
}
