/*
 * Static entry point that holds the one installed IBaseSvReporter and creates SvReportInfo objects
 * bound to it. Throwables go to the reporter when one is set. Otherwise their message is prefixed
 * through reflection and they are logged locally.
 */
package com.tencent.common.reportutils;

import com.tencent.common.loggerutils.SvLogger;
import com.tencent.qphone.base.util.QLog;
import com.tencent.shortvideo.utils.Utils;

import java.lang.reflect.Field;

public class SvReporterAgent
{

    private static IBaseSvReporter reporter = null;

    public @interface ReportType
    {

    };

    private SvReporterAgent()
    {

    }

    public static void setReporter(IBaseSvReporter avaluableReporter) throws SvReporterException
    {
        if (avaluableReporter == null) {
            SvLogger.error("SvReporterAgent", "initReportAgent report agent is null!");
        }
        // A null reporter is still stored after the error is logged, which returns the agent to
        // the uninitialised state.
        reporter = avaluableReporter;
    }

    public static boolean isInitialized()
    {
        return reporter != null;
    }

    public static SvReportInfo createReportInfo(@ReportType int reporType)
    {
        // The reporter is captured now, so a reporter installed later is not used by this report.
        // If none is set at this point, send only logs an error.
        return new SvReportInfo(reporType, reporter);
    }

    public static SvReportInfo createModuleReportInfo(String modulename, String action) {
        // Module reports use type 1 and arrive with the module and action fields already set.
        SvReportInfo info = new SvReportInfo(1, reporter);
        info.putString("recInfoModule", modulename);
        info.putString("action", action);
        return info;
    }


    public static void reportThrowable(Throwable t)
    {
        if (reporter == null) {
            addStackTag(t);
        } else {
            reporter.reportThrowable(t);
        }
    }

    /**
     * Uses reflection to rewrite the private detailMessage field of Throwable, on the cause when
     * there is one and on t itself otherwise. For example, a message "boom" becomes
     * "ShortVideoCatchedException:boom". Any failure in this is caught and logged through QLog.
     */
    static void addStackTag(Throwable t) {
        try {
            Class throwable = Class.forName("java.lang.Throwable");
            Field[] fields = throwable.getDeclaredFields();
            for (Field field : fields) {
                if (!field.getName().equals("detailMessage")) {
                    continue;
                }
                field.setAccessible(true);
                if (t.getCause() != null)
                    field.set(t.getCause(), "ShortVideoCatchedException:" + t.getCause().getMessage());
                else
                    field.set(t, "ShortVideoCatchedException:" + t.getMessage());
                break;
            }
            t.printStackTrace();
            SvLogger.error("SvReporterAgent", Utils.getStackTraceAsString(t));
        } catch (Throwable e1)
        {
            QLog.e("SvReporterAgent", 2, "addStackTag failed", e1);
        }
    }
}
