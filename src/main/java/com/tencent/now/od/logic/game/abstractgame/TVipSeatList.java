/*
 * Narrows getSeats to a concrete seat type S, so callers get List<S> without casting.
 */
package com.tencent.now.od.logic.game.abstractgame;

import java.util.List;

/**
 * 座位类型为 S 的vip座位列表。
 */
public interface TVipSeatList<S extends IVipSeat> extends IVipSeatList {

  @Override
  List<S> getSeats();
}
