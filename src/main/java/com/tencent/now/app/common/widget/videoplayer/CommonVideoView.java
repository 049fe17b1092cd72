/*
 * Stacks a video view, a cover image and a centered spinner in one frame, in that drawing order,
 * so the cover hides the video. Playback starts by itself once the player is prepared, with the
 * repeat and mute flags read at that moment, and the cover hides when the first video frame
 * renders. reset stops playback and hides the cover and spinner; the cover returns only through a
 * setFaceView call.
 */
package com.tencent.now.app.common.widget.videoplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.tencent.misc.widget.IVideoView;

/**
 * A small video player: a video view under a cover picture (the "face", shown until the video plays) and a
 * loading spinner. It can loop and play muted.
 */
public class CommonVideoView extends FrameLayout {

    private final IVideoView videoView;
    private final ImageView faceView;
    private final ProgressBar loadingView;
    /**
     * Read in onPrepared, so a change after the video is prepared takes effect only at the next
     * prepare.
     */
    private boolean repeat;
    private boolean mute;

    public CommonVideoView(Context context) {
        this(context, null);
    }

    public CommonVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new IVideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        faceView = new ImageView(context);
        faceView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(faceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Applies the flags and then starts, so a path given to setVideoPath plays without
                // any start call.
                mp.setLooping(repeat);
                // Muting is volume 0 on both channels.
                float volume = mute ? 0f : 1f;
                mp.setVolume(volume, volume);
                videoView.start();
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Only the first-frame signal hides the cover, so it stays over the video until a
                // frame is on screen.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    faceView.setVisibility(GONE);
                }
                // false: the event is not claimed as handled here.
                return false;
            }
        });
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setDisallowRequestAudioFocus(boolean disallow) {
        videoView.setDisallowRequestAudioFocus(disallow);
    }

    /** Sets the player's own size in pixels. */
    public void setVideoSize(int width, int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // A view with no parent yet may have no params; plain params are made then.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
        }
        lp.width = width;
        lp.height = height;
        setLayoutParams(lp);
    }

    public void setVideoPath(String path) {
        videoView.setVideoPath(path);
    }

    public void setFaceView(Bitmap bitmap) {
        // Clears a color from the other overload so only the bitmap shows.
        faceView.setBackgroundColor(0);
        faceView.setImageBitmap(bitmap);
        // A null bitmap hides the cover, which reset relies on.
        faceView.setVisibility(bitmap != null ? VISIBLE : GONE);
    }

    public void setFaceView(int color) {
        // Clears the bitmap so only the color shows.
        faceView.setImageBitmap(null);
        faceView.setBackgroundColor(color);
        faceView.setVisibility(VISIBLE);
    }

    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(GONE);
    }

    public void stopPlay() {
        videoView.stopPlayback();
    }

    /** Stops the video and takes the cover and the spinner away. */
    public void reset() {
        stopPlay();
        setFaceView(null);
        hideLoading();
    }
}
