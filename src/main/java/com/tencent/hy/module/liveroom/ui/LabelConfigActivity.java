package com.tencent.hy.module.liveroom.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.now.app.activity.LiveCommonTitleActivity;

/**
 * The live label entry of the profile editor: a titled page of its own (the app names no label
 * options for it, so it holds none).
 */
public class LabelConfigActivity extends LiveCommonTitleActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, LabelConfigActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("直播标签");
    }
}
