/*
 * Makes one button show and act on the current user's place in the free-play game. The constructor
 * observes the game's seat list and waiting list and sets the state once. Every change reruns
 * updateState, which checks the seats first, then the waiting list, and otherwise falls back to
 * idle. A click reads the button's current state and asks the game operator to leave the mic,
 * leave the queue or apply for a seat, and one shared listener shows failures. destroy removes the
 * click listener and both observers.
 */
package com.tencent.now.od.ui.game.freeplaygame.controller;

import android.app.Activity;
import android.view.View;

import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.od.logic.core.ODCore;
import com.tencent.now.od.logic.game.abstractgame.DatingListUtils;
import com.tencent.now.od.logic.game.abstractgame.IGameOperator;
import com.tencent.now.od.logic.game.abstractgame.IVipSeatList;
import com.tencent.now.od.logic.game.abstractgame.IVipWaitingList;
import com.tencent.now.od.logic.game.freeplaygame.FreePlayGame;
import com.tencent.now.od.logic.kernel.usermgr.IODUser;
import com.tencent.now.od.logic.kernel.usermgr.UserManager;
import com.tencent.now.od.ui.game.freeplaygame.widget.FreePlayJoinGameView;
import com.tencent.now.od.ui.game.odgame.widget.JoinGameView;

/**
 * 甜蜜派对上麦按钮：按自己在座位上 / 排麦中 / 都不在显示；申请上麦按自己的性别选座位类型（女 2，其他 1），
 * 取消排麦，下麦。
 */
public class FreePlayJoinGameViewController {

  private final FreePlayGame game;
  private final FreePlayJoinGameView joinGameView;
  private final Activity activity;

  private final IVipSeatList.IVipListObserver seatListObserver = new IVipSeatList.IVipListObserver() {
    @Override
    public void onSeatListChanged() {
      updateState();
    }

    @Override
    public void onSeatChanged(int index, int flag) {
      updateState();
    }
  };

  private final IVipWaitingList.IVipWaitingListObserver waitingObserver = new IVipWaitingList.IVipWaitingListObserver() {
    @Override
    public void onWaitingListChanged() {
      updateState();
    }
  };

  /**
   * One listener is shared by all three operations; success shows nothing here.
   */
  private final IGameOperator.IOperateResultListener resultListener = new IGameOperator.IOperateResultListener() {
    @Override
    public void onOperateResult(boolean isSuccess, int errCode, String errMsg) {
      if (!isSuccess) {
        UIUtil.showToast(errMsg != null && errMsg.length() > 0 ? errMsg : "操作失败", false);
      }
    }
  };

  public FreePlayJoinGameViewController(FreePlayGame game, FreePlayJoinGameView joinGameView, Activity activity) {
    this.game = game;
    this.joinGameView = joinGameView;
    this.activity = activity;
    joinGameView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onJoinClick();
      }
    });
    game.getVipSeatList().getObManager().addObserver(seatListObserver);
    game.getWaitingList().getObManager().addObserver(waitingObserver);
    updateState();
  }

  private void onJoinClick() {
    IGameOperator operator = game.getGameOperator();
    // The action depends on the state updateState last set on the view.
    switch (joinGameView.getState()) {
      case JoinGameView.STATE_ON_SEAT:
        operator.leaveMic(resultListener);
        break;
      case JoinGameView.STATE_WAITING:
        operator.exitWaitingList(resultListener);
        break;
      default:
        IODUser self = UserManager.getInstance().getSelfUser();
        // Example: a self user with gender 2 applies with seat type 2, while gender 1, any other
        // value or no self user applies with 1.
        operator.applyForMic(self != null && self.getGender() == 2 ? 2 : 1, resultListener, activity);
        break;
    }
  }

  private void updateState() {
    long self = ODCore.getCurrentUin();
    // Seats are checked before the queue, so a user found in both shows as seated.
    if (DatingListUtils.findSeatByUserId(game.getVipSeatList(), self, true) != null) {
      joinGameView.setState(JoinGameView.STATE_ON_SEAT);
      return;
    }
    for (IODUser user : game.getWaitingList().getAllUsers()) {
      // self != 0 keeps a current uin of 0 from matching any entry; null entries are skipped.
      if (user != null && self != 0 && user.getUserIdLong() == self) {
        joinGameView.setState(JoinGameView.STATE_WAITING);
        return;
      }
    }
    // Reached when the user is neither seated nor waiting, so the next click applies for the mic.
    joinGameView.setState(JoinGameView.STATE_IDLE);
  }

  public void destroy() {
    joinGameView.setOnClickListener(null);
    game.getVipSeatList().getObManager().removeObserver(seatListObserver);
    game.getWaitingList().getObManager().removeObserver(waitingObserver);
  }
}
