package com.tencent.hy.module.room;

public class PlayTimeMonitor {
    public int bufferCount;
    public long bufferTime;
    /**
     * Starts at -1, while the other fields start at 0.
     */
    public long startTime = -1;
    public long firstFrameTime;
    public long totalTime;


    public PlayTimeMonitor() {
    }
}
