/*
 * Initializes the log SDK at launch when not in the test environment and reports whether init
 * succeeded. In the test environment, only the two test-environment flags are logged.
 */
package com.tencent.now.app.launcher;

import android.content.Context;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogMgr;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.now.framework.launcher.Launcher;
import com.tencent.now.framework.report.ReportTask;

public class LogSDKInitTask implements Launcher.Task
{



    @Override
    public void execute(Context context)
    {
        LogUtil.i("LogSDKInitTask", String.valueOf(AppUtils.
                config.isTestEnv()) + String.valueOf(BasicUtils.isTestEnvironment()));
        if (!BasicUtils.isTestEnvironment()){
            boolean initRes = LogMgr.init(context);
            if (initRes)
            {
                reportLogSdkResult("init", 1);
            }else
                reportLogSdkResult("init", 0);

        }
    }

    /**
     * Sends one quality report with the given action and a result of 1 for success or 0 for
     * failure.
     */
    private void reportLogSdkResult(String action, long result) {
        new ReportTask().setTid("personal_live_liveroom_quality")
                .setModule("LogSdk").setAction(action).put("result", result).send();
    }
}
