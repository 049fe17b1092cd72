/*
 * Creates a waiting-count view and adds it to the given container. The view keeps showing the
 * melee waiting list's total count, updated on every list change until destroy unsubscribes.
 */
package com.tencent.now.od.ui.game.meleegame.controller;

import android.view.ViewGroup;

import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.od.logic.game.abstractgame.IVipWaitingList;
import com.tencent.now.od.logic.game.meleegame.IMeleeVipSeatList;
import com.tencent.now.od.logic.game.meleegame.IMeleeWaitingList;
import com.tencent.now.od.ui.common.widget.WaitingUserCountView;

/**
 * 在容器里放一个排队人数，显示团战两队排队的总人数。
 */
public class MeleeWaitingUserCountViewWrapperController {

  private final IMeleeVipSeatList vipSeatList;
  private final IMeleeWaitingList waitingList;
  private final WaitingUserCountView countView;
  private final RoomContext roomContext;

  private final IVipWaitingList.IVipWaitingListObserver waitingObserver = new IVipWaitingList.IVipWaitingListObserver() {
    @Override
    public void onWaitingListChanged() {
      updateCount();
    }
  };

  public MeleeWaitingUserCountViewWrapperController(IMeleeVipSeatList vipSeatList, IMeleeWaitingList waitingList,
      ViewGroup container, RoomContext roomContext) {
    this.vipSeatList = vipSeatList;
    this.waitingList = waitingList;
    this.roomContext = roomContext;
    // The view is built from the container's context. destroy only removes the observer and leaves
    // this view in the container.
    countView = new WaitingUserCountView(container.getContext());
    container.addView(countView);
    waitingList.getObManager().addObserver(waitingObserver);
    // The count is written once here, since the observer reports only later changes.
    updateCount();
  }

  private void updateCount() {
    countView.setCount(waitingList.getTotalWaitingCount());
  }

  public void destroy() {
    waitingList.getObManager().removeObserver(waitingObserver);
  }
}
