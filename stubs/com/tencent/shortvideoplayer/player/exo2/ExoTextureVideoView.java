// Stand-in for the exo2 player wrapper's video view (ExoPlayer on a TextureView, not served): a TextureView
// that plays through ExoMediaPlayer (android.media.MediaPlayer). setVideoUri/setVideoUrl load and play,
// setVideoPrepare only loads (startPlay plays); events go to the ListenerMux.
package com.tencent.shortvideoplayer.player.exo2;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.tencent.shortvideoplayer.player.exo2api.VideoViewApi;

public class ExoTextureVideoView extends TextureView implements VideoViewApi, TextureView.SurfaceTextureListener {

    private final ExoMediaPlayer player;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ListenerMux listenerMux;
    private Uri videoUri;
    private int bufferUpdateDelay;
    private int videoWidth;
    private int videoHeight;
    private float pixelWidthHeightRatio = 1f;

    private final Runnable bufferUpdater = new Runnable() {
        @Override
        public void run() {
            if (listenerMux != null && player.isPlaying()) {
                listenerMux.onBufferUpdated(player.getBufferedPercent());
            }
            if (bufferUpdateDelay > 0) {
                handler.postDelayed(this, bufferUpdateDelay);
            }
        }
    };

    public ExoTextureVideoView(Context context) {
        this(context, null);
    }

    public ExoTextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = new ExoMediaPlayer(context);
        setSurfaceTextureListener(this);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setListenerMux(ListenerMux listenerMux) {
        this.listenerMux = listenerMux;
        player.setListenerMux(listenerMux);
    }

    @Override
    public void setVideoUri(Uri uri) {
        videoUri = uri;
        player.setUri(uri);
        player.setPlayWhenReady(uri != null);
    }

    public void setVideoUrl(String url) {
        setVideoUri(url == null ? null : Uri.parse(url));
    }

    /** Loads uri without playing it; startPlay plays. */
    public void setVideoPrepare(Uri uri) {
        videoUri = uri;
        player.setUri(uri);
    }

    public void startPlay() {
        start();
    }

    /** Loads the current video again and plays it. */
    public void reload() {
        setVideoUri(videoUri);
    }

    @Override
    public void start() {
        player.setPlayWhenReady(true);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    @Override
    public void pause() {
        player.setPlayWhenReady(false);
    }

    @Override
    public void resume() {
        start();
    }

    @Override
    public boolean restart() {
        if (videoUri == null) {
            return false;
        }
        setVideoUri(videoUri);
        return true;
    }

    @Override
    public void seekTo(long position) {
        player.seekTo(position);
    }

    @Override
    public void stopPlayback(boolean clearSurface) {
        player.stop();
        if (clearSurface) {
            setVisibility(INVISIBLE);
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void stop(boolean clearSurface) {
        stopPlayback(clearSurface);
    }

    @Override
    public void stop() {
        stopPlayback(false);
    }

    @Override
    public void reset() {
        stopPlayback(false);
        videoUri = null;
        player.setUri(null);
    }

    @Override
    public void release() {
        handler.removeCallbacks(bufferUpdater);
        player.release();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public int getBufferedPercent() {
        return player.getBufferedPercent();
    }

    @Override
    public int getPlaybackState() {
        return player.getPlaybackState();
    }

    @Override
    public int getMostRecentPlayerState() {
        return player.getPlaybackState();
    }

    public float getVolume() {
        return player.getVolume();
    }

    public void setVolume(float volume) {
        player.setVolume(volume);
    }

    /** Reports the buffered percent to the mux every delay ms while playing. */
    public void setBufferUpdateDelay(int delay) {
        bufferUpdateDelay = delay;
        handler.removeCallbacks(bufferUpdater);
        if (delay > 0) {
            handler.postDelayed(bufferUpdater, delay);
        }
    }

    public void setVideoRotation(int rotationDegrees, int unappliedRotationDegrees) {
        setRotation(rotationDegrees + unappliedRotationDegrees);
    }

    /** Sizes the view to the video (width, height and pixel ratio). */
    public void setVideoSize(int width, int height, float pixelWidthHeightRatio) {
        videoWidth = width;
        videoHeight = height;
        this.pixelWidthHeightRatio = pixelWidthHeightRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (videoWidth > 0 && videoHeight > 0) {
            int width = (int) (videoWidth * pixelWidthHeightRatio);
            setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(videoHeight, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        player.setSurface(new Surface(texture));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        player.setSurface(null);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
