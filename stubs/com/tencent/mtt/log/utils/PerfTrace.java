// Stand-in for the log SDK's timing helper (com.tencent.mtt.log, the maker's, served by no registry):
// begin(tag) starts a clock for the tag; each end(tag, msg) logs msg with the milliseconds since the
// tag's begin or previous end, and restarts the clock.
package com.tencent.mtt.log.utils;

import android.os.SystemClock;

import com.tencent.mtt.log.internal.logger.LogFacade;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PerfTrace {
    private static final Map<String, Long> starts = new ConcurrentHashMap<>();

    public static void begin(String tag) {
        starts.put(tag, SystemClock.elapsedRealtime());
    }

    public static void end(String tag, String msg) {
        Long start = starts.get(tag);
        long now = SystemClock.elapsedRealtime();
        if (start != null) {
            LogFacade.verbose(tag, msg + (now - start) + "ms");
        }
        starts.put(tag, now);
    }
}
