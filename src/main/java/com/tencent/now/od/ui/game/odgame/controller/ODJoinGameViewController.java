/*
 * Drives one JoinGameView from three sources: the stage data and two waiting-list sets, all
 * watched by one observer that recomputes the state. A click reads the state the view currently
 * shows and sends the matching request. The seat callback toasts any error and then recomputes the
 * state from the data. start must come before clicks, and release removes both the observers and
 * the click listener.
 */
package com.tencent.now.od.ui.game.odgame.controller;

import android.app.Activity;
import android.view.View;

import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.od.logic.core.ODCore;
import com.tencent.now.od.logic.seqinfo.CommonSeqData;
import com.tencent.now.od.logic.waiting.CommonListInfo;
import com.tencent.now.od.logic.waiting.CommonSeqWaitingLists;
import com.tencent.now.od.logic.waiting.RoomStageInfo;
import com.tencent.now.od.logic.waiting.SeatInfo;
import com.tencent.now.od.logic.waiting.WaitingUser;
import com.tencent.now.od.ui.game.odgame.widget.JoinGameView;

import java.util.List;
import java.util.Map;

/**
 * 上麦按钮：按自己在舞台（类型 101 座位）和排麦列表里的状态显示；
 * 点“申请上麦”请求座位（不指定座位号，由后台安排或排麦），点“取消排麦”撤回申请，点“下麦”离开座位。
 */
public class ODJoinGameViewController {

  private final RoomStageInfo stageInfo;
  private final CommonSeqWaitingLists waitingLists;
  /**
   * Both waiting-list sets count: being listed in either one shows the waiting state.
   */
  private final CommonSeqWaitingLists otherWaitingLists;
  private final JoinGameView joinGameView;
  private final Activity activity;

  /**
   * Shared by all three data sources, since a change in any of them can change which state
   * applies.
   */
  private final CommonSeqData.DataObserver dataObserver = new CommonSeqData.DataObserver() {
    @Override
    public void onDataChanged() {
      updateState();
    }
  };

  private final RoomStageInfo.Callback seatCallback = new RoomStageInfo.Callback() {
    @Override
    public boolean onResponse(byte[] reqData, byte[] retData, int service, int errorCode, String errorMsg) {
      // A failed request shows the server's message, or a generic one when that message is empty;
      // the state is refreshed either way.
      if (errorCode != 0) {
        UIUtil.showToast(errorMsg != null && errorMsg.length() > 0 ? errorMsg : "操作失败", false);
      }
      updateState();
      return false;
    }

    @Override
    public boolean onError(byte[] reqData, int errorCode) {
      // On a network error only a toast is shown; the state is left as it was.
      UIUtil.showToast("网络超时，请稍后再试", false);
      return false;
    }
  };

  public ODJoinGameViewController(RoomStageInfo stageInfo, CommonSeqWaitingLists waitingLists,
      CommonSeqWaitingLists otherWaitingLists, JoinGameView joinGameView, Activity activity) {
    this.stageInfo = stageInfo;
    this.waitingLists = waitingLists;
    this.otherWaitingLists = otherWaitingLists;
    this.joinGameView = joinGameView;
    this.activity = activity;
  }

  public void start() {
    stageInfo.addObserver(dataObserver);
    waitingLists.addObserver(dataObserver);
    otherWaitingLists.addObserver(dataObserver);
    joinGameView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onJoinClick();
      }
    });
    updateState();
  }

  public void release() {
    stageInfo.removeObserver(dataObserver);
    waitingLists.removeObserver(dataObserver);
    otherWaitingLists.removeObserver(dataObserver);
    joinGameView.setOnClickListener(null);
  }

  /**
   * Acts on the state on screen, which is the state set by the most recent refresh.
   */
  private void onJoinClick() {
    long selfUid = ODCore.getCurrentUin();
    switch (joinGameView.getState()) {
      case JoinGameView.STATE_ON_SEAT:
        SeatInfo seat = selfSeat(selfUid);
        // Passes whether the user's own seat was found and its number, or false and 0 when the
        // stage data no longer lists the user.
        stageInfo.unassignSeat(selfUid, seat != null, seat != null ? seat.seatNo : 0, false, seatCallback);
        break;
      case JoinGameView.STATE_WAITING:
        // A waiting user holds no seat yet, so no seat number is given.
        stageInfo.unassignSeat(selfUid, false, 0, false, seatCallback);
        break;
      default:
        // Idle and any unrecognised state both fall to the seat request.
        stageInfo.assignSeat(selfUid, false, 0, false, seatCallback);
        break;
    }
  }

  private void updateState() {
    long selfUid = ODCore.getCurrentUin();
    // Being on a seat outranks being on a waiting list, so a user found in both shows 下麦.
    if (selfSeat(selfUid) != null) {
      joinGameView.setState(JoinGameView.STATE_ON_SEAT);
      return;
    }
    joinGameView.setState(isWaiting(waitingLists, selfUid) || isWaiting(otherWaitingLists, selfUid)
        ? JoinGameView.STATE_WAITING : JoinGameView.STATE_IDLE);
  }

  private SeatInfo selfSeat(long selfUid) {
    List<SeatInfo> seats = stageInfo.getData();
    if (seats != null) {
      for (SeatInfo seat : seats) {
        // The selfUid check means a zero uid never matches, so an empty seat is not taken for the
        // user's own when no user id is known.
        if (seat.seatType == 101 && seat.uid == selfUid && selfUid != 0) {
          return seat;
        }
      }
    }
    return null;
  }

  /**
   * Scans every list in the set for the uid; null data or a zero uid count as not waiting.
   */
  private static boolean isWaiting(CommonSeqWaitingLists lists, long uid) {
    Map<Integer, CommonListInfo> data = lists.getData();
    if (data != null && uid != 0) {
      for (CommonListInfo list : data.values()) {
        for (WaitingUser user : list.users) {
          if (user.uid == uid) {
            return true;
          }
        }
      }
    }
    return false;
  }
}
