/*
 * Looks up the default room's current game and returns the host icon resource when its guest seat
 * list marks the uin as the dating host; otherwise it returns 0.
 */
package com.tencent.now.od.ui.common.message;

import com.tencent.now.od.logic.game.abstractgame.DatingListUtils;
import com.tencent.now.od.logic.game.abstractgame.IGame;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.room.R;

/**
 * 交友房公屏消息里发言人名字前的图标：主持人（邀请嘉宾上麦的人）带主持人图标，其他人没有（0）。
 */
public class RoomInviterIconHelper {

  public static int getIconResId(long uin) {
    IGame game = ODRoom.getDefaultRoom().getGame();
    if (game != null && DatingListUtils.isDatingHost(game.getVipSeatList(), uin)) {
      return R.drawable.biz_od_ui_host_role_icon;
    }
    return 0;
  }
}
