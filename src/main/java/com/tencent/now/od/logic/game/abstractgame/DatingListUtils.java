/*
 * Provides static linear searches over a seat list, treating seat number 0 as the host seat. Each
 * method returns null or false for a null list instead of throwing.
 */
package com.tencent.now.od.logic.game.abstractgame;

/**
 * 在vip座位列表里查找座位和用户。主持人坐0号座位。
 */
public class DatingListUtils {

  /** 主持人座位，列表为null或没有0号座位时为null */
  public static IVipSeat getHostSeat(IVipSeatList list) {
    if (list == null) {
      return null;
    }
    for (IVipSeat seat : list.getSeats()) {
      if (seat.getSeatNo() == 0) {
        return seat;
      }
    }
    return null;
  }

  /**
   * 用户uid所在的座位。
   *
   * @param includeHost 是否也查主持人座位
   */
  public static IVipSeat findSeatByUserId(IVipSeatList list, long uid, boolean includeHost) {
    // A uid of 0 never matches. VipSeatImpl uses 0 for an empty seat, so this keeps empty seats
    // from being returned.
    if (list == null || uid == 0) {
      return null;
    }
    for (IVipSeat seat : list.getSeats()) {
      // With includeHost false, a host seat holding uid is skipped and the search goes on. The
      // first other seat with that uid is returned.
      if (seat.getUserId() == uid && (includeHost || seat.getSeatNo() != 0)) {
        return seat;
      }
    }
    return null;
  }

  /** 用户是否在任一座位上（含主持人） */
  public static boolean isInDatingList(IVipSeatList list, long uid) {
    return findSeatByUserId(list, uid, true) != null;
  }

  /** 用户是否坐在主持人座位上 */
  public static boolean isDatingHost(IVipSeatList list, long uid) {
    IVipSeat host = getHostSeat(list);
    // Both the uid check and the null check are needed. Without them, uid 0 would match an empty
    // host seat, and a null host would throw.
    return uid != 0 && host != null && host.getUserId() == uid;
  }
}
