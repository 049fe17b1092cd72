/*
 * Turns each report bundle into its own ReportDataTable: one serialized ReportData holding a
 * single item, stamped with the current time. Packing then tries a flush. A flush waits for an
 * account, creates the sender lazily with this class as its listener, and hands over the whole
 * cache in one batch. A report the sender gives back through onFail rejoins the cache until a
 * later flush.
 */
package com.tencent.lcs.module.report;

import android.content.Context;
import android.os.Bundle;

import com.tencent.component.core.storage.impl.ReportDataTable;
import com.tencent.component.interfaces.account.Account;
import com.tencent.lcs.core.LcsRuntimeComponent;
import com.tencent.lcs.protocol.BoboDataReporter;

import java.util.ArrayList;

/**
 * Reports of the LCS service: each report bundle is packed into a report upload and cached; the
 * cache goes out through the report sender whenever it lets a batch go, and a failed report comes
 * back into the cache.
 */
public class ReportCenter implements LcsRuntimeComponent, ReportSendListener {

    Context context;
    Account account;
    IReportSend sender;
    final ArrayList<ReportDataTable> cached = new ArrayList<ReportDataTable>();

    public void packAndCacheReportData(Bundle reportData) {
        // When reporting is off, the bundle is dropped rather than cached for later.
        if (!ReportUtil.isEnabled()) {
            return;
        }
        ReportItem item = new ReportItem(reportData, "", "", ReportUtil.getNetworkTypeCode(context));
        item.loadBundle(reportData);
        BoboDataReporter.ReportData data = new BoboDataReporter.ReportData();
        data.list_reportItem.add(item.toProtocol());
        ReportDataTable report = new ReportDataTable();
        report.report_data = data.toByteArray();
        report.time_stamp = System.currentTimeMillis();
        synchronized (cached) {
            cached.add(report);
        }
        sendCached();
    }

    void sendCached() {
        // Without an account, nothing leaves the cache. Reports gathered before setAccount go out
        // with the first pack after it, if shouldSend allows.
        if (account == null) {
            return;
        }
        if (sender == null) {
            sender = new ReportSendDefImpl();
            sender.setListener(this);
        }
        ArrayList<ReportDataTable> batch;
        synchronized (cached) {
            // The cache is copied and emptied under the lock, and send2 runs outside it. For
            // example, three cached reports leave as one batch of three. A report added during the
            // send waits for a later flush.
            if (cached.isEmpty() || !sender.shouldSend()) {
                return;
            }
            batch = new ArrayList<ReportDataTable>(cached);
            cached.clear();
        }
        sender.send2(batch);
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFail(ReportDataTable report) {
        // Each failure raises send_fail_sum by one before the report goes back into the cache.
        report.send_fail_sum++;
        synchronized (cached) {
            cached.add(report);
        }
    }

    @Override
    public void setAccount(Account account) {
        this.account = account;
    }

    @Override
    public void onCreate(Context context) {
        this.context = context;
    }

    @Override
    public void onDestroy() {
    }
}
