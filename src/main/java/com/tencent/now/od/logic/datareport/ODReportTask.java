/*
 * A fluent wrapper over a ReportTask bound to table group_video_base; each instance starts with a
 * manufacturer string value taken from Build.MANUFACTURER. The setters forward to ReportTask and
 * return this for chaining. report builds the item and sends it through DataReportManager.
 */
package com.tencent.now.od.logic.datareport;

import android.os.Build;

/**
 * 视频连麦业务数据上报Task
 */
public class ODReportTask {
    public ODReportTask() {
        this.reportTask = ReportTask.newTask("group_video_base").addStringValue("manufacturer",
                Build.MANUFACTURER);
    }
    private ReportTask reportTask;
    public static ODReportTask create() {
        return new ODReportTask();
    }

    /**
     * 设置action id
     */
    public ODReportTask setAction(String action) {
        reportTask.setAction(action);
        return this;
    }

    /**
     * 设置房间id
     */
    public ODReportTask setRoomId(int roomId) {
        reportTask.setRoomId(roomId);
        return this;
    }

    /**
     * 扩展字段1
     */
    public ODReportTask setExtCol1(String val) {
        // Each setExtColN appends a new value rather than replacing one, so calling it twice sends
        // two extcol1 fields.
        reportTask.addStringValue("extcol1", val);
        return this;
    }

    /**
     * 扩展字段2
     */
    public ODReportTask setExtCol2(String val) {
        reportTask.addStringValue("extcol2", val);
        return this;
    }

    /**
     * 扩展字段3
     */
    public ODReportTask setExtCol3(String val) {
        reportTask.addStringValue("extcol3", val);
        return this;
    }

    /**
     * 扩展字段4
     */
    public ODReportTask setExtCol4(String val) {
        reportTask.addStringValue("extcol4", val);
        return this;
    }

    /**
     * 扩展字段5
     */
    public ODReportTask setExtCol5(String val) {
        reportTask.addStringValue("extcol5", val);
        return this;
    }

    /**
     * 扩展整数字段1
     */
    public ODReportTask setInt1(long val) {
        // Sent as valueType 1 (uint) under the field name int1.
        reportTask.addUintValue("int1", val);
        return this;
    }

    /**
     * 汇报数据
     */
    public void report() {
        // Can be called more than once; each call builds a fresh item from all values added so
        // far.
        reportTask.report();
    }

}
