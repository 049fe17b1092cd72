/*
 * Heartbeat event typed FLAG_START (1) or FLAG_END (1024) by sendHeartBeat.
 */
package com.tencent.component.av;

public class HeartBeatEvent {
    public static int FLAG_START = 1;
    public static int FLAG_END = 1024;
    public int type;

    public HeartBeatEvent(int type) {
        this.type = type;
    }
}
