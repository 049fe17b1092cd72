/*
 * On creation, finishes every alive activity that the activity manager reports, except
 * PreloadActivity instances, and then finishes itself.
 */
package com.tencent.now.app.startup;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.baseactivity.AppActivity;

import java.util.List;

public class PreloadActivity extends AppActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e("PreloadActivity", "PreloadActivity-----onCreate()");
        try {
            // 结束除预加载页面外的所有Activity
            List<Activity> activityList = AppRuntime.getActivityMgr().getAliveActivities();
            // A null list skips straight to finish. If an exception is thrown first, it is logged
            // and this activity is not finished.
            if (activityList != null) {
                for (Activity activity : activityList) {
                    if (!(activity instanceof PreloadActivity)) {
                        activity.finish();
                    }
                }
            }
            finish();
        } catch (Exception e) {
            LogUtil.e("PreloadActivity", "PreloadActivity onCreate error" + e.toString(), e);
        }
    }
}
