package com.tencent.now.app.userinfomation.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.tencent.now.app.activity.LiveCommonTitleActivity;

/**
 * The live effects entry of the settings page: a titled page of its own (no effect options are
 * named anywhere in the app, so it holds none).
 */
public class LiveEffectsSettingActivity extends LiveCommonTitleActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        setTitle("特效设置");
    }
}
