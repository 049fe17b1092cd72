/*
 * Launches the common settings activity from the application context. NEW_TASK is required for a
 * non-activity context, and CLEAR_TOP closes the activities above any running instance.
 */
package com.tencent.hy.module.pseudoproto;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.pushsetting.activity.CommonSettingActivity;

import java.util.Map;

/**
 * 进入通用设置界面
 */
public class OpenCommonSettingPageImpl implements Processor {
    @Override
    public boolean process(Map<String, String> params, Bundle extMap) {
        Intent intent = new Intent(AppRuntime.getContext(), CommonSettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        AppRuntime.getContext().startActivity(intent);
        return true;
    }
}
