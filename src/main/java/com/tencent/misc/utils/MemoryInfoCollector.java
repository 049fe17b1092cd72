/*
 * Logs heap use through a self-rescheduling runnable on the UI thread. start posts the runnable at
 * once, each run logs and posts itself again after INTERVAL_MS, and stop removes the pending post,
 * which ends the chain.
 */
package com.tencent.misc.utils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;

/**
 * While a room is open, logs the process's Java heap use every 10 s.
 */
public class MemoryInfoCollector {

    private static final String TAG = "MemoryInfoCollector";

    private static final long INTERVAL_MS = 10 * 1000;

    private static final Runnable sampleTask = new Runnable() {
        @Override
        public void run() {
            Runtime runtime = Runtime.getRuntime();
            // Heap in use is allocated memory minus free memory, truncated to whole KB.
            long usedKb = (runtime.totalMemory() - runtime.freeMemory()) / 1024;
            LogUtil.i(TAG, "heap used " + usedKb + "K of max " + runtime.maxMemory() / 1024 + "K");
            ThreadCenter.postDelayedUITask(this, INTERVAL_MS);
        }
    };

    public static void start() {
        // Removing any pending post first keeps a repeated start from running two chains at once.
        ThreadCenter.removeUITask(sampleTask);
        ThreadCenter.postUITask(sampleTask);
    }

    public static void stop() {
        ThreadCenter.removeUITask(sampleTask);
    }
}
