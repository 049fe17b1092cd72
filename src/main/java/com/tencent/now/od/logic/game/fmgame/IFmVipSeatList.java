/*
 * Seat list for the radio stage that also exposes the link-mic switch state. Its observer type
 * adds a switch-change callback that does nothing unless it is overridden.
 */
package com.tencent.now.od.logic.game.fmgame;

import com.tencent.now.od.logic.game.abstractgame.IVipSeatList;
import com.tencent.now.od.logic.game.abstractgame.TVipSeatList;

/**
 * 电台的座位列表。
 */
public interface IFmVipSeatList extends TVipSeatList<IFmVipSeat> {

  /** 连麦开关：0 未开启，1 开启 */
  int getLinkMicState();

  interface ICommonVipSeatListObserver extends IVipSeatList.IVipListObserver {

    /** 连麦开关变化 */
    default void onSeatStateChanged(int oldState, int newState) {
    }
  }
}
