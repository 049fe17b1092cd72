/*
 * Builds the players for this package: it picks the Silk or AMR implementation by the sign of a
 * stream type byte and creates the Android or speed-adjustable players that AmrPlayer wraps,
 * logging each call.
 */
package com.tencent.mobileqq.ptt.player;

import android.media.MediaPlayer;

import com.tencent.common.loggerutils.SvLogger;

public class AudioPlayerFactory {
    private static final String TAG = AudioPlayerFactory.class.getSimpleName();

    public static IPttPlayer getPlayerByStreamType(byte type, float speedScale) {
        SvLogger.info(TAG, "getPlayerByStreamType type: " + type + " speed: " + speedScale);
        // A type of 0 or above, such as 0 or 5, gives a SilkPlayer, and any negative byte such as
        // -1 gives an AmrPlayer; both get the speed scale unchanged.
        if (type >= 0) {
            return new SilkPlayer(speedScale);
        } else {
            return new AmrPlayer(speedScale);
        }
    }


    public static MediaPlayer getMediaPlayer() {
        SvLogger.info(TAG, "getMediaPlayer");
        return new MediaPlayer();
    }

    public static SpeedableMusicPlayer getVariableSpeedMusicPlayer() {
        SvLogger.info(TAG, "getVariableSpeedMusicPlayer");
        return new SpeedableMusicPlayer();
    }
}
