package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import com.tencent.now.app.room.framework.BaseRoomUICmd;

/**
 * 房间相关的命令
 */
public class ODRoomCmd extends BaseRoomUICmd {


}
