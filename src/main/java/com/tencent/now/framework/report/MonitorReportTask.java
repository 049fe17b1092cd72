/*
 * Wraps a ReportTask fixed to tid "personal_live_dev_base_quality" and exposes only module,
 * action, int, long and string fields before send.
 */
package com.tencent.now.framework.report;

/**
 * 数据监控上报
 */
public class MonitorReportTask {

    /**
     * One ReportTask per instance; the setters write straight into it and return this for
     * chaining.
     */
    private ReportTask report = new ReportTask();

    public MonitorReportTask() {
        report.setTid("personal_live_dev_base_quality");
    }

    public MonitorReportTask setModule(String module) {
        report.setModule(module);
        return this;
    }

    public MonitorReportTask setAction(String action) {
        report.setAction(action);
        return this;
    }

    public MonitorReportTask putInt(String key, int value) {
        report.put(key, value);
        return this;
    }

    public MonitorReportTask putLong(String key, long value) {
        report.put(key, value);
        return this;
    }

    public MonitorReportTask putString(String key, String value) {
        report.put(key, value);
        return this;
    }

    public void send() {
        report.send();
    }


}
