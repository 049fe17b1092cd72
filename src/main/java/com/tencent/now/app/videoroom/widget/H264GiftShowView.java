/*
 * Owns one MediaPlayer at a time and a TextureView surface that may arrive before or after
 * playback starts; whichever comes second joins the two. play drops any previous player, picks the
 * path, fills the caption and prepares asynchronously; on prepare it starts playback and a 100 ms
 * position poll. Completion, errors and stop all go through stopPlayer, hide the view and notify
 * the listeners. The playing flag remembers whether playback should run, so a pause set before
 * prepare holds.
 */
package com.tencent.now.app.videoroom.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.data.GiftInfo;

/**
 * Plays an h264 gift: the gift's video (GiftInfo.videoPath, or localPath for a gift effect) on a texture view, with the sender and
 * gift named over it. The play listener hears the video size, start, the play position while it
 * runs, the end and errors; the animation listener hears the end.
 */
public class H264GiftShowView extends FrameLayout implements ThreadCenter.HandlerKeyable {

    private static final String TAG = "H264GiftShowView";
    /**
     * Period of the position poll: a 3 s video reports about 30 positions.
     */
    private static final long POSITION_INTERVAL = 100;

    /**
     * Who sent which gift, shown over the video.
     */
    public static class LottieGiftInfo {
        /**
         * Only userName and giftName reach the caption; the other fields are carried but not drawn
         * here.
         */
        public String userName;
        public String headUrl;
        public String effectId;
        public String giftName;
        public String comment;
    }

    public interface IH264PlayListener {
        void onVideoSizeChanged(int width, int height);

        void onPlayStart();

        void onPlayComplete();

        void onPlayAtTime(long pts);

        void onPlayError(int errorCode);
    }

    private final TextureView textureView;
    private final TextView giftText;
    private Surface surface;
    private MediaPlayer player;
    private IH264PlayListener playListener;
    private IGiftAnimation animationListener;
    /**
     * Set once a path is accepted and cleared by stopPlayer; the prepare callback and the position
     * poll check it, so nothing runs for a stopped player.
     */
    private boolean working;
    /**
     * Defaults to true; setPlaying(false) before prepare leaves the prepared video waiting, not
     * started.
     */
    private boolean playing = true;

    private final Runnable positionTask = new Runnable() {
        @Override
        public void run() {
            // The task reposts itself only while a player is working, so stopPlayer ends the loop
            // even if a post is pending.
            if (player != null && working) {
                if (playListener != null) {
                    playListener.onPlayAtTime(player.getCurrentPosition());
                }
                ThreadCenter.postDelayedUITask(H264GiftShowView.this, this, POSITION_INTERVAL);
            }
        }
    };

    public H264GiftShowView(Context context) {
        this(context, null);
    }

    public H264GiftShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                // A surface that arrives after play is attached here to the player already
                // running.
                surface = new Surface(texture);
                if (player != null) {
                    player.setSurface(surface);
                }
                if (animationListener != null) {
                    animationListener.onAnimViewReady();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                // The player is detached before the surface is released, so it never draws on a
                // freed surface.
                if (player != null) {
                    player.setSurface(null);
                }
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                // Returning true lets the TextureView release the SurfaceTexture; a new one
                // arrives through onSurfaceTextureAvailable again.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        giftText = new TextView(context);
        giftText.setTextColor(0xFFFFFFFF);
        giftText.setGravity(Gravity.CENTER);
        // on a dark backing, readable on any frame of the video, and above the room's 250 dp bottom block: clear of its
        // chat rows and its bar
        float dp = getResources().getDisplayMetrics().density;
        giftText.setBackgroundColor(0x99000000);
        giftText.setPadding(Math.round(12 * dp), Math.round(8 * dp), Math.round(12 * dp), Math.round(8 * dp));
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // On a screen of density 3.0 this is 750 px up from the bottom, with 36 by 24 px of
        // padding.
        textParams.bottomMargin = Math.round(250 * dp);
        addView(giftText, textParams);
    }

    public void setPlayListener(IH264PlayListener listener) {
        playListener = listener;
    }

