/*
 * Field-only carrier for a sender's nickname, uid, medal info and text content.
 */
package com.tencent.now.app.videoroom.Event;

import com.tencent.now.app.medal.data.MedalInfo;

public class ChatTipEvent {
    public String nickName;
    public String content;
    public long uid;
    public MedalInfo medalInfo;
}
