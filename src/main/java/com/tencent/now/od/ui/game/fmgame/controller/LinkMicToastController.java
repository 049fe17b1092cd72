/*
 * Watches the state of the current game's seat list from construction until release, and shows a
 * toast when that state crosses between 0 and non-zero. The seat list is read once in the
 * constructor, and with no game nothing is observed.
 */
package com.tencent.now.od.ui.game.fmgame.controller;

import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.od.logic.game.abstractgame.IGame;
import com.tencent.now.od.logic.game.abstractgame.IVipSeatList;
import com.tencent.now.od.logic.game.fmgame.IFmVipSeatList;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;

/**
 * 主播开关连麦时提示（连麦状态 0 关，其他为开）。
 */
public class LinkMicToastController {

  private IVipSeatList seatList;

  private final IFmVipSeatList.ICommonVipSeatListObserver stateObserver = new IFmVipSeatList.ICommonVipSeatListObserver() {
    @Override
    public void onSeatStateChanged(int oldState, int newState) {
      // Only a move across zero counts: 0 to 2 shows the opened toast, 2 to 0 shows the closed
      // toast, and 1 to 2 shows nothing.
      if ((oldState == 0) != (newState == 0)) {
        UIUtil.showToast(newState == 0 ? "主播关闭了连麦" : "主播开启了连麦，快去申请吧", false);
      }
    }
  };

  public LinkMicToastController() {
    IGame game = ODRoom.getDefaultRoom().getGame();
    if (game != null) {
      seatList = game.getVipSeatList();
      seatList.getObManager().addObserver(stateObserver);
    }
  }

  public void release() {
    if (seatList != null) {
      seatList.getObManager().removeObserver(stateObserver);
    }
  }
}
