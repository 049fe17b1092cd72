/*
 * Wraps one MediaPlayer for voice playback at a chosen speed. After setDataSourceString, call
 * prepareAsync; the prepared callback then seeks to the saved start time, applies the speed,
 * starts playback and tells MusicStateObsevers that the first audio frame is playing. The speed
 * can also change during playback. Completion and error go straight to the caller's listeners.
 */
package com.tencent.mobileqq.ptt.player;

import android.media.MediaPlayer;
import android.media.PlaybackParams;

/**
 * Plays a voice file faster or slower (MediaPlayer with playback speed): prepareAsync prepares, seeks to the set
 * start time and starts.
 */
public class SpeedableMusicPlayer {

    private final MediaPlayer player = new MediaPlayer();
    private float speed = 1.0f;
    /**
     * Read only in the prepared callback, so set it before prepareAsync. Values of 0 or below,
     * including the default -1, start from the beginning.
     */
    private int seekMTime = -1;

    public SpeedableMusicPlayer() {
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (seekMTime > 0) {
                    mp.seekTo(seekMTime);
                }
                applySpeed();
                mp.start();
                MusicStateObsevers.playFirstAudioFrame(0);
            }
        });
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        player.setOnCompletionListener(listener);
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        player.setOnErrorListener(listener);
    }

    public void setPlaybackSpeed(float speed) {
        this.speed = speed;
        // Only a player that is playing gets the new speed now. Otherwise the speed waits until
        // start or the prepared callback applies it.
        if (player.isPlaying()) {
            applySpeed();
        }
    }

    public void setDataSourceString(String path) throws java.io.IOException {
        player.setDataSource(path);
    }

    public void setSeekMTime(int time) {
        seekMTime = time;
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    public void start() {
        applySpeed();
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void release() {
        player.release();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public int getDuration() {
        return player.getDuration();
    }

    private void applySpeed() {
        // Starts from the player's current params and changes only the speed, so its other
        // playback settings carry over.
        PlaybackParams params = player.getPlaybackParams();
        params.setSpeed(speed);
        player.setPlaybackParams(params);
    }
}
