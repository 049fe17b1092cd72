// Stands in for the audio-video SDK's own-live quality report (com.tencent.mediasdk), which no
// registry serves: the moments the app hands it (starting and stopping a live) for its report.
package com.tencent.mediasdk.nowsdk.video;

public class AVDataReportSelfLive {
    public static long mStartLiveTime;
    public static long mStopLiveTime;
}
