/*
 * Room UI command wrapping one ChatEvent, which stays null until set.
 */
package com.tencent.now.app.room.bizplugin.uicmd;

import com.tencent.now.app.room.framework.BaseRoomUICmd;
import com.tencent.now.app.videoroom.chat.ChatEvent;

/**
 *
 * 聊天显示指令
 */

public class ChatViewCmd extends BaseRoomUICmd {
    public ChatEvent chatEvent;
}
