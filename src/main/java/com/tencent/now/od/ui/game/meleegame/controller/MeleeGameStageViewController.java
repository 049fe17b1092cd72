/*
 * Mirrors the melee seat list onto the stage's seat views by user id. Construction only stores
 * references; nothing updates until start registers the observer and runs a first sync. After
 * that, every list or seat change rescans all seats until destroy unregisters.
 */
package com.tencent.now.od.ui.game.meleegame.controller;

import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.od.logic.game.abstractgame.IVipSeatList;
import com.tencent.now.od.logic.game.meleegame.IMeleeVipSeat;
import com.tencent.now.od.logic.game.meleegame.IMeleeVipSeatList;
import com.tencent.now.od.ui.game.meleegame.widget.MeleeGameStageView;
import com.tencent.now.od.ui.game.odgame.widget.ODVipSeatView;

/**
 * 团战舞台的座位跟着团战座位列表走。
 */
public class MeleeGameStageViewController {

  private final IMeleeVipSeatList vipSeatList;
  private final MeleeGameStageView stageView;
  private final RoomContext roomContext;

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

  public MeleeGameStageViewController(IMeleeVipSeatList vipSeatList, MeleeGameStageView stageView,
      RoomContext roomContext) {
    this.vipSeatList = vipSeatList;
    this.stageView = stageView;
    this.roomContext = roomContext;
  }

  public void start() {
    // The observer is registered before the initial sync, so a change that lands during or after
    // that pass still triggers another update.
    vipSeatList.getObManager().addObserver(seatListObserver);
    updateSeats();
  }

  private void updateSeats() {
    for (IMeleeVipSeat seat : vipSeatList.getSeats()) {
      ODVipSeatView seatView = stageView.getSeatView(seat.getSeatNo());
      // A null view means the stage has no view for that seat number. Only changed uids are
      // rebound.
      if (seatView != null && seatView.getBoundUid() != seat.getUserId()) {
        seatView.bindUid(seat.getUserId());
      }
    }
  }

  public void destroy() {
    vipSeatList.getObManager().removeObserver(seatListObserver);
  }
}
