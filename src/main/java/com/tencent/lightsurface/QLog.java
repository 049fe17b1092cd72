/*
 * Sends every message to LogUtil.d and ignores the level; isEnabled always returns true, so every
 * guarded call logs.
 */
package com.tencent.lightsurface;

import com.tencent.component.core.log.LogUtil;

/**
 * 简单的日志工具，输出到LogUtil
 */
public class QLog {

    public static boolean isEnabled() {
        return true;
    }

    public static void log(String tag, int logLevel, String msg) {
        LogUtil.d(tag, msg);
    }

    public static void logException(String tag, int logLevel, String msg, Exception e) {
        LogUtil.d(tag, msg);
        LogUtil.logException(e);
    }
}
