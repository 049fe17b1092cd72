// Stand-in for the story SDK's media player wrapper (com.tencent.biz.qqstory.playvideo.player.mediaplayer.wrapper,
// outside code): the player type its views report to their listeners.
package com.tencent.biz.qqstory.playvideo.player.mediaplayer.wrapper;

public interface IMediaPlayer {

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer player);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer player, int what, int extra);
    }
}
