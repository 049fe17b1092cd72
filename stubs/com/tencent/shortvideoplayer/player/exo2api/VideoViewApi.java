// Stand-in for the short-video player wrapper's video view interface (exo2 player wrapper over ExoPlayer,
// not served): what the players' callers drive. ExoTextureVideoView implements it.
package com.tencent.shortvideoplayer.player.exo2api;

import android.net.Uri;
import android.view.View;

import com.tencent.shortvideoplayer.player.exo2.ListenerMux;

public interface VideoViewApi {

    View getView();

    void setListenerMux(ListenerMux listenerMux);

    void setVideoUri(Uri uri);

    void start();

    /** Plays as soon as the video is ready (true) or holds it (false). */
    void setPlayWhenReady(boolean playWhenReady);

    void pause();

    void resume();

    boolean restart();

    void seekTo(long position);

    /** Stops playback; clearSurface also drops the shown frame. */
    void stopPlayback(boolean clearSurface);

    /** Same as stopPlayback(clearSurface). */
    void stop(boolean clearSurface);

    /** Same as stopPlayback(false). */
    void stop();

    void reset();

    void release();

    boolean isPlaying();

    long getDuration();

    long getCurrentPosition();

    int getBufferedPercent();

    /** One of ExoPlayer.STATE_*. */
    int getPlaybackState();

    /** Same as getPlaybackState(). */
    int getMostRecentPlayerState();
}
