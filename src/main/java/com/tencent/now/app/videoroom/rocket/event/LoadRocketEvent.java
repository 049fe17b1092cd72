package com.tencent.now.app.videoroom.rocket.event;

/**
 * Asks the rocket controller to load a list: type (0, 1, or 2 for all), the offset to load from,
 * and whether to wait a moment first.
 */
public class LoadRocketEvent {
    public int type;
    public int reportKey;
    public boolean delay;

    public LoadRocketEvent(int type, int reportKey) {
        this(type, reportKey, false);
    }

    public LoadRocketEvent(int type, int reportKey, boolean delay) {
        this.type = type;
        this.reportKey = reportKey;
        this.delay = delay;
    }
}
