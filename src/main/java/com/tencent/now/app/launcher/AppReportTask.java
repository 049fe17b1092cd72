/*
 * Sends the app activation report on the UI thread.
 */
package com.tencent.now.app.launcher;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.activatereport.ActivateReportHelper;
import com.tencent.now.framework.launcher.Launcher;

public class AppReportTask implements Launcher.Task{
    @Override
    public void execute(Context context) {
        // Posting defers the report until the UI thread processes it, so execute returns at once.
        // A new ActivateReportHelper is created for each run.
        ThreadCenter.postUITask(new Runnable(){
            @Override
            public void run() {
                LogUtil.d("launchertask", "run appreport");
                new ActivateReportHelper().reportActivation();
            }
        });
    }
}
