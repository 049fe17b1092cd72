package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import com.tencent.now.app.room.framework.BaseRoomUICmd;

/**
 * Hands a logic's UI commands to its plugin, which sends them through the room's command center.
 */
public interface ODUICommandDeliver {

  void deliver(BaseRoomUICmd cmd);
}
