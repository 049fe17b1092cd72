/*
 * Handles a request to open the launcher-theme screen by starting an activity through an implicit
 * action. The intent carries the current process id and the requested start page, plus error type,
 * message and upgrade URL when an error type is given. All other activities are finished before
 * the new one starts. The method returns true once the activity is started, and false when any
 * step throws, such as a missing or non-numeric page type.
 */
package com.tencent.hy.module.pseudoproto;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;

import java.util.Map;

public class OpenLauncherThemeImpl implements Processor {
    @Override
    public boolean process(Map<String, String> extra, Bundle bundle) {
        try {
            int processId = AppUtils.process.getPid();
            // A missing or non-numeric pageType throws NumberFormatException here, so nothing
            // starts and the method returns false.
            int pageType = Integer.parseInt(extra.get("pageType"));
            String errType = extra.get("errorType");
            Intent intent;
            if (TextUtils.isEmpty(errType)) {
                intent = new Intent("com.now.launchertheme.od");
                intent.putExtra("KEY_MAIN_PROCESS_ID", processId);
                intent.putExtra("key_start_page", pageType);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                AppRuntime.getActivityMgr().finishAllActivities();
                AppRuntime.getContext().startActivity(intent);
            } else {
                // A non-numeric errorType also ends with false; errorMsg and updateUrl may be null
                // and are passed through as they are.
                int type = Integer.parseInt(errType);
                String message = extra.get("errorMsg");
                String url = extra.get("updateUrl");
                intent = new Intent("com.now.launchertheme.od");
                intent.putExtra("KEY_MAIN_PROCESS_ID", processId);
                intent.putExtra("key_start_page", pageType);
                intent.putExtra("KEY_ERR_TYPE", type);
                intent.putExtra("KEY_ERR_MSG", message);
                intent.putExtra("KEY_UPGRADE_URL", url);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                AppRuntime.getActivityMgr().finishAllActivities();
                AppRuntime.getContext().startActivity(intent);
            }
            return true;
        } catch (Exception e) {
            LogUtil.logException("OpenLauncherThemeImpl", e);
        }
        return false;
    }
}
