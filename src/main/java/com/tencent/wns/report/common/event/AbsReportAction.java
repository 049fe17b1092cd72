package com.tencent.wns.report.common.event;

import java.util.ArrayList;
import java.util.List;

/**
 * A report kind: its records are kept in a queue of at most getRecordNumLimit(), the oldest
 * dropped first.
 */
public abstract class AbsReportAction {

    protected final List<String> records = new ArrayList<String>();

    public abstract int getReportType();

    public abstract int getRecordNumLimit();

    public abstract String getDbName();

    protected void insertRecord(String content, boolean force, boolean isDirect) {
        synchronized (records) {
            records.add(content);
            while (records.size() > getRecordNumLimit()) {
                records.remove(0);
            }
        }
    }
}
