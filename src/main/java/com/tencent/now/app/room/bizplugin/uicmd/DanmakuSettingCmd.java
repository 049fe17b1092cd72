package com.tencent.now.app.room.bizplugin.uicmd;

import com.tencent.now.app.room.framework.BaseRoomUICmd;

/**
 *
 * 弹幕设置指令
 */

public class DanmakuSettingCmd extends BaseRoomUICmd {
}
