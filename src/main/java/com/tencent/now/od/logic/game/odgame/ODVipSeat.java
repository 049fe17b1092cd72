/*
 * Concrete dating seat; all of its state and behavior come from VipSeatImpl.
 */
package com.tencent.now.od.logic.game.odgame;

import com.tencent.now.od.logic.game.abstractgame.VipSeatImpl;

/**
 * 交友玩法的一个嘉宾座位。
 */
public class ODVipSeat extends VipSeatImpl implements IODVipSeat {

  public ODVipSeat(int seatNo, int seatType) {
    super(seatNo, seatType);
  }
}
