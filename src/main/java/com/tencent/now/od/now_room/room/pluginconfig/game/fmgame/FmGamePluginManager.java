/*
 * Adds the room notice plugin and the FM game plugin to a room's plugin manager, then removes both
 * by class. Both plugins are registered at create order, and the flag does not change anything
 * here.
 */
package com.tencent.now.od.now_room.room.pluginconfig.game.fmgame;

import com.tencent.now.app.room.framework.IRoomPluginManager;
import com.tencent.now.app.room.framework.RoomPluginConfig;
import com.tencent.now.od.now_room.R;
import com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin.FmGamePlugin;
import com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin.ODRoomNoticePlugin;
import com.tencent.now.od.now_room.room.pluginconfig.game.IGamePluginManager;

public class FmGamePluginManager implements IGamePluginManager {
  @Override
  public void registerPlugins(IRoomPluginManager pIRoomPluginManager, boolean pIsRevert) {
    // The notice plugin gets only the room notice view. It is registered before the game plugin.
    pIRoomPluginManager
        .registerPlugin(ODRoomNoticePlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, R.id.room_notice);
    // The game plugin is bound to the game container plus the chat list, music control and
    // privilege block views.
    pIRoomPluginManager
        .registerPlugin(FmGamePlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, R.id.gameUIContainer,
            R.id.lv_chat_msg, R.id.music_control_view,
            R.id.privilege_block);
  }

  @Override
  public void unregisterPlugins(IRoomPluginManager pIRoomPluginManager) {
    // Removes the plugins in the reverse of their registration order: the game plugin first, then
    // the notice.
    pIRoomPluginManager.unregisterPlugin(FmGamePlugin.class);
    pIRoomPluginManager.unregisterPlugin(ODRoomNoticePlugin.class);
  }
}
