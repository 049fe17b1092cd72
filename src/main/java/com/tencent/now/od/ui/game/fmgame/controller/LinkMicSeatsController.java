/*
 * Fills a container with one seat view per occupied guest seat of the current game, and hides the
 * container when there are none. Any seat-list or single-seat change rebuilds all children from
 * scratch. The seat list is taken once in the constructor and observed until release.
 */
package com.tencent.now.od.ui.game.fmgame.controller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.od.logic.game.abstractgame.IGame;
import com.tencent.now.od.logic.game.abstractgame.IVipSeat;
import com.tencent.now.od.logic.game.abstractgame.IVipSeatList;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.ui.game.odgame.widget.ODVipSeatView;

/**
 * 电台的连麦嘉宾座位：主播以外有人的座位，每人一个头像昵称，随座位列表刷新。
 */
public class LinkMicSeatsController {

  private final ViewGroup seatsContainer;
  private final RoomContext roomContext;
  private IVipSeatList seatList;

  private final IVipSeatList.IVipListObserver seatListObserver = new IVipSeatList.IVipListObserver() {
    @Override
    public void onSeatListChanged() {
      update();
    }

    @Override
    public void onSeatChanged(int index, int flag) {
      update();
    }
  };

  public LinkMicSeatsController(View seatsContainer, RoomContext roomContext) {
    // The given view must be a ViewGroup or this cast throws; the children get LinearLayout
    // params, so a LinearLayout parent gives each seat an equal share of width.
    this.seatsContainer = (ViewGroup) seatsContainer;
    this.roomContext = roomContext;
    IGame game = ODRoom.getDefaultRoom().getGame();
    if (game != null) {
      seatList = game.getVipSeatList();
      seatList.getObManager().addObserver(seatListObserver);
    }
    update();
  }

  private void update() {
    // Rebuilding from scratch keeps the views in the seat list's order without comparing old and
    // new.
    seatsContainer.removeAllViews();
    if (seatList == null) {
      return;
    }
    for (IVipSeat seat : seatList.getSeats()) {
      // Seat number 0 is skipped, as is any seat whose user id is 0.
      if (seat.getSeatNo() != 0 && seat.getUserId() != 0) {
        ODVipSeatView seatView = new ODVipSeatView(seatsContainer.getContext());
        seatView.setSeatNo(seat.getSeatNo());
        seatView.bindUid(seat.getUserId());
        seatsContainer.addView(seatView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
      }
    }
    // Example: two filled guest seats give two equal-width children and a visible container; none
    // gives GONE.
    seatsContainer.setVisibility(seatsContainer.getChildCount() > 0 ? View.VISIBLE : View.GONE);
  }

  public void release() {
    if (seatList != null) {
      seatList.getObManager().removeObserver(seatListObserver);
    }
  }
}
