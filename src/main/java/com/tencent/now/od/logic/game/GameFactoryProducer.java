/*
 * Maps each supported game id to one shared factory instance, built once when the class loads, and
 * hands that instance out by id.
 */
package com.tencent.now.od.logic.game;

import com.tencent.now.od.logic.game.drawgame.DrawGameFactory;
import com.tencent.now.od.logic.game.fmgame.FmGameFactory;
import com.tencent.now.od.logic.game.freeplaygame.FreePlayGameFactory;
import com.tencent.now.od.logic.game.meleegame.MeleeGameFactory;
import com.tencent.now.od.logic.game.odgame.ODGameFactory;

import java.util.HashMap;
import java.util.Map;

public class GameFactoryProducer extends GameId {

  /**
   * Keyed by the five GameId constants; every lookup of the same id returns the same factory
   * object.
   */
  private static Map<Integer, IGameFactory> factories = new HashMap<Integer, IGameFactory>() {
    {
      put(GAMEID_OD, new ODGameFactory());
      put(GAMEID_MELEE, new MeleeGameFactory());
      put(GAMEID_FM, new FmGameFactory());
      put(GAMEID_FREE_PLAY, new FreePlayGameFactory());
      put(GAMEID_DRAW, new DrawGameFactory());
    }
  };

  /**
   * Returns null for any id not in the map, such as -1.
   */
  public static IGameFactory getFactory(int id) {
    return factories.get(id);
  }
}
