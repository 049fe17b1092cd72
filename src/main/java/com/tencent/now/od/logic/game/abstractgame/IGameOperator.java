/*
 * Defines the mic and stage actions a game offers. Each action is asynchronous and reports back
 * through one result callback carrying a success flag, an error code and a message.
 */
package com.tencent.now.od.logic.game.abstractgame;

import android.app.Activity;

/**
 * 玩法的上下麦、排麦和环节操作。
 */
public interface IGameOperator {

  /** 申请上麦：进入 seatType 对应的等待列表 */
  void applyForMic(int seatType, IOperateResultListener listener, Activity activity);

  /** 退出等待列表 */
  void exitWaitingList(IOperateResultListener listener);

  /** 自己下麦 */
  void leaveMic(IOperateResultListener listener);

  /** 管理员切换到下一环节 */
  void adminChangeToNextStage(IOperateResultListener listener);

  /** 管理员把用户抱上麦 */
  void pushToMic(long uid, IOperateResultListener listener);

  /** 管理员把用户抱下麦 */
  void pullOutOfMic(long uid, IOperateResultListener listener);

  interface IOperateResultListener {

    /**
     * errCode and errMsg describe a failure. Both operators in this code pass -1 for timeouts, and
     * DrawGameOperator passes result 0 as the code on success.
     */
    void onOperateResult(boolean isSuccess, int errCode, String errMsg);
  }
}
