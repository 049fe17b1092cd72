/*
 * Room UI command with one integer field, inputMethod, starting at zero.
 */
package com.tencent.now.app.room.bizplugin.uicmd;

import com.tencent.now.app.room.framework.BaseRoomUICmd;

/**
 *
 * 聊天输入框
 */

public class ChatInputMethodCmd extends BaseRoomUICmd {
    public int inputMethod = 0;
}
