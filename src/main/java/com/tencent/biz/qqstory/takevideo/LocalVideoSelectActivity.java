package com.tencent.biz.qqstory.takevideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.biz.qqstory.takevideo.localmedia.LocalMediaInfo;

import java.util.ArrayList;

/**
 * The story flow's screen for one picked photo ("media_info"): hands it on to PublishActivity as
 * the photo preview does (a one-photo "photo_info_list", the list PublishActivity reads).
 */
public class LocalVideoSelectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalMediaInfo info = getIntent().getParcelableExtra("media_info");
        if (info != null) {
            Intent intent = new Intent(this, PublishActivity.class);
            ArrayList<LocalMediaInfo> infos = new ArrayList<>();
            infos.add(info);
            intent.putParcelableArrayListExtra("photo_info_list", infos);
            startActivity(intent);
        }
        finish();
    }
}
