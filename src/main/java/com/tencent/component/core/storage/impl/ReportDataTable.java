package com.tencent.component.core.storage.impl;

/**
 * One stored report waiting to be sent: its encoded data, when it was made and how often sending
 * it failed.
 */
public class ReportDataTable {

    public byte[] report_data;

    public long time_stamp;

    public int send_fail_sum;
}
