package com.tencent.biz.qqstory.takevideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.biz.qqstory.takevideo.localmedia.LocalMediaInfo;

/**
 * The story flow's screen for one picked photo ("media_info"): hands it on to PublishActivity as
 * the photo preview does ("photo_info").
 */
public class LocalVideoSelectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalMediaInfo info = getIntent().getParcelableExtra("media_info");
        if (info != null) {
            Intent intent = new Intent(this, PublishActivity.class);
            intent.putExtra("photo_info", info);
            startActivity(intent);
        }
        finish();
    }
}
