package com.tencent.now.app.room.bizplugin.uicmd;

import com.tencent.now.app.room.framework.BaseRoomUICmd;

/**
 *
 * 观众点击连麦事件
 */

public class AudienceRequestLinkmicCmd extends BaseRoomUICmd {
}
