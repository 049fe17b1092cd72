/*
 * Requests common config 1036 and, once it answers, sets the mode to 1 whatever the reply holds,
 * then notifies the listener.
 */
package com.tencent.now.app.switchsvr.config;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.switchsvr.CommonConfigServer;

public class AVPEControlConfig {

    public static int disabledValue = 0;

    public static int enabledValue = 1;

    private int mode = enabledValue;

    public int getMode() {
        return mode;
    }

    public void loadControlConfig(final IAVConfigListener listener) {
        try {
            CommonConfigServer.fetchConfig(1036, new CommonConfigServer.ICommonConfigServerListener() {
                @Override
                public void onResult(int aCode, String aInfo) {
                    // The reply code and text are ignored. The mode is set to 1, which equals the
                    // default enabledValue.
                    mode = 1;
                    listener.onConfigLoaded();
                }
            });
        } catch (Exception e) {
            LogUtil.logException(e);
            listener.onConfigLoaded();
        }
    }
}