    public void setAnimationListener(IGiftAnimation listener) {
        animationListener = listener;
    }

    public boolean isSurfaceReady() {
        return surface != null;
    }

    public boolean isPlayerIdle() {
        return player == null;
    }

    public boolean isWorking() {
        return working;
    }

    public void play(GiftInfo giftInfo, LottieGiftInfo lottieGiftInfo) {
        // Any earlier player is released first, so a second play replaces the first video without
        // firing its end callbacks.
        stopPlayer();
        // a gift effect resource names its video localPath
        String path = giftInfo == null ? null
                : (TextUtils.isEmpty(giftInfo.videoPath) ? giftInfo.localPath : giftInfo.videoPath);
        // With videoPath empty and localPath set, localPath is played; with both empty, or with no
        // giftInfo, play fails as error -1.
        if (TextUtils.isEmpty(path)) {
            LogUtil.e(TAG, "no video to play");
            onError(-1);
            return;
        }
        working = true;
        // With giftName empty the caption is only the sender's name; otherwise it is the sender
        // and the gift name joined by one space.
        giftText.setText(lottieGiftInfo == null ? "" : (TextUtils.isEmpty(lottieGiftInfo.giftName) ? lottieGiftInfo.userName
                : lottieGiftInfo.userName + " " + lottieGiftInfo.giftName));
        // no words, no empty backing
        giftText.setVisibility(TextUtils.isEmpty(giftText.getText()) ? GONE : VISIBLE);
        player = new MediaPlayer();
        try {
            // setDataSource and the rest of the setup may throw; any exception ends as error -2
            // with the player released.
            player.setDataSource(path);
            if (surface != null) {
                player.setSurface(surface);
            }
            player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    if (playListener != null) {
                        playListener.onVideoSizeChanged(width, height);
                    }
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    onComplete();
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    H264GiftShowView.this.onError(what);
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call the completion listener.
                    return true;
                }
            });
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // A player stopped while preparing must not start.
                    if (!working) {
                        return;
                    }
                    // When paused beforehand the video stays prepared but not started, yet
                    // onPlayStart and the position poll still run.
                    if (playing) {
                        mp.start();
                    }
                    if (playListener != null) {
                        playListener.onPlayStart();
                    }
                    ThreadCenter.postDelayedUITask(H264GiftShowView.this, positionTask, POSITION_INTERVAL);
                }
            });
            // prepareAsync returns at once; the prepared callback above starts playback.
            player.prepareAsync();
        } catch (Exception e) {
            LogUtil.e(TAG, "play failed: " + e);
            onError(-2);
        }
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        // The flag always updates; a player follows it only while it is working.
        if (player != null && working) {
            if (playing) {
                player.start();
            } else {
                player.pause();
            }
        }
    }

    public void stop() {
        // Only an active playback is cancelled; on an idle view stop does nothing, not even hide
        // it.
        if (working) {
            stopPlayer();
            setVisibility(GONE);
            if (animationListener != null) {
                animationListener.onAnimationCancel();
            }
        }
    }

    /**
     * Does not hide the view or notify anyone; with the listeners gone, later callbacks reach no
     * one.
     */
    public void release() {
        stopPlayer();
        playListener = null;
        animationListener = null;
    }

    /**
     * Completion hides the view and tells the play listener first, then the animation listener.
     */
    private void onComplete() {
        stopPlayer();
        setVisibility(GONE);
        if (playListener != null) {
            playListener.onPlayComplete();
        }
        if (animationListener != null) {
            animationListener.onAnimationEnd();
        }
    }

    /**
     * Errors end as onAnimationEnd rather than as a cancel, so the animation listener treats a
     * failed gift like a finished one.
     */
    private void onError(int code) {
        stopPlayer();
        setVisibility(GONE);
        if (playListener != null) {
            playListener.onPlayError(code);
        }
        if (animationListener != null) {
            animationListener.onAnimationEnd();
        }
    }

    private void stopPlayer() {
        // working drops first so a position task already running stops posting, and clear removes
        // any post still waiting.
        working = false;
        ThreadCenter.clear(this);
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
