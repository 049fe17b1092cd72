/*
 * Gives seat observers a concrete base to extend when they react to only one of the two seat
 * events.
 */
package com.tencent.now.od.logic.game.abstractgame;

import com.tencent.now.od.logic.kernel.usermgr.IODUser;

/**
 * 空实现，子类只覆盖需要的回调。
 */
public class VipSeatObserverBaseImpl implements IVipSeat.IVipSeatObserver {

  @Override
  public void onUserChanged(IODUser user) {
  }

  @Override
  public void onMicStateChanged(boolean micOn) {
  }
}
