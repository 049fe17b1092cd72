/*
 * Exception whose message, string form and printed stack traces all come from a fixed table,
 * indexed by the type passed to the constructor.
 */
package com.tencent.common.reportutils;

import com.tencent.common.loggerutils.SvLogger;

import java.io.PrintStream;
import java.io.PrintWriter;

public class SvReporterException extends Exception {
    private String TAG = "SvReporterException";

    public @interface ErroType
    {

    };

    /**
     * These type codes are also indexes into errorInfo. Only 0 and 1 have entries; any other value
     * throws ArrayIndexOutOfBoundsException when the message is read.
     */
    public static final int REPORT_SET_NULL = 0;
    public static final int REPORT_NULL = 1;

    private final String[] errorInfo = {
            "The IBaseSVReporter you setted is null,call SvReporterAgent.initReportAgent() with a object not null again!\n",
            "The sv reporter channel is null!Please call SvReporterAgent.initReportAgent() function before run av module!\n"
    };
    private int mExcepType = 0;

    public SvReporterException(@ErroType int excepType) {
        super();

        mExcepType = excepType;
    }

    public String getMessage() {
        return errorInfo[mExcepType];
    }

    public void printStackTrace() {
        super.printStackTrace();
        // After the standard trace is printed to standard error, the message is also logged
        // through SvLogger.
        SvLogger.error(TAG, errorInfo[mExcepType]);
    }

    public void printStackTrace(PrintStream s) {
        // The table message is written to the stream before the trace.
        s.append(errorInfo[mExcepType]);
        super.printStackTrace(s);
    }

    public void printStackTrace(PrintWriter w) {
        w.append(errorInfo[mExcepType]);
        super.printStackTrace(w);
    }

    public String toString() {
        return errorInfo[mExcepType];
    }
}
