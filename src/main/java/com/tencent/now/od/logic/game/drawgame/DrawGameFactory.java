/*
 * Builds a DrawGame for a room and attaches the mic activity register of the AV room. If result is
 * 0 and the detail bytes parse with basic info, that info seeds the game; otherwise the game
 * refreshes. The listener is then called synchronously with a success result carrying the game,
 * even when the detail was missing or could not be parsed.
 */
package com.tencent.now.od.logic.game.drawgame;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.tencent.now.od.logic.core.av.impl.ODAVRoom;
import com.tencent.now.od.logic.game.GameResult;
import com.tencent.now.od.logic.game.IGameFactory;
import com.tencent.now.od.logic.game.IGameManager;
import com.tencent.protobuf.echoDrawAndGuess.nano.GetDrawAndGuessGameInfoRsp;

/**
 * 画题接龙的生成类。嘉宾席来自房间舞台，游戏总是立即生成；玩法详情带了本局信息就直接用，否则去拉取。
 */
public class DrawGameFactory implements IGameFactory {

  @Override
  public void createGame(int roomId, int result, byte[] detail, IGameManager.IGetGameResultListener listener) {
    DrawGame game = new DrawGame(roomId);
    game.setMicActiveStateListener(ODAVRoom.getInstance().getMicActiveRegister());
    GetDrawAndGuessGameInfoRsp rsp = null;
    // With a nonzero result or null detail, rsp stays null and the refresh branch runs. A parse
    // failure is printed and also falls through to refresh.
    if (result == 0 && detail != null) {
      try {
        rsp = GetDrawAndGuessGameInfoRsp.parseFrom(detail);
      } catch (InvalidProtocolBufferNanoException e) {
        e.printStackTrace();
      }
    }
    if (rsp != null && rsp.basicInfo != null) {
      game.updateBasicInfo(rsp.basicInfo);
    } else {
      game.refresh();
    }
    listener.onGetGameResult(new GameResult(0, "", true, game));
  }
}
