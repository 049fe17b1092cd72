/*
 * Sends batches of stored report records over the account's channel on a background thread and
 * keeps per-batch counters that shouldSend uses to throttle the next batch. send2 resets the batch
 * counters, discards records older than a day and fires one channel send per remaining record.
 * Each response, failure or timeout raises finishedCount; failures and timeouts also raise
 * errorCount and hand the record back to the listener. shouldSend then reads finished/total and
 * error/total of the latest batch.
 */
package com.tencent.lcs.module.report;

import com.tencent.beacon.event.UserAction;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.storage.impl.ReportDataTable;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.interfaces.account.Account;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.module.account.AccountCenter;

import java.util.ArrayList;

public class ReportSendDefImpl implements IReportSend {

    /**
     * Counts consecutive refusals of shouldSend while the previous batch is still unfinished; the
     * wait stops once it reaches 5.
     */
    private int retryCount = 0;
    /**
     * totalCount, failCount and timeoutCount only grow and feed log messages; sendTotal,
     * errorCount and finishedCount describe the latest batch and are reset by send2.
     */
    private int totalCount = 0;
    private int failCount = 0;
    private int timeoutCount = 0;
    private int sendTotal = 0;
    private int errorCount = 0;
    private int finishedCount = 0;

    private Account account;
    private ReportSendListener listener;

    /**
     * The account is looked up once here and reused for every send2 call; the AccountCenter
     * component must already be registered.
     */
    public ReportSendDefImpl() {
        AccountCenter ac = LcsRuntime.getInstance().getComponent(AccountCenter.class);
        account = ac.getAccount();
    }

    @Override
    public void setListener(ReportSendListener listener) {
        this.listener = listener;
    }

    private float getErrorRate() {
        // Returns 0 before any batch has been sent, so the error check never blocks the first
        // send.
        if(sendTotal == 0) return 0.0f;
        return (float)(errorCount * 1.0) / sendTotal;
    }

    private void resetErrorCount() {
        errorCount = 0;
    }

    private float getFinishRate() {
        // Returns 1 when no batch has been sent, so shouldSend treats the state as complete.
        if(sendTotal == 0) return 1.0f;
        return (float)(finishedCount * 1.0) / sendTotal;
    }

    @Override
    public boolean shouldSend() {
        // With 2 of 4 records answered the rate is 0.5, so calls are refused and retryCount
        // climbs; once it reaches 5 this branch is skipped and sending resumes even with answers
        // still missing.
        if(getFinishRate() < 1 && retryCount < 5) {
            retryCount ++ ;
            LogUtil.i("lcs_report_log", "Last Send is not Back");
            return false;
        }
        // Strictly more than half must have failed, e.g. 3 errors out of 4 gives 0.75; one call is
        // refused and errorCount cleared, so the next call passes this check.
        if(getErrorRate() > 0.5f) {
            LogUtil.i("lcs_report_log", "Last Send Fail rate is too High");
            resetErrorCount();
            return false;
        }
        retryCount = 0;
        return true;
    }

    @Override
    public void send2(final ArrayList<ReportDataTable> reports) {
        ThreadCenter.postBackgroundTask(new Runnable() {
            @Override
            public void run() {
                int size = reports.size();
                // Batch counters start over here, so shouldSend only judges this batch.
                sendTotal = size;
                errorCount = 0;
                finishedCount = 0;
                retryCount = 0;
                for (int i = 0; i < size; i++) {
                    final ReportDataTable report = reports.get(i);
                    // Records older than 24 hours (86,400,000 ms) are not sent but counted as
                    // finished, so a batch of only stale records reaches a finish rate of 1 at
                    // once.
                    if (System.currentTimeMillis() - report.time_stamp > 24 * 60 * 60 * 1000) {
                        LogUtil.e("lcs_report_log", "Report data is more than 1 day, then Discard it!");
                        finishedCount++;
                        continue;
                    }
                    totalCount++;
                    final int pos = i;
                    LogUtil.i("lcs_report_log",
                            "Begin Send: retry = " + report.send_fail_sum
                                    + ", totalCount = " + totalCount + ", pos = " + pos);
                    UserAction.onUserAction("NOW_REPORT_WNS_SEND", true, -1L, -1L, null, false);
                    // Every callback calls the listener without a null check, so setListener must
                    // be called before send2.
                    account.getChannel().send(
                            24678,
                            1,
                            report.report_data,
                            new Channel.OnChannel() {

                                @Override
                                public void onResponse(byte[] bufferData) {
                                    LogUtil.i("lcs_report_log", "Send Finished " + pos);
                                    finishedCount++;
                                    listener.onSuccess();
                                    UserAction.onUserAction("NOW_REPORT_WNS_SEND_SUCCESS", true, -1L, -1L, null, false);
                                }
                                @Override
                                public void onFailure(int errorCode, String errorMessage) {
                                    failCount++;
                                    errorCount ++;
                                    finishedCount ++;
                                    // The failed record is handed back through the listener; a
                                    // timeout does the same below.
                                    listener.onFail(report);
                                    LogUtil.i("lcs_report_log",
                                            "Send ERROR: " + errorMessage + ", count = " + failCount + ", pos = " + pos);
                                    UserAction.onUserAction("NOW_REPORT_WNS_SEND_ERROR", true, -1L, -1L, null, false);
                                }
                                @Override
                                public void onTimeout() {

                                    timeoutCount++;
                                    errorCount ++;
                                    finishedCount ++;
                                    listener.onFail(report);
                                    LogUtil.i("lcs_report_log",
                                            "Send Timeout: count = " + timeoutCount + ", pos = " + pos);
                                    UserAction.onUserAction("NOW_REPORT_WNS_SEND_TIMEOUT", true, -1L, -1L, null, false);
                                }
                            });
                }
            }
        });

    }
}
