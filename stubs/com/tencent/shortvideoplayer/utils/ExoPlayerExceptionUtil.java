// Stand-in for the exo2 player wrapper's error classifier (not served): 1 for a player playback error
// (ExoPlaybackException), 0 for anything else.
package com.tencent.shortvideoplayer.utils;

import com.google.android.exoplayer2.ExoPlaybackException;

public class ExoPlayerExceptionUtil {

    public static int getExceptionType(Exception e) {
        return e instanceof ExoPlaybackException ? 1 : 0;
    }
}
