/*
 * Game operations for the radio stage, plus a host call that turns link-mic on or off.
 */
package com.tencent.now.od.logic.game.fmgame;

import com.tencent.now.od.logic.game.abstractgame.IGameOperator;

/**
 * 电台的操作，另有主播开关连麦。
 */
public interface IFmStageOperator extends IGameOperator {

  void switchLinkMic(IOperateResultListener listener);
}
