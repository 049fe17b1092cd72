/*
 * Wraps one public boolean, playing, which the constructor sets and callers may change afterwards.
 */
package com.tencent.now.app.videoroom.logic;

/**
 * 贵族坐骑播放状态的消息类
 */
public class NobilityCarPlayState
{
    public boolean playing = false;
    public NobilityCarPlayState(boolean playing)
    {
        this.playing = playing;
    }
}
