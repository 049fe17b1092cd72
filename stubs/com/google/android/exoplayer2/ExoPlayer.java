// Stand-in for ExoPlayer's player interface (com.google.android.exoplayer2, not served by the registries
// this build uses): only its playback state constants, which the player stand-in reports.
package com.google.android.exoplayer2;

public interface ExoPlayer {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;
}
