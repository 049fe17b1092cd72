package com.tencent.mobileqq.richmedia.capture.util;

import com.tencent.common.reportutils.SvReporterAgent;

/**
 * Capture screen reports.
 */
public class CaptureReportUtil {

    /**
     * A photo was taken; camera 1 front, 2 back. Nothing is sent before the reporter is set up.
     */
    public static void reportPhotoTaken(int camera) {
        if (SvReporterAgent.isInitialized()) {
            SvReporterAgent.createReportInfo(2)
                    .putString("action", "take_photo")
                    .putInt("obj1", camera)
                    .send();
        }
    }
}
