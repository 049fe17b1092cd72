// Stand-in for the story SDK's trimming video view (com.tencent.biz.qqstory.boundaries.extension.widgets, outside
// code): a TextureView playing a file with android.media.MediaPlayer, within a play range [start, end) ms, looped
// when asked.
package com.tencent.biz.qqstory.boundaries.extension.widgets;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.tencent.biz.qqstory.playvideo.player.mediaplayer.wrapper.IMediaPlayer;

public class TrimTextureVideoView extends TextureView implements TextureView.SurfaceTextureListener, IMediaPlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private Surface surface;
    private String path;
    private boolean prepared;
    private boolean loop;
    private int rangeStart;
    private int rangeEnd;
    private IMediaPlayer.OnPreparedListener preparedListener;
    private IMediaPlayer.OnErrorListener errorListener;

    private final Runnable rangeCheck = new Runnable() {
        @Override
        public void run() {
            if (player == null || !prepared) {
                return;
            }
            if (rangeEnd > rangeStart && player.getCurrentPosition() >= rangeEnd) {
                if (loop) {
                    player.seekTo(rangeStart);
                } else {
                    player.pause();
                    return;
                }
            }
            handler.postDelayed(this, 100);
        }
    };

    public TrimTextureVideoView(Context context) {
        this(context, null);
    }

    public TrimTextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setVideoPath(String path) {
        this.path = path;
        open();
    }

    public void setVideoRotationAndSize(int rotation, int width, int height) {
        setRotation(rotation);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setPlayRange(int start, int end) {
        rangeStart = start;
        rangeEnd = end;
    }

    public void startPlayback(boolean loop) {
        this.loop = loop;
        if (player == null) {
            open();
            return;
        }
        if (prepared) {
            player.seekTo(rangeStart);
            player.start();
            handler.removeCallbacks(rangeCheck);
            handler.post(rangeCheck);
        }
    }

    public void pausePlayback() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void resumePlayback() {
        if (player != null && prepared && !player.isPlaying()) {
            player.start();
            handler.removeCallbacks(rangeCheck);
            handler.post(rangeCheck);
        }
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public void stopPlayback() {
        handler.removeCallbacks(rangeCheck);
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    private void open() {
        if (path == null || surface == null) {
            return;
        }
        stopPlayback();
        player = new MediaPlayer();
        player.setSurface(surface);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (preparedListener != null) {
                    preparedListener.onPrepared(TrimTextureVideoView.this);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return errorListener != null && errorListener.onError(TrimTextureVideoView.this, what, extra);
            }
        });
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        open();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        stopPlayback();
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
