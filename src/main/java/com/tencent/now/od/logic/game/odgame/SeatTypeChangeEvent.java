/*
 * Watches one uid on a seat list and reports its seat type through a SeatTypeChangeListener. The
 * type is recomputed on each list change through DatingListUtils.findSeatByUserId. bind() detaches
 * any earlier list and reports the starting type at once. After that, only actual type changes are
 * reported.
 */
package com.tencent.now.od.logic.game.odgame;

import com.tencent.now.od.logic.game.abstractgame.DatingListUtils;
import com.tencent.now.od.logic.game.abstractgame.IVipSeat;
import com.tencent.now.od.logic.game.abstractgame.IVipSeatList;

/**
 * 跟踪一个用户在嘉宾席上的座位类型（-1 为不在座位上）。绑定时先报一次 (-1, 当前类型)，之后每次变化报 (旧, 新)。
 */
public class SeatTypeChangeEvent {

  private IVipSeatList seatList;
  private long uid;
  private SeatTypeChangeListener listener;
  /**
   * -1 when the user holds no seat or nothing is bound.
   */
  private int seatType = -1;

  private final IVipSeatList.IVipListObserver seatListObserver = new IVipSeatList.IVipListObserver() {
    @Override
    public void onSeatListChanged() {
      int newType = currentSeatType();
      // Moving between two seats of the same type fires nothing.
      if (newType != seatType) {
        int oldType = seatType;
        seatType = newType;
        listener.onChange(oldType, newType);
      }
    }
  };

  public void bind(IVipSeatList seatList, long uid, SeatTypeChangeListener listener) {
    // Releasing first detaches the observer from any previously bound list.
    release();
    this.seatList = seatList;
    this.uid = uid;
    this.listener = listener;
    seatType = currentSeatType();
    if (seatList != null) {
      seatList.getObManager().addObserver(seatListObserver);
    }
    // Fires even when the user is not seated, giving (-1, -1); listener must be non-null.
    listener.onChange(-1, seatType);
  }

  public void release() {
    if (seatList != null) {
      seatList.getObManager().removeObserver(seatListObserver);
      seatList = null;
    }
    // release() leaves uid and listener in place, but no further callbacks arrive because the
    // observer is detached.
    seatType = -1;
  }

  private int currentSeatType() {
    IVipSeat seat = DatingListUtils.findSeatByUserId(seatList, uid, true);
    return seat == null ? -1 : seat.getSeatType();
  }
}
