package com.tencent.now.framework.cio;

import com.tencent.now.framework.baseactivity.AppActivity;

/**
 * Shake-to-report (debug builds): a shake on a screen that allows screenshots is logged with the
 * screen's page name.
 */
public class CIOUtils {

    public static void handleShake(AppActivity activity) {
        if (!activity.isSupportScreenShot()) {
            ScreenShot.log("screenshot not supported: " + activity.getCIOPageName());
            return;
        }
        ScreenShot.log("shake on " + activity.getCIOPageName());
    }
}
