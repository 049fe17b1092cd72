/*
 * Wraps one MusicDubOpenSDK player and a state field (stopped, playing, paused) that decides which
 * calls reach the player. start stops any previous song, opens both files and plays the
 * accompaniment track; pause and resume act only from the matching state. While playing,
 * progressTask runs on the UI thread, reports position and length to the manager and posts itself
 * again every 500 ms, and stop removes it.
 */
package com.tencent.now.app.music.model.player;

import android.app.Activity;

import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.mediasdk.opensdk.musicDub.MusicDubOpenSDK;
import com.tencent.now.app.music.model.manager.MusicPlayMgr;

/**
 * Plays a song's accompaniment (with its original track) on the media SDK's accompaniment player and reports the
 * progress to its MusicPlayMgr twice a second. Track 1 = original vocal, 2 = accompaniment.
 */
public class MusicPlaySetting implements IMusicSetting {

    public static final int STATE_STOPPED = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;

    private final MusicPlayMgr mgr;
    private MusicDubOpenSDK player;
    private boolean mix;
    private int sdkType;
    private int state = STATE_STOPPED;

    /**
     * Stops posting itself once the state is not playing, which is how pause ends the reports.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player == null || state != STATE_PLAYING) {
                return;
            }
            mgr.onProgress(player.getTimestamp(), player.getLength());
            ThreadCenter.postDelayedUITask(this, 500);
        }
    };

    public MusicPlaySetting(MusicPlayMgr mgr) {
        this.mgr = mgr;
    }

    /** mix: the accompaniment is mixed with the singer's voice (K song). */
    public void init(boolean mix) {
        this.mix = mix;
        player = new MusicDubOpenSDK();
        player.init();
    }

    public void setSdkType(int sdkType) {
        this.sdkType = sdkType;
    }

    public boolean start(Activity activity, String accompanyPath, String originPath) {
        if (player == null || accompanyPath == null) {
            return false;
        }
        // Stopping first removes a pending progress task, so the new song starts with a single
        // chain of reports.
        stop();
        player.open(accompanyPath, originPath);
        player.enableMix(mix ? 1 : 0);
        // Mode 2 picks the accompaniment track; selectTrack(1) switches to the original.
        player.switchMode(2);
        player.play();
        state = STATE_PLAYING;
        ThreadCenter.postUITask(progressTask);
        return true;
    }

    public void selectTrack(int track) {
        if (player != null) {
            player.switchMode(track);
        }
    }

    public void setVolume(int percent) {
        if (player != null) {
            // Divides by 100, so 50 becomes a gain of 0.5f.
            player.setVolume(percent / 100f);
        }
    }

    public void pause() {
        if (player != null && state == STATE_PLAYING) {
            player.stop(0);
            state = STATE_PAUSED;
        }
    }

    public void resume() {
        if (player != null && state == STATE_PAUSED) {
            player.play();
            state = STATE_PLAYING;
            ThreadCenter.postUITask(progressTask);
        }
    }

    public int getState() {
        return state;
    }

    public void stop() {
        ThreadCenter.removeUITask(progressTask);
        if (player != null && state != STATE_STOPPED) {
            player.stop(0);
        }
        // Set even when nothing was playing, so a later resume does nothing until start is called
        // again.
        state = STATE_STOPPED;
    }

    public void release() {
        stop();
        player = null;
    }
}
