/*
 * Accumulates one report item's table id, action, room id and typed values through chained
 * setters. report then builds a ReportItem stamped with the current time and the AppBootData
 * counters and passes it to DataReportManager. Null strings given to setAction and addStringValue
 * become empty strings. module and opername keep their initial values because no method here
 * assigns them.
 */
package com.tencent.now.od.logic.datareport;

import com.tencent.jungle.videohub.proto.nano.ReportItem;
import com.tencent.jungle.videohub.proto.nano.ReportValue;

import java.util.LinkedList;
import java.util.List;

/**
 * 直播上报数据
 */

public class ReportTask {

    private String tid = "";
    private String opername = "";
    private String module = "";
    private String action = "";
    private int roomId;
    private List<ReportValue> values = new LinkedList<>();

    /**
     * tid is stored as given, so a null table id stays null, unlike action and the string values.
     */
    public ReportTask(String tid) {
        this.tid = tid;
    }

    public static ReportTask newTask(String tid) {
        return new ReportTask(tid);
    }


    public ReportTask setAction(String action) {
        this.action = nonNull(action);
        return this;
    }

    public ReportTask setRoomId(int roomId) {
        this.roomId = roomId;
        return this;
    }

    /**
     * Stored as type 1, e.g. addUintValue("int1", 5) appends {fieldName=int1, valueType=1,
     * uintValue=5}.
     */
    public ReportTask addUintValue(String fieldName, long value) {
        ReportValue reportValue = new ReportValue();
        // 字段名
        reportValue.fieldName = fieldName;
        // 1: uint； 2：string； 3：double
        reportValue.valueType = 1;
        reportValue.uintValue = value;

        values.add(reportValue);
        return this;
    }

    public ReportTask addStringValue(String fieldName, String value) {
        value = nonNull(value);
        ReportValue reportValue = new ReportValue();
        // 字段名
        reportValue.fieldName = fieldName;
        // 1: uint； 2：string； 3：double
        reportValue.valueType = 2;
        reportValue.stringValue = value;

        values.add(reportValue);
        return this;
    }

    public void report() {
        // Each call builds a new ReportItem with its own actionTime, so reporting the same task
        // twice sends two items.
        DataReportManager.getInstance().report(buildReportItem());
    }

    /**
     * values is copied into a new array, so values added after this call do not appear in the
     * built item.
     */
    private ReportItem buildReportItem() {
        ReportItem reportItem = new ReportItem();
        // 表名
        reportItem.tid = tid;
        // 操作ID
        reportItem.action = action;
        // 模块分类
        reportItem.module = module;
        // 房间号
        reportItem.roomid = String.valueOf(roomId);
        // 客户端时间
        reportItem.actionTime = System.currentTimeMillis();
        // 呢称
        reportItem.opername = opername;
        // 应用启动次数,在AppBootData里面设置
        reportItem.cycle = AppBootData.cycle;
        // 当天应用启动次数,在AppBootData里面设置
        reportItem.dayCycle = AppBootData.dayCycle;
        // 上报信息
        reportItem.listReportValue = values.toArray(new ReportValue[0]);
        return reportItem;
    }

    private String nonNull(String value) {
        if (value == null) {
            value = "";
        }

        return value;
    }
}
