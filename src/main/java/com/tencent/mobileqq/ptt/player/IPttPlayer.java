/*
 * Declares the contract shared by the Silk and AMR voice-message players, which AudioPlayerFactory
 * returns, together with constants the players use.
 */
package com.tencent.mobileqq.ptt.player;

import io.reactivex.Scheduler;

import java.io.IOException;

/**
 * PTT message player
 *
 */
public abstract interface IPttPlayer {

    /**
     * Used as Message.what on a player's UI handler; AmrPlayer maps MSG_ERROR to onError(this, 0,
     * 0) and MSG_COMPLETION to onCompletion.
     */
    public static final int MSG_ERROR = 1;
    public static final int MSG_COMPLETION = 2;

    void setDurationAndFs(int time, byte samplePerSecond);

    public static final int CONTINUOS_PLAY_BACK_TIME = 1000;

    public abstract void setStreamType(int streamType);
    public abstract void setDataSource(String name) throws IOException;
    public abstract void seekTo(int time);
    public abstract void start();
    public abstract void reset();
    public abstract void stop();
    public abstract int getCurrentPosition();
    public abstract void release();
    public abstract boolean isPlaying();
    public abstract void pause();
    public abstract void resume();
    public abstract void prepare() throws IOException;
    public abstract void setPlaySpeed(float mPlaySpeedScale);

    public abstract int getDuration();
    /**
     * AmrPlayer needs the worker before start, reset or release, since those queue work on it.
     */
    public abstract void setWorker(Scheduler.Worker worker);
    public abstract boolean isSilkPlayer();
    public abstract void clear();
    public abstract void setListener(IPttPlayerListener listener);

}
