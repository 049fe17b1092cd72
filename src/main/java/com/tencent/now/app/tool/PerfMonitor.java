package com.tencent.now.app.tool;

import android.os.SystemClock;

import com.tencent.component.core.log.LogUtil;

/**
 * Start-up timing: when the launch screen was created and destroyed, and one marked span (the
 * main page's set-up), each logged in milliseconds from the launch screen's creation.
 */
public class PerfMonitor {
    private static final String TAG = "PerfMonitor";
    private static final PerfMonitor INSTANCE = new PerfMonitor();

    private long launcherCreateTime;
    private long markStartTime;

    public static PerfMonitor getInstance() {
        return INSTANCE;
    }

    public void onLauncherCreate() {
        launcherCreateTime = SystemClock.elapsedRealtime();
        LogUtil.i(TAG, "launcher create");
    }

    public void onLauncherDestroy() {
        LogUtil.i(TAG, "launcher destroy after " + sinceLaunch() + " ms");
    }

    public void markStart() {
        markStartTime = SystemClock.elapsedRealtime();
        LogUtil.i(TAG, "mark start at " + sinceLaunch() + " ms");
    }

    public void markEnd() {
        LogUtil.i(TAG, "mark end, span " + (SystemClock.elapsedRealtime() - markStartTime) + " ms, at " + sinceLaunch() + " ms");
    }

    private long sinceLaunch() {
        return launcherCreateTime == 0 ? 0 : SystemClock.elapsedRealtime() - launcherCreateTime;
    }
}
