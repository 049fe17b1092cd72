/*
 * A radio-stage seat; all of its state and behavior come from VipSeatImpl.
 */
package com.tencent.now.od.logic.game.fmgame;

import com.tencent.now.od.logic.game.abstractgame.VipSeatImpl;

/**
 * 电台的一个座位。
 */
public class FmVipSeat extends VipSeatImpl implements IFmVipSeat {

  public FmVipSeat(int seatNo, int seatType) {
    super(seatNo, seatType);
  }
}
