/*
 * Implements IPttPlayer for SILK files without decoding anything. The lifecycle calls only record
 * a state code in PlayerStatus, so another thread reading it sees the last call made. start is the
 * one call that reaches the listener, through onError.
 */
package com.tencent.mobileqq.ptt.player;

import com.tencent.common.loggerutils.SvLogger;

import io.reactivex.Scheduler;

/**
 * The player of SILK voice files (the QQ voice codec). The SILK decoder is a native library that this build
 * doesn't have: starting reports an error to the listener (what = -1) instead of playing.
 */
public class SilkPlayer implements IPttPlayer {

    private static final String TAG = SilkPlayer.class.getSimpleName();

    /**
     * Each setStatus replaces the previous code; the earlier code it returns is not used here.
     */
    private final PlayerStatus status = new PlayerStatus();
    private float speedScale;
    private String path;
    private int seekTo = -1;
    private Scheduler.Worker worker;
    private IPttPlayerListener listener;

    public SilkPlayer(float speedScale) {
        this.speedScale = speedScale;
    }

    @Override
    public void setDurationAndFs(int time, byte samplePerSecond) {
    }

    @Override
    public void setStreamType(int streamType) {
    }

    @Override
    public void setDataSource(String name) {
        path = name;
        status.setStatus(2);
    }

    @Override
    public void seekTo(int time) {
        seekTo = time;
    }

    /**
     * Fails at once, whether or not setDataSource or prepare ran before it. The status is set to
     * -1 before onError is called, so it already shows the failure while the listener runs.
     */
    @Override
    public void start() {
        SvLogger.error(TAG, "no SILK decoder, can't play " + path);
        status.setStatus(-1);
        // With no listener (never set, or dropped by clear), the failure is only logged and kept
        // in the status.
        if (listener != null) {
            listener.onError(this, -1, 0);
        }
    }

    @Override
    public void reset() {
        status.setStatus(1);
    }

    @Override
    public void stop() {
        status.setStatus(7);
    }

    /**
     * Nothing is decoded, so the position and getDuration are both 0, and isPlaying returns false.
     */
    @Override
    public int getCurrentPosition() {
        return 0;
    }

    @Override
    public void release() {
        status.setStatus(0);
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void pause() {
        status.setStatus(6);
    }

    @Override
    public void resume() {
    }

    @Override
    public void prepare() {
        status.setStatus(4);
    }

    @Override
    public void setPlaySpeed(float speed) {
        speedScale = speed;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public void setWorker(Scheduler.Worker worker) {
        this.worker = worker;
    }

    /**
     * Lets callers tell this player apart from other IPttPlayer implementations.
     */
    @Override
    public boolean isSilkPlayer() {
        return true;
    }

    @Override
    public void clear() {
        listener = null;
    }

    @Override
    public synchronized void setListener(IPttPlayerListener listener) {
        this.listener = listener;
    }
}
