package com.tencent.now.app.room.bizplugin.uicmd;

import com.tencent.now.app.room.framework.BaseRoomUICmd;

/**
 *
 * 主播点击连麦按钮事件
 */
public class AnchorOpenLinkCmd extends BaseRoomUICmd {
}
