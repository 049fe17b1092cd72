/*
 * Seat type for dating seats, with an observer type that adds nothing to the base seat observer.
 */
package com.tencent.now.od.logic.game.odgame;

import com.tencent.now.od.logic.game.abstractgame.IVipSeat;

/**
 * 交友玩法的嘉宾座位。座位类型即角色：1 男嘉宾，2 女嘉宾，3 主持人。
 */
public interface IODVipSeat extends IVipSeat {

  interface IODVipSeatObserver extends IVipSeat.IVipSeatObserver {
  }
}
