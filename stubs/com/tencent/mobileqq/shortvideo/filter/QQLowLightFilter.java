// Stand-in for the capture SDK's low-light filter (com.tencent.mobileqq.shortvideo.filter.QQLowLightFilter, not
// served): the night-mode switch the GL filter reads when it renders.
package com.tencent.mobileqq.shortvideo.filter;

public class QQLowLightFilter {
    private static volatile boolean nightMode;

    public static void enableNightMode(boolean enable) {
        nightMode = enable;
    }

}
