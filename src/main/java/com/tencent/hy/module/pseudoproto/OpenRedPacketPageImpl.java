/*
 * Opens the red-packet video page in a new task with the caller's bundle as extras, then sets the
 * transition animation on the top visible activity.
 */
package com.tencent.hy.module.pseudoproto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.now.app.AppRuntime;
import com.tencent.nowod.R;
import com.tencent.shortvideoplayer.RedPacketVideoActivity;

import java.util.Map;

/**
 * 打开红包视频页面
 */
public class OpenRedPacketPageImpl implements Processor {

    @Override
    public boolean process(Map<String, String> extra, Bundle bundle) {
        Intent intent = new Intent(AppRuntime.getContext(), RedPacketVideoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        AppRuntime.getContext().startActivity(intent);

        // This runs right after startActivity so the switch slides in from the right and fades
        // out; it is skipped when no activity is visible.
        Activity topActivity = AppRuntime.getActivityMgr().getTopVisibleActivity();
        if (topActivity != null) {
            topActivity.overridePendingTransition(R.anim.dialog_enter_right, com.tencent.av.R.anim.fade_out);
        }
        return true;
    }
}
