package com.tencent.now.app.pushpump;

public enum PushType {

    // 临时版本号，用于踢人
    KICKOFF(0),
    // 直播tips
    LIVE_TIPS(1),
    // 小红点
    REDPOINT(2),
    // 旧推送
    OLDPUSH(3),
    // 旧推送，并且推送带的rid为0
    OLDPUSH_NOROOMID(4),
    // 拉取消息
    PULL(5);

    /**
     * The number passed in is not stored; it matches each constant's ordinal.
     */
    PushType(int value) {
    }
}
