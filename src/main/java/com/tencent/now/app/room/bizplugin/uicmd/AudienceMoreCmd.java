package com.tencent.now.app.room.bizplugin.uicmd;

import com.tencent.now.app.room.framework.BaseRoomUICmd;

/**
 *
 * 观众更多事件
 */
public class AudienceMoreCmd extends BaseRoomUICmd {
}
