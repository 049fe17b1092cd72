/*
 * Holds a numeric code and an on/off flag, optionally tagged with a microphone operation or a
 * channel, and converts between those enums and integer codes. Each constructor sets at most one
 * of operate or channel, so the other stays null. For valid values the converters are inverses:
 * toChannelId maps 0–4 to the five channels and channelIdToCode maps them back, while
 * micOperateToCode gives 0 for open and 1 for close.
 */
package com.tencent.now.od.logic.core.report.reporterItems;

public class OperatorLogicItem {
    public enum channelId {weChat, friendCircle, QQ, qZone, microBlog,invalid}
    public enum micOperate {open, close, invalid}

    int code;
    micOperate operate;
    channelId channel;
    boolean enabled;

    public OperatorLogicItem(int code, boolean enabled) {
        this.code = code;
        this.enabled = enabled;
    }

    public OperatorLogicItem(int code, micOperate operate, boolean enabled) {
        this.code = code;
        this.operate = operate;
        this.enabled = enabled;
    }

    public OperatorLogicItem(int code, channelId channel, boolean enabled) {
        this.code = code;
        this.channel = channel;
        this.enabled = enabled;
    }

    public int getCode() {
        return code;
    }

    public channelId getChannel() {
        return channel;
    }

    public micOperate getOperate() {
        return operate;
    }

    public boolean getEnabled() {
        return enabled;
    }

    /**
     * Any code outside 0..4, e.g. 7, yields invalid; channelIdToCode(invalid) returns -1, so -1
     * and 7 both map to invalid but only -1 comes back out.
     */
    public static channelId toChannelId(int code) {
        switch (code) {
            case 0: return channelId.weChat;
            case 1: return channelId.friendCircle;
            case 2: return channelId.QQ;
            case 3: return channelId.qZone;
            case 4: return channelId.microBlog;
            default: return channelId.invalid;
        }
    }

    /**
     * Never yields invalid: true gives open (code 0) and false gives close (code 1).
     */
    public static micOperate toMicOperate(boolean enabled) {
        return enabled ? micOperate.open : micOperate.close;
    }

    /**
     * invalid falls to default and returns -1; a null argument throws, because a switch on an enum
     * dereferences it.
     */
    public static int micOperateToCode(micOperate micOperate) {
        switch (micOperate) {
            case open: return 0;
            case close: return 1;
            default: return -1;
        }
    }

    public static int channelIdToCode(channelId channelId) {
        switch (channelId) {
            case weChat: return 0;
            case friendCircle: return 1;
            case QQ: return 2;
            case qZone: return 3;
            case microBlog: return 4;
            default: return -1;
        }
    }
}
