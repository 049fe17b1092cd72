/*
 * Static helpers over the GameId constants: they test ids, fold the draw mode into OD, ask the
 * GameManager singleton to switch between fixed pairs, and give the allowed switch directions.
 */
package com.tencent.now.od.logic.game;

public class GameLogicUtil extends GameId {

  /**
   * 判断是否是有效的玩法id
   *
   * @param gameId 玩法id
   * @return true: 有效; false:无效
   */
  public static boolean isValidGameId(final int gameId) {
    // Accepts exactly the five ids 0 to 4; anything else, such as -1, is invalid.
    return gameId == GAMEID_OD || gameId == GAMEID_MELEE || gameId == GAMEID_FM || gameId == GAMEID_DRAW || gameId == GAMEID_FREE_PLAY;
  }

  public static boolean isOdGame(final int gameId) {
    return gameId == GAMEID_OD;
  }

  public static boolean isMeleeGame(final int gameId) {
    return gameId == GAMEID_MELEE;
  }

  public static boolean isDrawGame(final int gameId) {
    return gameId == GAMEID_DRAW;
  }

  public static boolean isFmGame(final int gameId) {
    return gameId == GAMEID_FM;
  }

  public static boolean isFreePlayGame(final int gameId) {
    return gameId == GAMEID_FREE_PLAY;
  }

  /** 将画题接龙统一按 OD 玩法处理 */
  public static int normalizeGameId(final int gameId) {
    // Only 4 changes: normalizeGameId(4) is 0, while 3 stays 3.
    return gameId == GAMEID_DRAW ? GAMEID_OD : gameId;
  }

  /**
   * Like the other shortcuts, this is dropped without any callback if GameManager already has a
   * switch pending.
   */
  public static void switchOdToDraw(IGameManager.ISwitchGameResultListener listener) {
    GameManager.getInstance().switchGame(GAMEID_OD, GAMEID_DRAW, listener);
  }

  public static void switchDrawToOd(IGameManager.ISwitchGameResultListener listener) {
    GameManager.getInstance().switchGame(GAMEID_DRAW, GAMEID_OD, listener);
  }

  public static void switchOdToMelee(IGameManager.ISwitchGameResultListener listener) {
    GameManager.getInstance().switchGame(GAMEID_OD, GAMEID_MELEE, listener);
  }

  public static void switchMeleeToOd(IGameManager.ISwitchGameResultListener listener) {
    GameManager.getInstance().switchGame(GAMEID_MELEE, GAMEID_OD, listener);
  }

  /**
   * From draw only to OD; from OD to melee or to OD itself; every other source, melee included,
   * gives false, so canSwitchGame(1, 0) is false.
   */
  public static boolean canSwitchGame(int sourceGameId, int dstGameId) {
    boolean canSwitch = false;
    switch (sourceGameId) {
      case GAMEID_DRAW:
        canSwitch = dstGameId == GAMEID_OD;
        break;
      case GAMEID_OD:
        canSwitch = dstGameId == GAMEID_MELEE || dstGameId == GAMEID_OD;
        break;
      default:
        // do nothing
    }
    return canSwitch;
  }
}
