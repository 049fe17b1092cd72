/*
 * Subscribes to the default room's admin-operation pushes between register and unregister. When a
 * push targets the current user and the room's game is an FmGame, that game's seat list is
 * refreshed with no callback. Any other push is ignored.
 */
package com.tencent.now.od.logic.game.fmgame;

import com.tencent.jungle.videohub.proto.nano.AdminOperationPush;
import com.tencent.now.od.logic.core.ODCore;
import com.tencent.now.od.logic.game.abstractgame.IGame;
import com.tencent.now.od.logic.kernel.roommgr.IODRoom;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;

/**
 * 管理员对当前用户的操作（抱上麦、抱下麦等）推送来时，重新拉取电台座位。
 */
public class FmStageAdminPushListener implements IODRoom.RoomAdminOptCallback {

  public void register() {
    ODRoom.getDefaultRoom().addRoomAdminOptCallback(this);
  }

  public void unregister() {
    ODRoom.getDefaultRoom().removeRoomAdminOptCallback(this);
  }

  @Override
  public void onAdminOperation(AdminOperationPush push) {
    // The game is read when the push arrives, so a game that starts after register is still found.
    IGame game = ODRoom.getDefaultRoom().getGame();
    // instanceof is also false when the room has no game, so a null game needs no separate check.
    if (push.uid == ODCore.getCurrentUin() && game instanceof FmGame) {
      ((FmGame) game).getFmVipSeatList().refresh(null);
    }
  }
}
