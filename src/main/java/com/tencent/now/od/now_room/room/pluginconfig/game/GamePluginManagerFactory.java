/*
 * Maps each integer game id to one shared plugin manager, so that room code can fetch the manager
 * for the current game and have it register or remove that game's room plugins. The five managers
 * are built once, when the class loads.
 */
package com.tencent.now.od.now_room.room.pluginconfig.game;

import com.tencent.now.od.logic.game.GameId;
import com.tencent.now.od.now_room.room.pluginconfig.game.drawgame.DrawGamePluginManager;
import com.tencent.now.od.now_room.room.pluginconfig.game.fmgame.FmGamePluginManager;
import com.tencent.now.od.now_room.room.pluginconfig.game.freeplaygame.FreePlayGamePluginManager;
import com.tencent.now.od.now_room.room.pluginconfig.game.meleegame.MeleeGamePluginManager;
import com.tencent.now.od.now_room.room.pluginconfig.game.odgame.ODGamePluginManager;

import java.util.HashMap;
import java.util.Map;

public class GamePluginManagerFactory extends GameId {
  /**
   * Keys are 0 to 4, each bound to one instance. The insertion order of 3 before 2 has no effect
   * on lookups.
   */
  private static Map<Integer, IGamePluginManager> pluginManagers = new HashMap<Integer, IGamePluginManager>() {
    {
      put(0, new ODGamePluginManager());
      put(1, new MeleeGamePluginManager());
      put(3, new FmGamePluginManager());
      put(2, new FreePlayGamePluginManager());
      put(4, new DrawGamePluginManager());
    }
  };

  /**
   * Returns null for any id outside 0 to 4, so callers get no manager for an unknown game.
   */
  public static IGamePluginManager getPluginManager(int pGameId) {
    return pluginManagers.get(pGameId);
  }
}
