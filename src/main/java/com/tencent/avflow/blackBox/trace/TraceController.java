/*
 * Controls when a trace runs and when it produces a result. start stamps the start time and moves
 * to running. tick calls onTick only while running, and times the trace out once elapsed time
 * exceeds traceTimeMs. finish builds a result and may reset, and in interval mode it restarts.
 * Subclasses supply onStart, onTick, buildResult and onFinish; status values are -1 none, 0
 * stopped, 1 running and 2 timed out.
 */
package com.tencent.avflow.blackBox.trace;

/**
 * 负责Trace跟踪 结果打印控制,比如在指定时间内只打印一次等等
 */
public abstract class TraceController {
    /**
     * Holds the constructor argument times 1000, or -1 when that argument is zero or negative.
     */
    protected int intervalTimeMs;//间隔执行时间 单位ms -1不启用
    /**
     * The constructor replaces this default through setTraceTimeMs.
     */
    protected int traceTimeMs = 1000;//执行时间 单位ms -1表示不限制,则需要外部结束
    protected int statusNone = -1;
    protected int statusStopped = 0;
    protected int statusRunning = 1;//只在这个状态下才会运行tick
    protected int statusTimedOut = 2;
    protected int traceStatus = statusNone;
    /**
     * 1 when a positive interval was set, else 0; only finish(true) reads it to decide whether to
     * resume.
     */
    protected int runMode = 0;
    private long traceStartTime = 0;//追踪开始的时间
    /**
     * Last value returned by buildResult; it keeps the previous result when finish runs while not
     * running.
     */
    protected Object currPrintObj;//构建出的追踪结果


    /**
     * @param intervalTimeMs 当大于0,表示为间隔执行时间(秒),打印一次后会自动启动下一次,小于等于0表示不间隔执行,
     * @param traceTimeMs 当大于0表示最大running的时间(秒),否则一直执行需要外部finish
     */
    public TraceController(int intervalTimeMs, int traceTimeMs) {
        setIntervalTimeMs(intervalTimeMs);
        setTraceTimeMs(traceTimeMs);
        this.traceStatus = statusNone;
    }

    public int getIntervalTimeMs() {
        return intervalTimeMs;
    }

    public int getTraceTimeMs() {
        return traceTimeMs;
    }

    public boolean isIntervalMode() {
        return runMode == 1;
    }

    /** 设置间隔执行时间
     * @param intervalTimeMs 可为负数，表示不重复打印
     */
    public TraceController setIntervalTimeMs(int intervalTimeMs) {
        // Example: setIntervalTimeMs(5) stores 5000 and runMode 1; 0 or -3 store -1 and runMode 0.
        if (intervalTimeMs <= 0) {
            this.intervalTimeMs = -1;
            this.runMode = 0;
        }else {
            this.runMode = 1;
            this.intervalTimeMs = intervalTimeMs * 1000;
        }
        return this;
    }

    public TraceController setTraceTimeMs(int traceTimeMs) {
        // Example: setTraceTimeMs(3) stores 3000; 0 stores -1, which makes tick skip the timeout
        // check.
        if (traceTimeMs <= 0) {
            this.traceTimeMs = -1;
        }else {
            this.traceTimeMs = traceTimeMs * 1000;
        }
        return this;
    }

    /**
     * Does not check the current status, so calling start again restarts the clock and onStart.
     */
    public void start(Object... objs) {
        traceStartTime = System.currentTimeMillis();
        traceStatus = statusRunning;
        onStart(objs);
    }

    protected abstract int onStart(Object... objs);

    /** 运行中时调用onTick,超过最大运行时间则结束追踪
     * @param objs 传给onTick的参数
     */
    public void tick(Object... objs) {
        if (traceStatus == statusRunning) {
            long currTime = System.currentTimeMillis();
            // With traceTimeMs 3000, a tick 3001 ms after start calls finish(false), so
            // buildResult runs but onFinish does not. Status then becomes timed out, and later
            // ticks do nothing until start is called again.
            if ((currTime - traceStartTime) > traceTimeMs && traceTimeMs > 0) {
                finish(false);
                traceStatus = statusTimedOut;
            } else {
                onTick(objs);
            }
        }
    }

    protected abstract int onTick(Object... objs);

    public void finish(boolean isReset, Object... objs) {
        // A result is built only from the running state; finish on a stopped or timed-out trace
        // leaves currPrintObj as it was.
        if (traceStatus == statusRunning) {
            currPrintObj = buildResult(objs);
        }
        // Without reset the status is unchanged. With reset, onFinish runs under the stopped
        // status, then interval mode resumes running from a fresh start time.
        if (isReset) {
            traceStatus = statusStopped;
            onFinish(objs);
            if (runMode == 1) {//间隔模式下重新设置开始时间,继续运行
                traceStartTime = System.currentTimeMillis();
                traceStatus = statusRunning;
            }
        }
    }

    protected abstract Object buildResult(Object... objs);//构建追踪用于打印的对象

    protected abstract void onFinish(Object... objs);//结束追踪

    /**
     * Builds a result if running, then forces the stopped status so later ticks are ignored until
     * start; objs is not forwarded to finish.
     */
    public Object takeResult(Object... objs) {
        finish(false);
        traceStatus = statusStopped;
        return this.currPrintObj;
    }

    @Override
    public String toString() {
        return "TraceController{" +
                "mTraceIntervalTimeMs=" + intervalTimeMs +
                ", mTraceTimeMs=" + traceTimeMs +
                ", mTraceStatus=" + traceStatus +
                ", mRunMode=" + runMode +
                ", mTraceStartTime=" + traceStartTime +
                ", mCurrPrintObj=" + currPrintObj +
                '}';
    }
}
