package com.tencent.now.app.room.bizplugin.uicmd;

import com.tencent.now.app.room.framework.BaseRoomUICmd;

/**
 * 主播更多按钮点击事件
 *
 */

public class AnchorMoreCmd extends BaseRoomUICmd {
}
