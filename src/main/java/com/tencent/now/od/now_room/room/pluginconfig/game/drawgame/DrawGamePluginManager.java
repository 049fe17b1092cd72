/*
 * Adds the draw-and-guess game plugin to a room's plugin manager and removes the plugins of this
 * game by class when the game ends.
 */
package com.tencent.now.od.now_room.room.pluginconfig.game.drawgame;

import com.tencent.now.app.room.framework.IRoomPluginManager;
import com.tencent.now.app.room.framework.RoomPluginConfig;
import com.tencent.now.od.now_room.R;
import com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin.DrawGuessGamePlugin;
import com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin.ODTopWealthSeatPlugin;
import com.tencent.now.od.now_room.room.pluginconfig.game.IGamePluginManager;

public class DrawGamePluginManager implements IGamePluginManager {
  @Override
  public void registerPlugins(IRoomPluginManager pIRoomPluginManager, boolean pIsRevert) {
    // Binds the plugin at create order to the game container and to the chat list, music control,
    // privilege block and second-row views. That is one view more than the other game managers
    // pass.
    pIRoomPluginManager
        .registerPlugin(DrawGuessGamePlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, R.id.gameUIContainer,
            R.id.lv_chat_msg, R.id.music_control_view,
            R.id.privilege_block, R.id.fllrv_second_row_line);
  }

  @Override
  public void unregisterPlugins(IRoomPluginManager pIRoomPluginManager) {
    // Removal is keyed by plugin class alone, so no view ids are needed here.
    pIRoomPluginManager.unregisterPlugin(DrawGuessGamePlugin.class);
    pIRoomPluginManager.unregisterPlugin(ODTopWealthSeatPlugin.class);
  }
}
