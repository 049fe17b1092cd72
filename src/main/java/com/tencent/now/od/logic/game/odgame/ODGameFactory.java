/*
 * Ignores result and detail and always builds an ODGame. It wires in the AV room's mic-active
 * register and reports a GameResult with code 0 to the listener before returning.
 */
package com.tencent.now.od.logic.game.odgame;

import com.tencent.now.od.logic.core.av.impl.ODAVRoom;
import com.tencent.now.od.logic.game.GameResult;
import com.tencent.now.od.logic.game.IGameFactory;
import com.tencent.now.od.logic.game.IGameManager;

/**
 * 交友玩法的生成类。嘉宾席来自房间舞台，不需要玩法数据，游戏总是立即生成。
 */
public class ODGameFactory implements IGameFactory {

  @Override
  public void createGame(int roomId, int result, byte[] detail, IGameManager.IGetGameResultListener listener) {
    ODGame game = new ODGame(roomId);
    game.setMicActiveStateListener(ODAVRoom.getInstance().getMicActiveRegister());
    listener.onGetGameResult(new GameResult(0, "", true, game));
  }
}
