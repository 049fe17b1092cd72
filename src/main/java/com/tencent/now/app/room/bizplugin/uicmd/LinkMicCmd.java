package com.tencent.now.app.room.bizplugin.uicmd;

import com.tencent.now.app.room.framework.BaseRoomUICmd;

/**
 *
 * 连麦显示或关闭命令
 */

public class LinkMicCmd extends BaseRoomUICmd {
}
