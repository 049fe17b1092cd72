/*
 * Room UI command carrying an admin flag and a raw byte payload, both unset by default.
 */
package com.tencent.now.app.room.bizplugin.uicmd;

import com.tencent.now.app.room.framework.BaseRoomUICmd;

/**
 *
 * 点击房间内管理员通知，弹框显示是否为房管
 */

public class RoomAdminCmd extends BaseRoomUICmd {
    public boolean adminFlag;
    public byte[] payload;
}
