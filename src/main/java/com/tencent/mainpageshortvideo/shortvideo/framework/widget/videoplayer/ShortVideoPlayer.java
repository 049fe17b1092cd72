/*
 * Holds one video view made by the shared factory when this runtime component is created, hands it
 * out through getPlayer, and releases it on destroy; getPlayer returns null until onCreate has
 * run.
 */
package com.tencent.mainpageshortvideo.shortvideo.framework.widget.videoplayer;

import android.content.Context;

import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.shortvideoplayer.player.VideoViewFactory;
import com.tencent.shortvideoplayer.player.exo2api.VideoViewApi;

public class ShortVideoPlayer implements RuntimeComponent {

    private VideoViewApi player;

    @Override
    public void onCreate(Context appContext) {
        player = VideoViewFactory.getInstance().createVideoView(4);
    }

    @Override
    public void onDestroy() {
        // Assumes onCreate ran first, since player is only assigned there.
        player.release();
    }

    public VideoViewApi getPlayer() {
        return player;
    }
}
