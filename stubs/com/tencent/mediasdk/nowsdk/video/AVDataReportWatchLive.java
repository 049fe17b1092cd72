// Stands in for the audio-video SDK's watch-live quality report (com.tencent.mediasdk), which no
// registry serves: the moments the app hands it (entering and leaving a room) for its delay report.
package com.tencent.mediasdk.nowsdk.video;

public class AVDataReportWatchLive {
    public static long mStartButtonPressTime;
    public static long mStopButtonPressTime;
}
