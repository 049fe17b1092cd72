// Stand-in for the plugin host's quality report (com.tencent.litelive.module.videoroom.PluginQualityReport):
// the host measures how long a room takes to load inside the plugin; here the moments are only kept in memory.
package com.tencent.litelive.module.videoroom;

public class PluginQualityReport {

    private long loadVideoUrlTime;
    private long firstFrameTime;

    public void submitLoadVideoUrlTime() {
        loadVideoUrlTime = System.currentTimeMillis();
    }

    public void submitFirstFrameTime() {
        firstFrameTime = System.currentTimeMillis();
    }
}
