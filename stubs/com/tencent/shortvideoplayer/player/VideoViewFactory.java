// Stand-in for the short-video player wrapper's view factory (exo2 player wrapper, not served): every
// type of video view is the ExoTextureVideoView stand-in.
package com.tencent.shortvideoplayer.player;

import com.tencent.now.app.AppRuntime;
import com.tencent.shortvideoplayer.player.exo2.ExoTextureVideoView;
import com.tencent.shortvideoplayer.player.exo2api.VideoViewApi;

public class VideoViewFactory {

    private static final VideoViewFactory INSTANCE = new VideoViewFactory();

    public static VideoViewFactory getInstance() {
        return INSTANCE;
    }

    public VideoViewApi createVideoView(int type) {
        return new ExoTextureVideoView(AppRuntime.getContext());
    }
}
