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
    // a gift effect's timings (ms): pushed, queued, resources asked for, ready, played; the room type and report type
    public long receiveTime;
    public long enqueueTime;
    public long prepareTime;
    public long resReadyTime;
    public long playTime;
    public int roomType;
    public int reportType;


    public PlayTimeMonitor() {
    }
}
