/*
 * Logging facade plus helpers that throttle periodic logs. Verbose writes to Android's Log and to
 * the static listener, while debug and error reach only the listener, so they are dropped when it
 * is null. The interval timers decide when a repeating log may fire. The fps subclass counts
 * calls, and the profile subclass also times a section between shouldLog and recordElapsed.
 */
package com.tencent.ilivesdk.core;

import android.util.Log;

public class ILiveLog {
    public static void verbose(String logTag, String text)
    {
        Log.v(logTag, text);

        if(listener != null)
            listener.onVerbose(logTag, text);
    }

    public static void debug(String logTag, String text)
    {
        if(listener != null)
            listener.onDebug(logTag, text);
    }

    public static void error(String logTag, String text)
    {
        if(listener != null)
            listener.onError(logTag, text);
    }

    public interface ILiveLogListener
    {
        void onVerbose(String logTag, String text);
        void onDebug(String logTag, String text);
        void onError(String logTag, String text);
    }

    /**
     * Package-private and static, so only code in this package can assign it. Every logging method
     * reads it without synchronization.
     */
    static ILiveLogListener listener;


    public static class IntervalLogTimer
    {
        public long lastLogTime = 0;
        protected long intervalMs;

        public IntervalLogTimer(int interval)
        {
            intervalMs = interval;
            // Backdating by interval+1 ms makes the first shouldLog return true. With interval
            // 1000 and a current time of T, lastLogTime is T-1001, and T-1001+1000 = T-1 < T.
            lastLogTime = System.currentTimeMillis() - interval - 1;
        }

        public boolean shouldLog()
        {
            boolean doLog = false;
            // The comparison is strict and restarts the window at the current time, so it returns
            // true at most once per interval.
            if (lastLogTime + intervalMs < System.currentTimeMillis())
            {
                doLog = true;
                lastLogTime = System.currentTimeMillis();
            }
            return doLog;
        }
    }

    public static class IntervalFpsLogTimer extends IntervalLogTimer
    {
        public int frameCount = 0;

        public IntervalFpsLogTimer(int interval)
        {
            super(interval);
        }

        @Override
        public boolean shouldLog()
        {
            // Every call is counted, including calls that return false, so frameCount measures
            // call rate and not log rate.
            frameCount ++;
            return super.shouldLog();
        }

        public int getFps()
        {
            int ret = 0;
            if (intervalMs != 0)
                ret = frameCount * 1000 / (int) intervalMs;
            else
                ret = frameCount;
            frameCount = 0;
            return ret;
        }
    }

    public static class IntervalProfileFpsLogTimer extends IntervalFpsLogTimer
    {
        public int sampleCount = 0;
        private long totalCost = 0;
        private long startTime = 0;

        public IntervalProfileFpsLogTimer(int interval)
        {
            super(interval);
        }

        @Override
        public boolean shouldLog()
        {
            sampleCount++;
            // Marks the start of a sample, so recordElapsed must follow shouldLog to measure the
            // work done between the two calls.
            startTime = System.currentTimeMillis();
            return super.shouldLog();
        }

        public void recordElapsed()
        {
            totalCost += (System.currentTimeMillis() - startTime);
        }

        public int getAverageCost()
        {
            if (sampleCount == 0)
                return 0;
            // Averages the samples taken since the last getFps. Call it before getFps, because
            // getFps clears both sampleCount and totalCost.
            return (int)(totalCost/ sampleCount);
        }

        @Override
        public int getFps()
        {
            int ret = 0;
            if (intervalMs != 0)
                ret = sampleCount * 1000 / (int) intervalMs;
            else
                ret = sampleCount;
            sampleCount = 0;
            totalCost = 0;
            return ret;
        }
    }

    public static class IntervalBenchUtil
    {
        public long totalCost = 0;
        private long startMark = 0;
        public int count = 0;
        public long lastCost = 0;
    }


}
