/*
 * Collects one report's fields as string key/value pairs through chainable put methods, and hands
 * itself to the reporter captured at creation when sent. send clears the reporter afterwards, so a
 * second send only logs an error and reports nothing.
 */
package com.tencent.common.reportutils;

import com.tencent.common.loggerutils.SvLogger;

import java.util.HashMap;
import java.util.Map;

public class SvReportInfo
{
    private static final String TAG = SvReportInfo.class.getSimpleName();
    private int reportType = 0;
    private Map<String, String> params = null;
    private IBaseSvReporter reporter = null;

    protected SvReportInfo(int reportType, IBaseSvReporter reporter)
    {
        this.reportType = reportType;
        // A later put with the same key overwrites the earlier value.
        params = new HashMap<String, String>();
        this.reporter = reporter;
    }

    public SvReportInfo putString(String key, String value)
    {
        params.put(key, value);
        return this;
    }

    public SvReportInfo putInt(String key, int value)
    {
        params.put(key, String.valueOf(value));
        return this;
    }

    public SvReportInfo putBoolean(String key, boolean value)
    {
        // Stored as "true" or "false".
        params.put(key, String.valueOf(value));
        return this;
    }

    public void send()
    {
        if(reporter == null) {
            SvLogger.error(TAG, "report reporter agent is null");
            return;
        }
        reporter.report(this);
        reporter = null;
    }

    /**
     * Returns the live map, not a copy, so changes the reporter makes show up in this report.
     */
    public Map getParams()
    {
        return params;
    }

    public int getReportType()
    {
        return reportType;
    }

}
