/*
 * Keeps the party stage's seat views bound to the users in a VIP seat list. The constructor
 * subscribes an observer and does one sync. Every list or single-seat change reruns the same full
 * pass, until destroy detaches the observer.
 */
package com.tencent.now.od.ui.game.freeplaygame.controller;

import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.od.logic.game.abstractgame.IVipSeat;
import com.tencent.now.od.logic.game.abstractgame.IVipSeatList;
import com.tencent.now.od.ui.game.freeplaygame.widget.FreePlayGameStageView;
import com.tencent.now.od.ui.game.freeplaygame.widget.FreePlayVipSeatView;

/**
 * 甜蜜派对舞台的座位跟着座位列表走。
 */
public class FreePlayStageViewController {

  private final IVipSeatList seatList;
  private final FreePlayGameStageView stageView;

  /**
   * Both callbacks ignore which seat changed and resync every seat, so list events and seat events
   * share one code path.
   */
  private final IVipSeatList.IVipListObserver seatListObserver = new IVipSeatList.IVipListObserver() {
    @Override
    public void onSeatListChanged() {
      updateSeats();
    }

    @Override
    public void onSeatChanged(int index, int flag) {
      updateSeats();
    }
  };

  public FreePlayStageViewController(IVipSeatList seatList, FreePlayGameStageView stageView, RoomContext roomContext) {
    this.seatList = seatList;
    this.stageView = stageView;
    seatList.getObManager().addObserver(seatListObserver);
    updateSeats();
  }

  private void updateSeats() {
    for (IVipSeat seat : seatList.getSeats()) {
      FreePlayVipSeatView seatView = stageView.getSeatView(seat.getSeatNo());
      // Seat numbers outside the stage's 0–8 range get a null view and are skipped. Rebinding
      // happens only when the uid differs, which avoids redundant binds.
      if (seatView != null && seatView.getBoundUid() != seat.getUserId()) {
        seatView.bindUid(seat.getUserId());
      }
    }
  }

  public void destroy() {
    seatList.getObManager().removeObserver(seatListObserver);
  }
}
