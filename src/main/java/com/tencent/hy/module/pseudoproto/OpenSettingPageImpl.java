/*
 * Opens the settings page through its own start helper, ignoring the request parameters and always
 * reporting the request as handled.
 */
package com.tencent.hy.module.pseudoproto;

import android.os.Bundle;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.settings.SettingActivity;

import java.util.Map;

/**
 * 打开设置页面
 */
public class OpenSettingPageImpl implements Processor {
    @Override
    public boolean process(Map<String, String> extra, Bundle bundle) {
        SettingActivity.startSettingActivity(AppRuntime.getContext());
        return true;
    }
}
