/*
 * Shows the total number of users in a VIP waiting list on a count view. The constructor registers
 * an observer and writes the current total, and each list change rewrites it until destroy removes
 * the observer.
 */
package com.tencent.now.od.ui.game.freeplaygame.controller;

import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.od.logic.game.abstractgame.IVipWaitingList;
import com.tencent.now.od.ui.game.freeplaygame.widget.FreePlayWaitingUserCountView;

/**
 * 甜蜜派对排麦人数跟着排麦列表走。
 */
public class FreePlayWaitingUserCountViewController {

  private final IVipWaitingList waitingList;
  private final FreePlayWaitingUserCountView countView;

  private final IVipWaitingList.IVipWaitingListObserver waitingObserver = new IVipWaitingList.IVipWaitingListObserver() {
    @Override
    public void onWaitingListChanged() {
      countView.setCount(waitingList.getTotalWaitingCount());
    }
  };

  public FreePlayWaitingUserCountViewController(IVipWaitingList waitingList, FreePlayWaitingUserCountView countView,
      RoomContext roomContext) {
    this.waitingList = waitingList;
    this.countView = countView;
    waitingList.getObManager().addObserver(waitingObserver);
    // This is written once here because the observer fires only on later changes.
    countView.setCount(waitingList.getTotalWaitingCount());
  }

  public void destroy() {
    waitingList.getObManager().removeObserver(waitingObserver);
  }
}
