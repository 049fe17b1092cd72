package com.tencent.now.od.logic.game.drawgame;

import com.tencent.now.od.logic.core.av.impl.ODAVRoom;
import com.tencent.now.od.logic.game.GameResult;
import com.tencent.now.od.logic.game.IGameFactory;
import com.tencent.now.od.logic.game.IGameManager;

/**
 * 画题接龙的生成类。嘉宾席来自房间舞台，游戏总是立即生成。
 */
public class DrawGameFactory implements IGameFactory {

  @Override
  public void createGame(int roomId, int result, byte[] detail, IGameManager.IGetGameResultListener listener) {
    DrawGame game = new DrawGame(roomId);
    game.setMicActiveStateListener(ODAVRoom.getInstance().getMicActiveRegister());
    listener.onGetGameResult(new GameResult(0, "", true, game));
  }
}
