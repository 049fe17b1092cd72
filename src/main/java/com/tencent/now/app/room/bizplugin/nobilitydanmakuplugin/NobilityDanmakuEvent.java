/*
 * Plain data carrier for a nobility danmaku jump: the sender's nickname, portrait, uid, level,
 * type and message text.
 */
package com.tencent.now.app.room.bizplugin.nobilitydanmakuplugin;

/**
 * 贵族弹幕跳转信息
 */
public class NobilityDanmakuEvent
{
    public String nickname;
    public String portraitUrl;
    public long uid;
    public int level;
    public int type;
    public String message;
}
