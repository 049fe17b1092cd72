package com.tencent.now.app.room.bizplugin.uicmd;

import com.tencent.now.app.room.framework.BaseRoomUICmd;

/**
 *
 * 送小心心
 */

public class GiveHeartCmd extends BaseRoomUICmd {
}
