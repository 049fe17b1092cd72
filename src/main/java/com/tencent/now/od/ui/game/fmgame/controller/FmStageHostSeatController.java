/*
 * Keeps the host seat view in step with one seat. The constructor subscribes to that seat's user
 * and mic changes and then draws once. Every change reruns update, which rebinds the view only
 * when the seated user id differs and always rewrites the mic label. release drops the
 * subscription.
 */
package com.tencent.now.od.ui.game.fmgame.controller;

import com.tencent.now.od.logic.game.abstractgame.IVipSeat;
import com.tencent.now.od.logic.game.fmgame.FmVipSeatList;
import com.tencent.now.od.logic.game.fmgame.IFmVipSeat;
import com.tencent.now.od.logic.kernel.usermgr.IODUser;
import com.tencent.now.od.ui.game.fmgame.widget.FmStageHostSeatView;

/**
 * 电台主播座位跟着主播座位（0号）上的人和麦克风走。
 */
public class FmStageHostSeatController {

  private final FmStageHostSeatView hostSeatView;
  private final FmVipSeatList seatList;
  private final IFmVipSeat hostSeat;

  private final IVipSeat.IVipSeatObserver seatObserver = new IVipSeat.IVipSeatObserver() {
    @Override
    public void onUserChanged(IODUser user) {
      update();
    }

    @Override
    public void onMicStateChanged(boolean micOn) {
      update();
    }
  };

  public FmStageHostSeatController(FmStageHostSeatView hostSeatView, FmVipSeatList seatList, IFmVipSeat hostSeat) {
    this.hostSeatView = hostSeatView;
    this.seatList = seatList;
    this.hostSeat = hostSeat;
    if (hostSeat != null) {
      hostSeat.getObManager().addObserver(seatObserver);
    }
    update();
  }

  private void update() {
    // A null seat is treated as empty: uid 0 and mic off.
    long uid = hostSeat == null ? 0 : hostSeat.getUserId();
    // Skips bindUid when only the mic state changed.
    if (hostSeatView.getBoundUid() != uid) {
      hostSeatView.bindUid(uid);
    }
    hostSeatView.setMicOn(hostSeat != null && hostSeat.isMicOn());
  }

  public void release() {
    if (hostSeat != null) {
      hostSeat.getObManager().removeObserver(seatObserver);
    }
  }
}
