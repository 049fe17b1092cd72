/*
 * Writes info-level log lines for the shake-to-report screenshot flow, all under one fixed tag.
 */
package com.tencent.now.framework.cio;

import com.tencent.component.core.log.LogUtil;

/**
 * The shake-to-report screenshot flow's log.
 */
public class ScreenShot {
    private static final String TAG = "CIO_ScreenShot";

    public static void log(String msg) {
        LogUtil.i(TAG, msg);
    }
}
