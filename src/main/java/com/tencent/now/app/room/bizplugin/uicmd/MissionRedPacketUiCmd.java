package com.tencent.now.app.room.bizplugin.uicmd;

import com.tencent.now.app.room.framework.BaseRoomUICmd;

/**
 *
 * 天天红包的Ui cmd
 */

public class MissionRedPacketUiCmd extends BaseRoomUICmd {
}
