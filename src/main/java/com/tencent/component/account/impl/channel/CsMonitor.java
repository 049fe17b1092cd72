/*
 * Collects channel request outcomes and turns them into AccountReport events. CsMgr passes each
 * request's cost to recordSuccess and calls recordFailure or recordTimeout for each failed
 * request. The two failure methods post an event at once, while successes are only summed. A
 * reportTask that reschedules itself runs first 60 s after start and then every 30 s, posting one
 * summary with counts and average cost before resetting the counters. Every counter access shares
 * this object's lock.
 */
package com.tencent.component.account.impl.channel;

import android.os.Bundle;

import com.tencent.component.account.impl.AccountReport;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;

public class CsMonitor {
    final String logTag = "csmonitor_log";
    final String threadKey = "csmonitor";
    int successCount;
    int failCount;
    long totalCostMs = 0;

    /**
     * Called at the end of CsMgr.init. Each call posts another reportTask under threadKey.
     */
    public void start() {

        successCount = 0;
        failCount = 0;
        totalCostMs = 0;

        ThreadCenter.postDelayedTask(reportTask, 60000, threadKey);
    }

    Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            synchronized (CsMonitor.this) {

                // Nothing is posted for a window with no requests. Both figures use integer
                // division: 7 successes and 2 failures give 700/9 = 77 %, and a total cost of 1400
                // ms gives 1400/7 = 200 ms. avgCost stays 0 when every request failed, which also
                // avoids dividing by zero.
                if (successCount != 0 || failCount != 0) {
                    int successRate = successCount * 100 / (successCount + failCount);
                    long avgCost = 0;
                    if (successCount != 0) {
                        avgCost = totalCostMs / successCount;
                    }
                    LogUtil.i(logTag, "cs succeed rate " + successRate + "%(" + successCount + "/" + (successCount + failCount) +
                            "), avgcost " + avgCost + "ms");

                    Bundle report_args = new Bundle();
                    report_args.putString("tid", "personal_live_liveroom_quality");
                    report_args.putString("module", "csmon");
                    report_args.putString("action", "cost");
                    report_args.putString("obj1", String.valueOf(successCount));
                    report_args.putString("obj2", String.valueOf(failCount));
                    report_args.putString("obj3", String.valueOf(avgCost));
                    report_args.putString("res2", AppUtils.config.isTestEnv() ? "1" : "0");


                    EventCenter.post(new AccountReport(report_args));
                }

                // The counters reset every window, so each summary covers only the requests since
                // the previous run.
                failCount = 0;
                successCount = 0;
                totalCostMs = 0;
            }

            // Rescheduled outside the lock, so the 30 s gap applies after the first 60 s delay.
            final long timeout = 30000;
            ThreadCenter.postDelayedTask(this, timeout, threadKey);
        }
    };

    public synchronized void recordSuccess(long costMs) {

        totalCostMs += costMs;
        ++successCount;
    }

    public synchronized void recordFailure(int cmd, int subcmd, int error, boolean wnsError) {

        ++failCount;

        Bundle report_args = new Bundle();
        report_args.putString("tid", "personal_live_liveroom_quality");
        report_args.putString("module", "csmon");
        report_args.putString("action", "fail");
        report_args.putString("obj1", "0x" + Integer.toHexString(cmd));
        report_args.putString("obj2", "0x" + Integer.toHexString(subcmd));
        report_args.putString("obj3", String.valueOf(error));
        // res1 is 1 when CsMgr reports a WNS-level error and 0 for a business result code.
        report_args.putString("res1", wnsError ? "1" : "0");
        report_args.putString("res2", AppUtils.config.isTestEnv() ? "1" : "0");

        EventCenter.post(new AccountReport(report_args));
    }

    public synchronized void recordTimeout(int cmd, int subcmd) {

        // Timeouts also raise failCount, so the summary's success rate counts them as failures.
        ++failCount;

        Bundle report_args = new Bundle();
        report_args.putString("tid", "personal_live_liveroom_quality");
        report_args.putString("module", "csmon");
        report_args.putString("action", "timeout");
        report_args.putString("obj1", "0x" + Integer.toHexString(cmd));
        report_args.putString("obj2", "0x" + Integer.toHexString(subcmd));
        report_args.putString("res2", AppUtils.config.isTestEnv() ? "1" : "0");

        EventCenter.post(new AccountReport(report_args));
    }
}
