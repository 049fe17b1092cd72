/*
 * Extends ReportTask with a wall-clock timer. start records the time, putElapsed stores the whole
 * seconds since the previous mark under a key, and stop or stopAndSend adds the total seconds
 * since start as "duration" and sends. The ReportTask setters and put overloads are overridden to
 * route through methods that return DurationStatisticTask. Those methods call super, so they never
 * loop back into the overrides.
 */
package com.tencent.now.framework.report;

import com.tencent.component.core.log.LogUtil;

/**
 * 用于需要统计时长考虑带自动上报的上报器
 * 可用来统计一段操作或步骤的耗时
 *
 */
public class DurationStatisticTask extends ReportTask {
    /**
     * Holds -1 until start is called; any value of 0 or below makes stop and putElapsed throw.
     */
    private long startTime;
    /**
     * Time of the last mark, either start or putElapsed, which the next putElapsed measures from.
     */
    private long lastTime;

    @Override
    public ReportTask put(String key, double value) {
        // putDouble calls super.put rather than this override, so the call does not recurse.
        return putDouble(key, value);
    }

    @Override
    public ReportTask put(String key, int value) {
        return putInt(key, value);
    }

    @Override
    public ReportTask put(String key, long value) {
        return putLong(key, value);
    }

    @Override
    public ReportTask put(String key, String value) {
        return putString(key, value);
    }

    @Override
    public ReportTask setAction(String action) {
        return setAction2(action);
    }

    @Override
    public ReportTask setModule(String module) {
        return setModule2(module);
    }

    @Override
    public ReportTask setTid(String label) {
        return setEventName(label);
    }

    @Override
    public ReportTask setBid(String label) {
        return setLabel(label);
    }

    public DurationStatisticTask() {
        super();
        startTime = -1;
        lastTime = 0;
    }

    /**
     * 开始统计时间
     */
    public DurationStatisticTask start() {
        startTime = System.currentTimeMillis();
        lastTime = startTime;
        return this;
    }

    /**
     * 停止统计并进行必要的数据上报
     */
    public void stop() {
        stopAndSend(null);
    }

    /**
     * 停止时间统计并进行必要的数据上报
     */
    public void stopAndSend(String elapsedLabel) {
        // Calling this before start throws a RuntimeException instead of sending.
        if (startTime <= 0) {
            throw new RuntimeException("DurationStatistic has not start yet!");
        }
        // Example: start, then putElapsed("a") after 3.2 s, then stopAndSend("b") at 5.0 s gives
        // a=3, b=1 and duration=5.
        if (elapsedLabel != null) {
            putElapsed(elapsedLabel);
        }
        long now = System.currentTimeMillis();
        // The long division drops the remainder before 0.5 is added, so the cast leaves whole
        // seconds rounded down: 2700 ms gives 2.
        int duration = (int) ((now - startTime) / 1000 + 0.5);
        bundle.putInt("duration", duration);
        send();
        LogUtil.d("DurationStatisticTask", "DurationStatisticTask send : " +
                bundle);
    }

    /**
     * 统计上一个调用本接口后直到此刻的耗时
     */
    public DurationStatisticTask putElapsed(String key) {
        bundle.putInt(key, takeElapsedSeconds());
        return this;
    }

    private int takeElapsedSeconds() {
        if (startTime <= 0) {
            throw new RuntimeException("DurationStatistic has not start yet!");
        }
        long now = System.currentTimeMillis();
        int duration = (int) ((now - lastTime) / 1000 + 0.5);
        // Moving lastTime forward makes consecutive putElapsed calls measure back-to-back
        // intervals.
        lastTime = now;
        return duration;
    }

    /**
     * 设置上报器的标签
     */
    public DurationStatisticTask setLabel(String label) {
        super.setBid(label);
        return this;
    }

    /**
     * 设置上报器的事件名
     */
    public DurationStatisticTask setEventName(String eventName) {
        super.setTid(eventName);
        return this;
    }

    /**
     * 设置上报器的模块
     */
    public DurationStatisticTask setModule2(String module) {
        super.setModule(module);
        return this;
    }

    /**
     * 设置上报器的动作
     */
    public DurationStatisticTask setAction2(String action) {
        super.setAction(action);
        return this;
    }

    public DurationStatisticTask putInt(String key, int value) {
        super.put(key, value);
        return this;
    }

    public DurationStatisticTask putDouble(String key, double value) {
        super.put(key, value);
        return this;
    }

    public DurationStatisticTask putLong(String key, long value) {
        super.put(key, value);
        return this;
    }

    public DurationStatisticTask putString(String key, String value) {
        super.put(key, value);
        return this;
    }
}
