/*
 * Builds one report by writing fields onto a single ReportTask, with every setter returning the
 * wrapper so calls chain as wrap, setters, then send. The column setters all route through the
 * addKeyValue overloads, which pass each value to task.put under its key. Nothing goes out until
 * send() is called.
 */
package com.tencent.misc.report;

import com.tencent.now.framework.report.ReportTask;

/**
 * Chains the fields of one report onto a ReportTask: obj1..obj3 and res1..res3 are the report's
 * fixed columns, addKeyValue any other key. send() hands the task on.
 */
public class ReportTaskWrapper {
    /**
     * Every setter writes to this task, so one wrapper belongs to one report.
     */
    private final ReportTask task;

    private ReportTaskWrapper(ReportTask task) {
        this.task = task;
    }

    public static ReportTaskWrapper wrap(ReportTask task) {
        return new ReportTaskWrapper(task);
    }

    /**
     * The argument's static type picks which put overload is called.
     */
    public ReportTaskWrapper addKeyValue(String key, int value) {
        task.put(key, value);
        return this;
    }

    public ReportTaskWrapper addKeyValue(String key, long value) {
        task.put(key, value);
        return this;
    }

    public ReportTaskWrapper addKeyValue(String key, String value) {
        task.put(key, value);
        return this;
    }

    /**
     * Column setters differ only in key and value type; a type a column has no overload for, such
     * as a long for obj2, needs addKeyValue directly.
     */
    public ReportTaskWrapper obj1(int value) { return addKeyValue("obj1", value); }
    public ReportTaskWrapper obj1(long value) { return addKeyValue("obj1", value); }
    public ReportTaskWrapper obj1(String value) { return addKeyValue("obj1", value); }
    public ReportTaskWrapper obj2(int value) { return addKeyValue("obj2", value); }
    public ReportTaskWrapper obj2(String value) { return addKeyValue("obj2", value); }
    public ReportTaskWrapper obj3(String value) { return addKeyValue("obj3", value); }
    public ReportTaskWrapper res1(String value) { return addKeyValue("res1", value); }
    public ReportTaskWrapper res2(String value) { return addKeyValue("res2", value); }
    public ReportTaskWrapper res3(int value) { return addKeyValue("res3", value); }

    public void send() {
        task.send();
    }
}
