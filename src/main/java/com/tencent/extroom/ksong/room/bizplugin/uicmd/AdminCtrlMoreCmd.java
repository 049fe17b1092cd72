/*
 * Room UI command with no fields beyond its base.
 */
package com.tencent.extroom.ksong.room.bizplugin.uicmd;

import com.tencent.now.app.room.framework.BaseRoomUICmd;

public class AdminCtrlMoreCmd extends BaseRoomUICmd {
}
