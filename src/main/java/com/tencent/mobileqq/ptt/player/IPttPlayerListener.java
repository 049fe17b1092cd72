package com.tencent.mobileqq.ptt.player;

/** Events of a voice/music player: its play thread started, it finished, it failed. */
public interface IPttPlayerListener {
    void onPlayThreadStart();

    void onCompletion();

    void onError(IPttPlayer player, int what, int extra);
}
