package com.tencent.now.od.logic.game.drawgame;

import com.tencent.now.od.logic.game.odgame.ODGame;

/**
 * 画题接龙：交友玩法上加画板和猜题，嘉宾席与交友玩法相同（GameLogicUtil 把它按交友玩法处理）。
 */
public class DrawGame extends ODGame {

  private final DrawGameBasicInfo basicInfo = new DrawGameBasicInfo();

  public DrawGame(int roomId) {
    super(roomId);
  }

  public IDrawGameBasicInfo getBasicInfo() {
    return basicInfo;
  }

  @Override
  public int getGameType() {
    return 4;
  }

  @Override
  public String getGameName() {
    return "画题接龙";
  }
}
