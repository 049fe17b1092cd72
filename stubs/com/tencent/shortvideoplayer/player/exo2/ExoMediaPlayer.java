// Stand-in for the exo2 player wrapper's media player (ExoPlayer-based, not served): plays through
// android.media.MediaPlayer and reports its events to the ListenerMux with ExoPlayer's states.
package com.tencent.shortvideoplayer.player.exo2;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;

import java.io.IOException;

public class ExoMediaPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnInfoListener {

    private final Context context;
    private MediaPlayer mediaPlayer;
    private ListenerMux listenerMux;
    private Surface surface;
    private int state = ExoPlayer.STATE_IDLE;
    private boolean prepared;
    private boolean playWhenReady;
    private int bufferedPercent;
    private float volume = 1f;

    public ExoMediaPlayer(Context context) {
        this.context = context.getApplicationContext();
        createPlayer();
    }

    private void createPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnInfoListener(this);
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    public void setListenerMux(ListenerMux listenerMux) {
        this.listenerMux = listenerMux;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        mediaPlayer.setSurface(surface);
    }

    /** Loads uri (null clears the source) and prepares it. */
    public void setUri(Uri uri) {
        mediaPlayer.reset();
        prepared = false;
        bufferedPercent = 0;
        if (uri == null) {
            setState(ExoPlayer.STATE_IDLE);
            return;
        }
        try {
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.setVolume(volume, volume);
            setState(ExoPlayer.STATE_BUFFERING);
            if (listenerMux != null) {
                listenerMux.onLoadingChanged(true);
            }
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            setState(ExoPlayer.STATE_IDLE);
            if (listenerMux != null) {
                listenerMux.onError(this, ExoPlaybackException.createForSource(
                        e instanceof IOException ? (IOException) e : new IOException(e)));
            }
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (!prepared) {
            return;
        }
        if (playWhenReady && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            setState(ExoPlayer.STATE_READY);
            if (listenerMux != null) {
                listenerMux.onPlayStateChanged(true);
            }
        } else if (!playWhenReady && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            if (listenerMux != null) {
                listenerMux.onPlayStateChanged(false);
            }
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void seekTo(long position) {
        if (prepared) {
            mediaPlayer.seekTo((int) position);
        }
    }

    public void stop() {
        playWhenReady = false;
        if (prepared) {
            mediaPlayer.stop();
        }
        prepared = false;
        setState(ExoPlayer.STATE_IDLE);
        if (listenerMux != null) {
            listenerMux.onStopped();
        }
    }

    public void release() {
        playWhenReady = false;
        prepared = false;
        mediaPlayer.release();
        setState(ExoPlayer.STATE_IDLE);
        createPlayer();
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getBufferedPercent() {
        return bufferedPercent;
    }

    public int getPlaybackState() {
        return state;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
        mediaPlayer.setVolume(volume, volume);
        if (listenerMux != null) {
            listenerMux.onVolumeChanged((int) (volume * 100));
        }
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            if (listenerMux != null) {
                listenerMux.onStateChanged(newState);
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        setState(ExoPlayer.STATE_READY);
        if (listenerMux != null) {
            listenerMux.onLoadingChanged(false);
            listenerMux.onPrepared();
        }
        if (playWhenReady) {
            playWhenReady = false;
            setPlayWhenReady(true);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setState(ExoPlayer.STATE_ENDED);
        if (listenerMux != null) {
            listenerMux.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        prepared = false;
        setState(ExoPlayer.STATE_IDLE);
        if (listenerMux != null) {
            listenerMux.onError(this, ExoPlaybackException.createForSource(
                    new IOException("media player error " + what + ", " + extra)));
        }
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferedPercent = percent;
        if (listenerMux != null) {
            listenerMux.onBufferUpdated(percent);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (listenerMux != null) {
            listenerMux.onSeekComplete();
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (listenerMux != null) {
            listenerMux.onVideoSizeChanged(width, height, 0, 1f);
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (listenerMux == null) {
            return false;
        }
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            listenerMux.onRenderedFirstFrame(surface);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            setState(ExoPlayer.STATE_BUFFERING);
            listenerMux.onLoadingChanged(true);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            setState(ExoPlayer.STATE_READY);
            listenerMux.onLoadingChanged(false);
        }
        return false;
    }
}
