package com.tencent.shortvideo.event;

/**
 * Posted on RxBus when recording of one cut has stopped; videoPath is the cut's file.
 */
public class VideoCapturedEvent {
    public String videoPath;
    public long duration;

    public VideoCapturedEvent(String videoPath, long duration) {
        this.videoPath = videoPath;
        this.duration = duration;
    }
}
