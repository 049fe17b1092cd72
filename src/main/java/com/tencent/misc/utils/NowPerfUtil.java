package com.tencent.misc.utils;

import android.os.SystemClock;

import com.tencent.component.core.log.LogUtil;

/**
 * Logs named steps of a flow with the time since the step before.
 */
public class NowPerfUtil {

    private static long lastStepTime;

    public static synchronized void step(String name) {
        long now = SystemClock.elapsedRealtime();
        long cost = lastStepTime == 0 ? 0 : now - lastStepTime;
        lastStepTime = now;
        LogUtil.i("NowPerfUtil", name + ", cost " + cost + "ms");
    }
}
