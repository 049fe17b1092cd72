package com.tencent.mobileqq.richmedia.mediacodec.videodecoder;

/**
 * How a video file is decoded: the speed type (real time, fast, reverse ...), looping, whether frames are paced,
 * the range to play (ms) and the rotation to apply.
 */
public class DecodeConfig {

    public String inputFilePath;
    public int speedType;
    public boolean repeat;
    public boolean noSleep;
    public long startTimeMillSecond;
    public long endTimeMillSecond;
    public int rotation;

    public DecodeConfig() {
    }

    public DecodeConfig(String inputFilePath, int speedType, boolean repeat, boolean noSleep, long startTimeMillSecond,
            long endTimeMillSecond) {
        this.inputFilePath = inputFilePath;
        this.speedType = speedType;
        this.repeat = repeat;
        this.noSleep = noSleep;
        this.startTimeMillSecond = startTimeMillSecond;
        this.endTimeMillSecond = endTimeMillSecond;
    }

    public void copyFrom(DecodeConfig other) {
        inputFilePath = other.inputFilePath;
        speedType = other.speedType;
        repeat = other.repeat;
        noSleep = other.noSleep;
        startTimeMillSecond = other.startTimeMillSecond;
        endTimeMillSecond = other.endTimeMillSecond;
        rotation = other.rotation;
    }
}
