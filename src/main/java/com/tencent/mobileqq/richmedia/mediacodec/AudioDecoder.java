/*
 * Drives one MediaPlayer at a time, with a main-looper Handler polling it. startPlay releases any
 * previous player and takes mute and speed type from the config. It then prepares synchronously,
 * seeks to the range start and starts playback. From then on rangeCheck watches the position every
 * 100 ms.
 */
package com.tencent.mobileqq.richmedia.mediacodec;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mobileqq.shortvideo.util.AudioEncoder;

/**
 * Plays the audio that goes with a replayed video: within the play range (ms), looped when asked, muted on request.
 * The audio follows real-time playback only: with another speed type (fast, slow, reverse) it is silent.
 */
public class AudioDecoder {

    public static class AudioDecodeConfig {
        public String audioFilePath;
        public AudioEncoder.AudioData audioData;
        public long videoDurationMs;
        public boolean mMuteAudio;
        public boolean repeat;
        public int speedType;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private AudioDecodeConfig config;
    private boolean mute;
    private int speedType;
    private int rangeStart;
    private int rangeEnd;

    /**
     * Acts only once a range is set (end above start). With range 1000..3000 ms and repeat, a
     * position of 3050 seeks back to 1000; without repeat it pauses and stops rescheduling itself.
     */
    private final Runnable rangeCheck = new Runnable() {
        @Override
        public void run() {
            if (player == null) {
                return;
            }
            if (rangeEnd > rangeStart && player.getCurrentPosition() >= rangeEnd) {
                if (config != null && config.repeat) {
                    player.seekTo(rangeStart);
                } else {
                    player.pause();
                    return;
                }
            }
            handler.postDelayed(this, 100);
        }
    };

    public void startPlay(AudioDecodeConfig config) {
        stopAudio();
        this.config = config;
        mute = config.mMuteAudio;
        speedType = config.speedType;
        try {
            player = new MediaPlayer();
            player.setDataSource(config.audioFilePath);
            // Native looping is used only when no range is set; with a range, rangeCheck does the
            // looping by seeking back to the range start.
            player.setLooping(config.repeat && rangeEnd <= rangeStart);
            player.prepare();
            applyVolume();
            if (rangeStart > 0) {
                player.seekTo(rangeStart);
            }
            player.start();
            handler.post(rangeCheck);
        } catch (Exception e) {
            stopAudio();
        }
    }

    public void setMuteAudio(boolean mute) {
        this.mute = mute;
        applyVolume();
    }

    public void setSpeedType(int speedType) {
        this.speedType = speedType;
        applyVolume();
    }

    public void setPlayRange(int startMs, int endMs) {
        rangeStart = startMs;
        rangeEnd = endMs;
        if (player != null) {
            // Native looping would wrap at the file end, past the range, so rangeCheck takes over
            // the looping.
            player.setLooping(false);
            player.seekTo(startMs);
        }
    }

    public void pausePlay() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void resumePlay() {
        if (player != null && !player.isPlaying()) {
            player.start();
            // Removing first keeps a single polling loop. It also restarts polling that stopped
            // after a pause at the range end.
            handler.removeCallbacks(rangeCheck);
            handler.post(rangeCheck);
        }
    }

    public void stopAudio() {
        handler.removeCallbacks(rangeCheck);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void applyVolume() {
        if (player != null) {
            // Full volume only when unmuted and speedType is 0; speedType 2 with mute off still
            // gives 0.
            float volume = mute || speedType != 0 ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }
}
