/*
 * Opens the page for editing the user's own profile in a new task; the request parameters are
 * ignored and the call always reports success.
 */
package com.tencent.hy.module.pseudoproto;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.userinfomation.activity.ModifySelfInfoActivity;

import java.util.Map;

/**
 * 打开修改信息页面
 */
public class OpenModifySelfInfoImpl implements Processor {

    @Override
    public boolean process(Map<String, String> extra, Bundle bundle) {

        // 打开修改信息页面
        Intent intent = new Intent(AppRuntime.getContext(), ModifySelfInfoActivity.class);
        // NEW_TASK is set because the start goes through the runtime context rather than through
        // an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppRuntime.getContext().startActivity(intent);

        return true;
    }
}
