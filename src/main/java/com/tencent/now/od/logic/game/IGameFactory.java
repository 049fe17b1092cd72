/*
 * Builds a game for a room and reports it through the listener.
 */
package com.tencent.now.od.logic.game;

public interface IGameFactory {

  void createGame(final int roomId, int result, byte[] detail, IGameManager.IGetGameResultListener listener);
}
