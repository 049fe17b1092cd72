/*
 * Declares the numeric ids of the five supported play modes, shared by subclasses.
 */
package com.tencent.now.od.logic.game;

public abstract class GameId {
  // 目前支持的玩法id号
  public static final int GAMEID_OD = 0;
  public static final int GAMEID_MELEE = 1;
  public static final int GAMEID_FM = 3;
  public static final int GAMEID_FREE_PLAY = 2;
  public static final int GAMEID_DRAW = 4;
}
