package com.tencent.now.od.logic.game.abstractgame;

/**
 * 玩法的公共基类。
 */
public abstract class AbstractGame implements IGame {

  /** 房间标题，默认为玩法名 */
  public String getRoomTitle() {
    return getGameName();
  }

  /**
   * 本地通知的文案。
   *
   * @param roomName 房间名
   * @param hostName 主持人昵称
   */
  public abstract String sgetLocalNotificationContent(String roomName, String hostName);
}
