/*
 * Hosts the recent private-message list. onCreate reads the isFocused extra, defaulting to true,
 * and passes it to the fragment shown by PMFragmentHelper. onDestroy uses the same flag to decide
 * whether PrivateMessageCenter saves the red-dot flag.
 */
package com.tencent.now.app.privatemessage.activity;

import android.os.Bundle;

import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.activity.BaseFragmentActivity;
import com.tencent.now.app.privatemessage.fragment.PMFragmentHelper;
import com.tencent.now.app.privatemessage.fragment.PMMainFragment;
import com.tencent.now.app.privatemessage.logic.PrivateMessageCenter;
import com.tencent.nowod.R;

/**
 * @description:私信历史记录列表Activity
 */
public class PMMainActivity extends BaseFragmentActivity {

    private PMMainFragment mainFragment;
    private boolean focused = true;//来自 isFocused 参数, 为true时退出会保存红点标记

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_message_recent);
        Bundle mainFragmentBundle = new Bundle();
        // getBooleanExtra falls back to true, matching the field default, so a launch without the
        // extra behaves as focused.
        if (getIntent() != null) {
            //获取参数
            focused = getIntent().getBooleanExtra("isFocused", true);
            mainFragmentBundle.putBoolean("isFocused", focused);
        }
        PMFragmentHelper helper = PMFragmentHelper.getInstance();
        mainFragment = helper.showRecentFragment(false, getSupportFragmentManager(), mainFragmentBundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (focused) {
            // The save is posted to the UI thread rather than run inline, so it happens after
            // onDestroy has returned.
            ThreadCenter.postUITask(new Runnable() {
                @Override
                public void run() {
                    AppRuntime.getComponent(PrivateMessageCenter.class).saveReddotFlag();
                }
            });
        }
    }
}
