/*
 * Adds the free-play game plugin and the room notice plugin to a room's plugin manager, then
 * removes both by class. Both plugins are registered at create order, whatever the flag says.
 */
package com.tencent.now.od.now_room.room.pluginconfig.game.freeplaygame;

import com.tencent.now.app.room.framework.IRoomPluginManager;
import com.tencent.now.app.room.framework.RoomPluginConfig;
import com.tencent.now.od.now_room.R;
import com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin.FreePlayGamePlugin;
import com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin.ODRoomNoticePlugin;
import com.tencent.now.od.now_room.room.pluginconfig.game.IGamePluginManager;

public class FreePlayGamePluginManager implements IGamePluginManager {
  @Override
  public void registerPlugins(IRoomPluginManager pIRoomPluginManager, boolean pIsRevert) {
    // The game plugin is bound to the game container, chat list, music control and privilege block
    // views. It is registered before the notice plugin.
    pIRoomPluginManager
        .registerPlugin(FreePlayGamePlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, R.id.gameUIContainer,
            R.id.lv_chat_msg, R.id.music_control_view,
            R.id.privilege_block);
    pIRoomPluginManager
        .registerPlugin(ODRoomNoticePlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, R.id.room_notice);
  }

  @Override
  public void unregisterPlugins(IRoomPluginManager pIRoomPluginManager) {
    // Removes the plugins in the same order they were registered: the game plugin, then the
    // notice.
    pIRoomPluginManager.unregisterPlugin(FreePlayGamePlugin.class);
    pIRoomPluginManager.unregisterPlugin(ODRoomNoticePlugin.class);
  }
}
