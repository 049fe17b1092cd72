/*
 * Contract for per-game helpers that add a game's plugins to a room plugin manager and later
 * remove them.
 */
package com.tencent.now.od.now_room.room.pluginconfig.game;

import com.tencent.now.app.room.framework.IRoomPluginManager;

public interface IGamePluginManager {
  void registerPlugins(IRoomPluginManager pIRoomPluginManager, boolean pIsRevert);

  void unregisterPlugins(IRoomPluginManager pIRoomPluginManager);
}
