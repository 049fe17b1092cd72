/*
 * Seat list typed to dating seats, with an observer type that adds nothing to the base seat-list
 * observer.
 */
package com.tencent.now.od.logic.game.odgame;

import com.tencent.now.od.logic.game.abstractgame.IVipSeatList;
import com.tencent.now.od.logic.game.abstractgame.TVipSeatList;

/**
 * 交友玩法的嘉宾席：主持人和八个嘉宾座位。
 */
public interface IODVipDatingList extends TVipSeatList<IODVipSeat> {

  interface IVipDatingListObserver extends IVipSeatList.IVipListObserver {
  }
}
