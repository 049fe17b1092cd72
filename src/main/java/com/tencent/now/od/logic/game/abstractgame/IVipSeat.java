/*
 * Gives a read view of one seat: its number, type, occupant and mic flag. It is observable, so
 * listeners hear when the occupant or mic state changes.
 */
package com.tencent.now.od.logic.game.abstractgame;

import com.tencent.now.od.logic.common.eventcenter.IODObservable;
import com.tencent.now.od.logic.kernel.usermgr.IODUser;

/**
 * 一个vip座位。
 */
public interface IVipSeat extends IODObservable<IVipSeat.IVipSeatObserver> {

  int getSeatNo();

  int getSeatType();

  long getUserId();

  IODUser getUser();

  boolean isMicOn();

  interface IVipSeatObserver extends IODObservable.Observer {

    /**
     * 座位上的用户变化。
     *
     * @param user 座位上现在的用户，空座位为null。
     */
    void onUserChanged(IODUser user);

    /**
     * In VipSeatImpl this fires only when the value really changes, never for a repeated value.
     */
    void onMicStateChanged(boolean micOn);
  }
}
