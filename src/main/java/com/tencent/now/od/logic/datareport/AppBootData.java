/*
 * Static startup counters; ReportTask copies cycle and dayCycle into each built item.
 */
package com.tencent.now.od.logic.datareport;

/**
 * 应用启动标识数据
 */
public class AppBootData {
    public static int cycle = 0;
    public static int dayCycle = 0;
    /**
     * 应用启动时间
     */
    public static long bootTime = 0;
}
