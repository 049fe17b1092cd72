/*
 * Room UI command carrying a badge count and a visibility flag, zero and false until set.
 */
package com.tencent.now.app.room.bizplugin.uicmd;

import com.tencent.now.app.room.framework.BaseRoomUICmd;

/**
 *
 * 更多按钮的相关命令
 */

public class MoreButtonCmd extends BaseRoomUICmd {
    public int badgeCount;

    public boolean visible;

}
