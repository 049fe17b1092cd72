/*
 * Measures the time from start to end of a game. When end is called, it logs the time at info
 * level and reports it with the result type through NowODDataReporter.
 */
package com.tencent.now.od.logic.kernel.roommgr;

import com.tencent.now.od.logic.core.report.NowODDataReporter;

import talvarix.internal.ODRoomEnterTimer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 统计游戏开始到结束的时间戳
 */

public class ODGameTime {

    /**
     * Logs under the logger name of ODRoomEnterTimer, not of this class.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ODRoomEnterTimer.class);

    private long startTime;
    private long endTime;

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public void end(int resultType) {
        endTime = System.currentTimeMillis();
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("setGameEnd resultType,totalTime\n{},{}", resultType, clampNonNegative(endTime - startTime));
        }
        NowODDataReporter.reportEnterGameResult(resultType, clampNonNegative(endTime - startTime));
    }

    /**
     * A negative difference, for example when the clock moves backwards between start and end, is
     * reported as 0; a positive difference is kept as is.
     */
    private long clampNonNegative(long x) {
        return x > 0 ? x : 0L;
    }
}
