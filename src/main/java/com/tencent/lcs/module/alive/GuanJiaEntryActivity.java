/*
 * Entry activity that sends a wake broadcast with a fixed package extra, schedules a report on the
 * UI thread, then finishes at once. Because finish comes after the post, the report is queued
 * before the activity closes. Any exception in this sequence is logged and swallowed, so the
 * activity does not crash on a failed broadcast or post.
 */
package com.tencent.lcs.module.alive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.module.report.ReportCenter;

public class GuanJiaEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            LogUtil.i("GuanJiaEntryActivity", "onCreate");
            Intent wake = new Intent();
            wake.setAction("com.tencent.kc.cf.wake");
            wake.putExtra("cf.package", "-e08F2A302093C331DE4501F42B135793B4228256A");
            this.getApplicationContext().sendBroadcast(wake);
            // Delay is 10000 ms; ReportCenter packs and caches the report rather than sending it
            // here.
            ThreadCenter.postDelayedUITask(new Runnable() {
                @Override
                public void run() {
                    LogUtil.i("GuanJiaEntryActivity", "delay 10s data report");
                    reportInvisibleData();
                }
            }, 10000);
            finish();
        } catch (Exception e) {
            LogUtil.e(GuanJiaEntryActivity.class.getSimpleName(),
                "GuanjiaEntryActivity onCreate error " + e.toString(), e);
        }

    }


    /**
     * Builds a report with module "client", action "invisible" and obj1 "1", and hands it to the
     * runtime's ReportCenter to pack and cache.
     */
    void reportInvisibleData(){
        Bundle reportData = new Bundle();
        reportData.putString("module", "client");
        reportData.putString("action", "invisible");
        reportData.putString("obj1", "1");
        LcsRuntime.getInstance().getComponent(ReportCenter.class).packAndCacheReportData(reportData);
    }
}
