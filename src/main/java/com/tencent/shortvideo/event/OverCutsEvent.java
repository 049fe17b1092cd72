package com.tencent.shortvideo.event;

/**
 * Posted on RxBus while the recorded cuts are joined into one video: first with showLoading set
 * (joining started), then without it once the joining is over; videoPath is then the joined video,
 * or null when the joining failed.
 */
public class OverCutsEvent {
    public boolean showLoading;
    public String videoPath;
    public long duration;

    public OverCutsEvent(boolean showLoading) {
        this.showLoading = showLoading;
    }
}
