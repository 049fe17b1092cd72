/*
 * Plays one audio file through either Android's MediaPlayer or a SpeedableMusicPlayer, chosen once
 * in the constructor from the speed scale, and every public method branches on that choice.
 * Callers set a worker with setWorker, pass a path to setDataSource, call prepare (which acts only
 * on the MediaPlayer path) and then start, which registers the completion and error callbacks and
 * queues run() on the worker. There play() starts playback and applies any stored seek. A
 * PlayerStatus object holds numeric state codes that reset() checks before acting, and failures
 * inside play() reach the listener through a main-looper handler as MSG_ERROR.
 */
package com.tencent.mobileqq.ptt.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.common.loggerutils.SvLogger;
import com.tencent.util.WeakReferenceHandler;

import io.reactivex.Scheduler;

import java.io.IOException;

/**
 * amr播放
 *
 *
 */
public final class AmrPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        Handler.Callback, IPttPlayer, Runnable {
    private static final String TAG = AmrPlayer.class.getSimpleName();

    private MediaPlayer mPlayer;
    private PlayerStatus status;
    private Scheduler.Worker scheduler;
    private IPttPlayerListener mListener;
    private String mFilePath;
    /**
     * -1 means no seek is stored; play() seeks the MediaPlayer only for values above 0, while the
     * speedable player receives the value as it is.
     */
    private int mSeekToTime = -1;
    private SpeedableMusicPlayer mSpeedablePlayer;
    private float mSpeedScale = 1.0f;
    private boolean isVariableSpeed = false;

    /**
     * Built on the main looper with this object as callback, so an MSG_ERROR posted from play() on
     * the worker thread is delivered through handleMessage on the main thread.
     */
    private WeakReferenceHandler mUiHandler = new WeakReferenceHandler(Looper.getMainLooper(), this);

    private static final int ACTION_PLAY = 7;
    private static final int ACTION_RESET = 8;
    private static final int ACTION_RELEASE = 9;

    public AmrPlayer()
    {
        this(1.0f);
    }

    public AmrPlayer(float speedScale) {
        mSpeedScale = speedScale;
        // A scale of 1.5 differs by 0.5 and picks the speedable player, while 1.000001 differs by
        // only 1e-6 and picks MediaPlayer; only the chosen player field is ever set, so the other
        // stays null for the object's life.
        if (Math.abs(mSpeedScale - 1.0) > 0.00001) {
            isVariableSpeed = true;
            mSpeedablePlayer = AudioPlayerFactory.getVariableSpeedMusicPlayer();
        }else {
            isVariableSpeed = false;
            mPlayer = AudioPlayerFactory.getMediaPlayer();
        }
        status = new PlayerStatus();
    }


