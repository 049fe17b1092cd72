/*
 * Loads the screen-record setting as an integer from common config 1031 and notifies the listener
 * after the reply. The setting keeps its current value, 0x0b by default, when the reply is empty
 * or not a decimal number.
 */
package com.tencent.now.app.switchsvr.config;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.switchsvr.CommonConfigServer;

public class AVScreenConfig {
    /**
     * The default 0x0b equals 11 in decimal.
     */
    private int screenRecordConfig = 0x0b;

    public int getScreenRecordConfig() {
        return screenRecordConfig;
    }

    public void loadScreenRecordConfig(final IAVConfigListener listener) {
        CommonConfigServer.fetchConfig(1031,
                new CommonConfigServer.ICommonConfigServerListener() {
                    @Override
                    public void onResult(int code, String s) {
                        try {
                            // The reply code is not checked, so a numeric string is applied even
                            // with a negative code. Integer.valueOf reads decimal only, so the
                            // text "0x0b" would throw and leave the value unchanged.
                            if (s != null && !s.isEmpty()) {
                                screenRecordConfig = Integer.valueOf(s);
                                LogUtil.i("MediaPESdk|AVScreenConfig", "========getScreenRecordConfig = " + code + "," + s);
                            }
                        } catch (Exception e) {
                            LogUtil.i("MediaPESdk|AVScreenConfig", "getScreenRecordConfig exception =  ");
                            LogUtil.logException(e);
                        }
                        listener.onConfigLoaded();
                    }
                });
    }
}
