// Stand-in for the audio-video SDK's heart-beat reporter (outside code): only the monitor type its
// callers implement and hand to ILiveRoomManager.initInstance.
package com.tencent.ilivesdk.core.impl;

public class AvHeartBeatReporter {

    public interface HeartBeatMonitor {
    }
}
