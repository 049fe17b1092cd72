/*
 * Loads the capture interval in milliseconds from common config 1008 and keeps it only when it
 * lies between 2000 and 20000. Otherwise the previous value, 2000 by default, stays in place, and
 * the listener is notified afterwards in every case.
 */
package com.tencent.now.app.switchsvr.config;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.switchsvr.CommonConfigServer;

public class AVCaptureConfig {
    // 截图间隔
    private int captureInterval = 2 * 1000;

    public void loadCaptureInterval(final IAVConfigListener listener) {
        LogUtil.i("MediaPESdk|AVCaptureConfig", "->getCaptureInterval().COMMON_CONFIG_MediaCapture_interval.in.");
        CommonConfigServer.fetchConfig(1008, new CommonConfigServer.ICommonConfigServerListener() {
            @Override
            public void onResult(int aCode, String aInfo) {
                try {
                    // An empty value becomes 0 and fails the range check. "5000" is accepted,
                    // while "30000" is rejected. Non-numeric text throws and is logged. Either way
                    // the listener is still called below.
                    int interval = aInfo.isEmpty() ? 0 : Integer.valueOf(aInfo);
                    boolean isValidConfig = interval <= 20 * 1000 & interval >= 2 * 1000;
                    if (isValidConfig) {
                        captureInterval = interval;
                    }

                    LogUtil.i("MediaPESdk|AVCaptureConfig", "->getCaptureInterval().COMMON_CONFIG_MediaCapture_interval=" + captureInterval);
                } catch (Exception e) {
                    LogUtil.logException(e);
                    LogUtil.e("MediaPESdk|AVCaptureConfig", "->getCaptureInterval().COMMON_CONFIG_MediaCapture_interval=" + captureInterval + ".Error");
                }

                listener.onConfigLoaded();
            }
        });
        LogUtil.i("MediaPESdk|AVCaptureConfig", "->getCaptureInterval().COMMON_CONFIG_MediaCapture_interval.out.");
    }
}
