/*
 * Drives the melee join button from the current user's position and routes its clicks to the game
 * operator. The seat-list and waiting-list observers both call updateState, which picks one of
 * three states. The blue and red buttons apply for that team. The exit button leaves the mic or
 * the waiting list, depending on the state shown. Failures surface as a toast; successes change
 * nothing here directly and wait for the list events to update the state.
 */
package com.tencent.now.od.ui.game.meleegame.controller;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.od.logic.core.ODCore;
import com.tencent.now.od.logic.game.abstractgame.IGameOperator;
import com.tencent.now.od.logic.game.abstractgame.IVipSeatList;
import com.tencent.now.od.logic.game.abstractgame.IVipWaitingList;
import com.tencent.now.od.logic.game.meleegame.IMeleeVipSeat;
import com.tencent.now.od.logic.game.meleegame.MeleeGame;
import com.tencent.now.od.logic.game.meleegame.TeamType;
import com.tencent.now.od.logic.kernel.usermgr.IODUser;
import com.tencent.now.od.ui.game.meleegame.widget.MeleeStageJoinGameView;

/**
 * 团战上麦按钮：按自己是否在队伍座位上、是否在排队显示；加入蓝/红队排队，取消排队，下麦。
 */
public class MeleeStageJoinGameViewController {

  private final MeleeGame game;
  private final MeleeStageJoinGameView joinGameView;
  private final FragmentManager fragmentManager;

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

  private final IGameOperator.IOperateResultListener resultListener = new IGameOperator.IOperateResultListener() {
    @Override
    public void onOperateResult(boolean isSuccess, int errCode, String errMsg) {
      if (!isSuccess) {
        // Shows the server's message, or a generic failure text when that message is null or
        // empty.
        UIUtil.showToast(errMsg != null && errMsg.length() > 0 ? errMsg : "操作失败", false);
      }
    }
  };

  public MeleeStageJoinGameViewController(MeleeGame game, MeleeStageJoinGameView joinGameView,
      FragmentManager fragmentManager) {
    this.game = game;
    this.joinGameView = joinGameView;
    this.fragmentManager = fragmentManager;
    joinGameView.getBlueButton().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        applyForTeam(TeamType.BLUE);
      }
    });
    joinGameView.getRedButton().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        applyForTeam(TeamType.RED);
      }
    });
    joinGameView.getExitButton().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Any state other than on-seat, including idle, sends the exit-waiting-list request.
        if (joinGameView.getState() == MeleeStageJoinGameView.STATE_ON_SEAT) {
          game.getMeleeGameOperator().leaveMic(resultListener);
        } else {
          game.getMeleeGameOperator().exitWaitingList(resultListener);
        }
      }
    });
    game.getMeleeVipSeatList().getObManager().addObserver(seatListObserver);
    game.getMeleeWaitingList().getObManager().addObserver(waitingObserver);
    updateState();
  }

  private void applyForTeam(int teamType) {
    // When the view's context is not an Activity, null is passed to the operator.
    Activity activity = joinGameView.getContext() instanceof Activity ? (Activity) joinGameView.getContext() : null;
    game.getMeleeGameOperator().applyForMic(teamType, resultListener, activity);
  }

  private void updateState() {
    // A uin of 0 never matches either loop, so such a user always ends up idle.
    long selfUid = ODCore.getCurrentUin();
    // The loop order sets precedence: a team seat wins over the waiting list, which wins over
    // idle. The host seat is skipped, so the host is never shown as seated by this check.
    for (IMeleeVipSeat seat : game.getMeleeVipSeatList().getSeats()) {
      if (seat.getSeatType() != TeamType.HOST && selfUid != 0 && seat.getUserId() == selfUid) {
        joinGameView.setState(MeleeStageJoinGameView.STATE_ON_SEAT);
        return;
      }
    }
    for (IODUser user : game.getMeleeWaitingList().getAllUsers()) {
      // Null entries in the waiting list are skipped.
      if (user != null && selfUid != 0 && user.getUserIdLong() == selfUid) {
        joinGameView.setState(MeleeStageJoinGameView.STATE_WAITING);
        return;
      }
    }
    joinGameView.setState(MeleeStageJoinGameView.STATE_IDLE);
  }

  public void destroy() {
    game.getMeleeVipSeatList().getObManager().removeObserver(seatListObserver);
    game.getMeleeWaitingList().getObManager().removeObserver(waitingObserver);
  }
}
