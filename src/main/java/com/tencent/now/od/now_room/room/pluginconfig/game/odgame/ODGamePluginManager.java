/*
 * Adds the dating game plugin and the top wealth seat plugin to a room's plugin manager, then
 * removes both by class. The registration flag affects only the init order of the wealth seat
 * plugin.
 */
package com.tencent.now.od.now_room.room.pluginconfig.game.odgame;

import com.tencent.now.app.room.framework.IRoomPluginManager;
import com.tencent.now.app.room.framework.RoomPluginConfig;
import com.tencent.now.od.now_room.R;
import com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin.DatingGamePlugin;
import com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin.ODTopWealthSeatPlugin;
import com.tencent.now.od.now_room.room.pluginconfig.game.IGamePluginManager;

public class ODGamePluginManager implements IGamePluginManager {
  @Override
  public void registerPlugins(IRoomPluginManager pIRoomPluginManager, boolean pIsRevert) {
    // The game plugin is always registered at create order, bound to the game container, chat
    // list, music control and privilege block views.
    pIRoomPluginManager
        .registerPlugin(DatingGamePlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, R.id.gameUIContainer, R.id.lv_chat_msg, R.id.music_control_view,
            R.id.privilege_block);

    // The wealth seat plugin defaults to create order. When the flag is true it moves to the
    // enter-room order instead. For example, registerPlugins(m, true) uses
    // PLUGIN_INIT_ORDER_ENTERROOM, while false keeps PLUGIN_INIT_ORDER_CREATE.
    RoomPluginConfig.PLUGIN_INIT_ORDER wealthOrder = RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE;
    if (pIsRevert) {
      wealthOrder = RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM;
    }
    pIRoomPluginManager
        .registerPlugin(ODTopWealthSeatPlugin.class, wealthOrder, R.id.topWealthLayout);

  }

  @Override
  public void unregisterPlugins(IRoomPluginManager pIRoomPluginManager) {
    // Removes the game plugin first, then the wealth seat plugin, matching the order of
    // registration.
    pIRoomPluginManager.unregisterPlugin(DatingGamePlugin.class);
    pIRoomPluginManager.unregisterPlugin(ODTopWealthSeatPlugin.class);
  }
}
