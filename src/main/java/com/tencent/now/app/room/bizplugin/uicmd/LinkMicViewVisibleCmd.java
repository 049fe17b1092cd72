/*
 * Room UI command whose withVisibility factory stores the given visibility in the inherited cmdId,
 * which is where receivers must read it.
 */
package com.tencent.now.app.room.bizplugin.uicmd;

import com.tencent.now.app.room.framework.BaseRoomUICmd;

/**
 *
 * 显示连麦小窗口或主播端连麦前端
 */

public class LinkMicViewVisibleCmd extends BaseRoomUICmd {
    public static LinkMicViewVisibleCmd withVisibility(int visibility) {
        LinkMicViewVisibleCmd cmd = new LinkMicViewVisibleCmd();
        cmd.cmdId = visibility;
        return cmd;
    }
}
