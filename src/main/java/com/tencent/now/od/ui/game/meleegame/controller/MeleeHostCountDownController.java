/*
 * Shows the seconds remaining in melee stage 1. The view is hidden in every other stage, or when
 * the room's game is not a melee game. update recomputes the value from the seat list, draws it,
 * and reposts itself one second later while time remains. Stage and seat-list events call the same
 * update, and destroy cancels the pending tick and removes the observer.
 */
package com.tencent.now.od.ui.game.meleegame.controller;

import android.view.View;

import com.tencent.now.od.logic.game.abstractgame.IGame;
import com.tencent.now.od.logic.game.abstractgame.IVipSeatList;
import com.tencent.now.od.logic.game.meleegame.MeleeGame;
import com.tencent.now.od.logic.game.meleegame.MeleeVipSeatList;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.ui.game.meleegame.widget.MeleeCountDownView;

/**
 * 团战进行中（环节 1）的倒计时：开战时间 + 时长 - 现在，每秒刷新；其他环节隐藏。
 * 团战座位列表里开战时间和时长放在 getMaxSeatCount / getCurrentSeatCount（秒）。
 */
public class MeleeHostCountDownController {

  private final MeleeCountDownView countDownView;
  private MeleeVipSeatList seatList;

  private final Runnable tick = new Runnable() {
    @Override
    public void run() {
      update();
    }
  };

  private final IVipSeatList.IVipListObserver stageObserver = new IVipSeatList.IVipListObserver() {
    @Override
    public void onStageChanged(int newStage, int oldStage) {
      update();
    }

    @Override
    public void onSeatListChanged() {
      update();
    }
  };

  public MeleeHostCountDownController(MeleeCountDownView countDownView) {
    this.countDownView = countDownView;
    IGame game = ODRoom.getDefaultRoom().getGame();
    if (game instanceof MeleeGame) {
      // If the game is not a MeleeGame, seatList stays null; update then always hides the view and
      // destroy skips the observer removal.
      seatList = ((MeleeGame) game).getMeleeVipSeatList();
      seatList.getObManager().addObserver(stageObserver);
    }
    update();
  }

  private void update() {
    // Cancelling first keeps at most one tick queued, even when an event and a tick both call
    // update.
    countDownView.removeCallbacks(tick);
    if (seatList == null || seatList.getStage() != 1) {
      countDownView.setVisibility(View.GONE);
      return;
    }
    // Seconds left are the sum of the two seat-list values minus the current Unix second; for
    // example, 1000 + 300 − 1200 = 100. A negative result is shown as 0 and stops the ticking.
    long left = seatList.getMaxSeatCount() + seatList.getCurrentSeatCount() - System.currentTimeMillis() / 1000;
    countDownView.setVisibility(View.VISIBLE);
    countDownView.setSecond((int) Math.max(0, left));
    if (left > 0) {
      countDownView.postDelayed(tick, 1000);
    }
  }

  public void destroy() {
    countDownView.removeCallbacks(tick);
    if (seatList != null) {
      seatList.getObManager().removeObserver(stageObserver);
    }
  }
}
