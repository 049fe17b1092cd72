/*
 * Opens the short-video player activity in a new task and forwards every entry of the given bundle
 * as extras.
 */
package com.tencent.hy.module.pseudoproto;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.now.app.AppRuntime;
import com.tencent.shortvideoplayer.StoryPlayVideoActivity;

import java.util.Map;

public class OpenLocalShortVideoPlayerImp implements Processor {

    @Override
    public boolean process(Map<String, String> extra, Bundle bundle) {
        Intent intent = new Intent(AppRuntime.getContext(), StoryPlayVideoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This writes into the caller's bundle, so the bundle must be non-null; play_list is
        // always forced to false.
        bundle.putBoolean("play_list", false);
        intent.putExtras(bundle);
        AppRuntime.getContext().startActivity(intent);
        return true;
    }
}
