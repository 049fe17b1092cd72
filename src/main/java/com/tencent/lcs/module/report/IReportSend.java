package com.tencent.lcs.module.report;

import com.tencent.component.core.storage.impl.ReportDataTable;

import java.util.ArrayList;

/**
 * Sends stored reports to the server.
 */
public interface IReportSend {
    void setListener(ReportSendListener listener);

    /** Whether a new batch may be sent now. */
    boolean shouldSend();

    void send2(ArrayList<ReportDataTable> reports);
}