    public void start() {
        SvLogger.info(TAG, "start");
        if (isVariableSpeed) {
            mSpeedablePlayer.setOnCompletionListener(this);
            mSpeedablePlayer.setOnErrorListener(this);
        } else {
            mPlayer.setOnCompletionListener(this);
            mPlayer.setOnErrorListener(this);
            // On the MediaPlayer path the prepared callback notifies MusicStateObsevers with play
            // id 0.
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    SvLogger.info(TAG, "start onPrepared");
                    MusicStateObsevers.playFirstAudioFrame(0);
                }
            });
        }

        if (Math.abs(mSpeedScale - 1.0f) > 0.00001) {
            setPlaySpeed(mSpeedScale);
        }
        // The worker must have been given through setWorker first, or this call throws a
        // NullPointerException; playback itself starts later in run() on that worker.
        scheduler.schedule(this);
    }

    @Override
    public void setPlaySpeed(float speed) {
        mSpeedScale = speed;
        // On the MediaPlayer path there is no speedable player, so the speed is only stored and
        // playback rate is unchanged.
        if (mSpeedablePlayer != null) {
            mSpeedablePlayer.setPlaybackSpeed(speed);
        }
    }

    public void stop() {
        SvLogger.info(TAG, "stop");
        if (isVariableSpeed) {
            mSpeedablePlayer.stop();
        } else {
            mPlayer.stop();
        }
        // Unlike reset and release on the MediaPlayer path, stopping happens at once on the
        // calling thread.
        status.setStatus(7);
    }

    public void reset() {
        SvLogger.info(TAG, "reset");
        if (!isVariableSpeed) {
            // Queued on the worker, so it runs after any play() already scheduled; on the
            // variable-speed path reset does nothing at all.
            scheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    // Codes 4 and above are the ones set by prepare, play, pause, stop and
                    // onCompletion, so after only setDataSource (2) or after an error (-1) the
                    // player is not reset.
                    if (mPlayer != null && status.getStatus() >= 4) {
                        SvLogger.info(TAG, "reset aync");
                        mPlayer.reset();
                        status.setStatus(1);
                    }
                }
            });
        }
    }

    public void release() {
        SvLogger.info(TAG, "release");
        // The speedable player is stopped and released at once on the caller's thread, while the
        // MediaPlayer is released on the worker behind any queued tasks.
        if (isVariableSpeed) {
            mSpeedablePlayer.stop();
            status.setStatus(7);
            mSpeedablePlayer.release();
            status.setStatus(0);
        } else {
            scheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    SvLogger.info(TAG, "release async");
                    if (mPlayer != null) {
                        mPlayer.release();
                    }
                    status.setStatus(0);
                }
            });
        }
    }

    public boolean isPlaying() {
        if (!isVariableSpeed) {
            return mPlayer != null && mPlayer.isPlaying();
        } else {
            return mSpeedablePlayer != null && mSpeedablePlayer.isPlaying();
        }
    }

    public void pause() {
        SvLogger.info(TAG, "pause");
        if (!isVariableSpeed) {
            if (mPlayer != null) {
                mPlayer.pause();
            }
        } else {
            if (mSpeedablePlayer != null) {
                mSpeedablePlayer.pause();
            }
        }
        // The status code is updated even when no player exists.
        status.setStatus(6);
    }

    public void resume() {
        if (isVariableSpeed) {
            if (mSpeedablePlayer != null) {
                mSpeedablePlayer.start();
            }
        } else {
            if (mPlayer != null) {
                mPlayer.start();
            }
        }
        status.setStatus(5);
    }

    public void setDataSource(String path) throws IOException {
        SvLogger.info(TAG, "setDataSource isVariableSpeed: " + isVariableSpeed + "\n path: " + path);
        mFilePath = path;
        if (isVariableSpeed) {
            mSpeedablePlayer.setDataSourceString(path);
        } else {
            mPlayer.setDataSource(path);
        }
        // If the player throws, the exception leaves before the status changes.
        status.setStatus(2);
    }

    public void setStreamType(int streamType) {
        SvLogger.info(TAG, "setStreamType:" + streamType);
        if (isVariableSpeed) {
            //不支持的函数
        } else {
            mPlayer.setAudioStreamType(streamType);
        }
    }

    /**
     * Only records the time; it takes effect at the next play() and does not move a stream that is
     * already playing.
     */
    public void seekTo(int time) {
        SvLogger.info(TAG, "seekTo: " + time);
        mSeekToTime = time;
    }

    public int getCurrentPosition() {
        int position;
        if (isVariableSpeed) {
            position = mSpeedablePlayer.getCurrentPosition();
        } else {
            position = mPlayer.getCurrentPosition();
        }
        SvLogger.info(TAG, "CurrentPosition_position:" + position);
        return position;
    }

    public int getDuration() {
        if (isVariableSpeed) {
            return mSpeedablePlayer.getDuration();
        } else {
            return mPlayer.getDuration();
        }
    }

    public void setDurationAndFs(int time, byte fs) {
        //不支持的函数
    }

    public void setWorker(Scheduler.Worker worker) {
        scheduler = worker;
    }

    public boolean isSilkPlayer() {
        return false;
    }

    public synchronized void setListener(IPttPlayerListener listener) {
        mListener = listener;
    }

    public void prepare() throws IOException {
        // On the variable-speed path preparation happens later, through prepareAsync in play().
        if (!isVariableSpeed) {
            mPlayer.prepare();
            status.setStatus(4);
        }
    }

    public void onCompletion(MediaPlayer mp) {
        SvLogger.info(TAG, "onCompletion");
        // On the speedable path mPlayer is null, so completion always sets code 8; a looping
        // MediaPlayer keeps its code.
        if (mPlayer == null || !mPlayer.isLooping()) {
            status.setStatus(8);
        }
        if (mListener != null) {
            mListener.onCompletion();
        }
    }

    public boolean onError(MediaPlayer mp, int what, int extra) {
        int lastStatus = status.setStatus(-1);
        SvLogger.error(TAG, "onError last status: " + lastStatus + "what:" + what + ",extra:" + extra);
        if (mListener != null) {
            mListener.onError(this, what, extra);
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion for it.
        return true;
    }

    public boolean handleMessage(Message msg) {
        SvLogger.info(TAG, "handleMessage msg.what: " + msg.what);
        if (msg.what == MSG_ERROR) {
            if (mListener != null) {
                // A failure posted from play() carries no detail, so the listener receives 0 for
                // both what and extra.
                mListener.onError(this, 0, 0);
            }
        } else if (msg.what == MSG_COMPLETION && mListener != null) {
            mListener.onCompletion();
        }
        // Every message is reported as handled, including codes other than the two checked.
        return true;
    }

    /**
     * 开始播放音频
     */
    public void run() {
        play();
    }

    public void clear() {
        setListener(null);
    }

    /**
     * The listener hears onPlayThreadStart before playback starts; the MediaPlayer is started
     * first and then seeked, while the speedable player receives its seek time before
     * prepareAsync.
     */
    private void play() {
        SvLogger.info(TAG, "play file path: " + mFilePath);
        try {
            if (mListener != null) {
                mListener.onPlayThreadStart();
            }

            if (!isVariableSpeed) {
                mPlayer.start();
                status.setStatus(5);
            } else {
                // A speedable player that is still playing is stopped before it is prepared again.
                if (mSpeedablePlayer != null && mSpeedablePlayer.isPlaying()) {
                    mSpeedablePlayer.stop();
                }
                mSpeedablePlayer.setSeekMTime(mSeekToTime);
                mSpeedablePlayer.prepareAsync();
                status.setStatus(3);
            }

            SvLogger.info(TAG, "play seek to:" + mSeekToTime);
            if ((mSeekToTime > 0) && (!isVariableSpeed)) {
                mPlayer.seekTo(mSeekToTime);
            }
        } catch (Exception e) {
            SvLogger.logThrowableWithTag(TAG, e);
            // The error is posted only if a listener is set at this moment, and handleMessage
            // checks again, since clear() may remove it in between.
            if (mListener != null) {
                mUiHandler.sendEmptyMessage(MSG_ERROR);
            }
        }
    }
}
