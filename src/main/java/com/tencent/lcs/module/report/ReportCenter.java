package com.tencent.lcs.module.report;

import android.content.Context;
import android.os.Bundle;

import com.tencent.component.interfaces.account.Account;
import com.tencent.lcs.core.LcsRuntimeComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports of the LCS service: each report (a bundle of its fields) is cached until it is sent.
 */
public class ReportCenter implements LcsRuntimeComponent {

    Account account;
    final List<Bundle> cached = new ArrayList<Bundle>();

    public void packAndCacheReportData(Bundle reportData) {
        synchronized (cached) {
            cached.add(reportData);
        }
    }

    @Override
    public void setAccount(Account account) {
        this.account = account;
    }

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onDestroy() {
    }
}
