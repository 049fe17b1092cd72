package com.tencent.lcs.module.report;

import com.tencent.component.core.storage.impl.ReportDataTable;

/**
 * Told of each sent report: it arrived, or it failed and is handed back.
 */
public interface ReportSendListener {
    void onSuccess();

    void onFail(ReportDataTable report);
}
