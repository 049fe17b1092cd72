/*
 * Starts TeenageModeActivity from the application context, ignoring params and bundle, and always
 * reports the link as handled.
 */
package com.tencent.hy.module.pseudoproto;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mainpageshortvideo.shortvideo.teenage.TeenageModeActivity;
import com.tencent.now.app.AppRuntime;

import java.util.Map;

/**
 * 打开青少年模式页
 */
public class OpenTeenageModeImpl implements Processor {

    @Override
    public boolean process(Map<String, String> parameters, Bundle bundle) {
        //启动青少年模式页
        Intent teenageModeIntent = new Intent(AppRuntime.getContext(), TeenageModeActivity.class);
        // Required because startActivity is called on a non-activity context.
        teenageModeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppRuntime.getContext().startActivity(teenageModeIntent);
        return true;
    }

}
