/*
 * Turns guest seat data into display text.
 */
package com.tencent.now.od.ui.common.utils;

import com.tencent.now.od.logic.game.abstractgame.IVipSeat;

/**
 * 嘉宾席显示用的文字。
 */
public class DatingListUIUtil {

  /**
   * 座位的角色名：座位类型 1 男嘉宾，2 女嘉宾，3 主持人；空座位或其他类型为空串。
   */
  public static String getRoleName(IVipSeat seat) {
    if (seat == null) {
      return "";
    }
    // Any type outside 1 to 3 yields an empty label rather than an error.
    switch (seat.getSeatType()) {
      case 1:
        return "男嘉宾";
      case 2:
        return "女嘉宾";
      case 3:
        return "主持人";
      default:
        return "";
    }
  }
}
