/*
 * Callback types for game fetches and switches, plus an observer base class whose hooks do nothing
 * by default, so subclasses override only what they need.
 */
package com.tencent.now.od.logic.game;

import com.tencent.now.od.logic.common.eventcenter.IODObservable;

public interface IGameManager {

  /**
   * 获取或者切换玩法的回调
   */
  interface IGetGameResultListener {

    void onGetGameResult(GameResult gameResult);
  }

  interface ISwitchGameResultListener {

    void onSwitchGameResult(boolean bSuccess);
  }

  /**
   * 观察玩法的变化
   */
  abstract class GameObserver implements IODObservable.Observer {

    /**
     * 玩法改变
     *
     * @param gameId 玩法id
     */
    public void onGameChanged(int gameId) {
    }

    /**
     * 玩法切换
     * @param oldGameId 切换前的玩法id
     * @param newGameId 切换后的玩法id
     */
    public void onGameSwitched(int oldGameId, int newGameId) {
    }

    /**
     * GameManager calls this right after each onGameChanged or onGameSwitched.
     */
    public void onFinished() {
    }
  }
}
