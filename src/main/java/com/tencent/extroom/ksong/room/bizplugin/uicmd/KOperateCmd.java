/*
 * Room UI command carrying two boolean flags, both false by default.
 */
package com.tencent.extroom.ksong.room.bizplugin.uicmd;

import com.tencent.now.app.room.framework.BaseRoomUICmd;

public class KOperateCmd extends BaseRoomUICmd {
    public boolean primaryFlag = false;
    public boolean secondaryFlag = false;
}
