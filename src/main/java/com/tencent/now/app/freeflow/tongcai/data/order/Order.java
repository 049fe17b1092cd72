package com.tencent.now.app.freeflow.tongcai.data.order;

/**
 * A carrier free-flow order: the phone number it is for, its state (3, 4 and 5 are in effect) and
 * its period.
 */
public class Order {
    public String mobile;
    public int state;
    public long startTime;
    public long endTime;

    @Override
    public String toString() {
        return "Order{mobile=" + mobile + ", state=" + state + ", startTime=" + startTime + ", endTime=" + endTime + "}";
    }
}
