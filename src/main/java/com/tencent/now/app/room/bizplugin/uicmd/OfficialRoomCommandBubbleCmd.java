package com.tencent.now.app.room.bizplugin.uicmd;

import com.tencent.now.app.room.framework.BaseRoomUICmd;

/**
 * 显示官方直播间命令泡泡
 */

public class OfficialRoomCommandBubbleCmd extends BaseRoomUICmd {

}
