/*
 * Shows or hides a draw-game card entry view depending on whether the local user is on a seat and
 * on the game state. Seat-list changes, VIP changes and the start-animation-end event all end in
 * updateVisibility. That method compares the stored previous state with the current one. When the
 * state moves from 0 to 1, the card is shown only after a 10-second delay or when
 * DrawGuessStartAnimEndEvent arrives, whichever comes first. Subclasses bind their views in
 * onViewBound and handle taps in onCardClick, and onDestroy must be called to unregister the
 * listeners, the click handler and any pending delayed callback.
 */
package com.tencent.now.od.ui.game.drawgame.controller;

import android.app.Activity;
import android.view.View;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.now.app.videoroom.Event.DrawGuessStartAnimEndEvent;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.od.logic.app.room.helper.StageHelper;
import com.tencent.now.od.logic.game.abstractgame.IVipSeatList;
import com.tencent.now.od.logic.game.drawgame.DrawGame;
import com.tencent.now.od.logic.game.drawgame.DrawGameVipChangeAdapter;
import com.tencent.now.od.logic.game.drawgame.IDrawGameBasicInfo;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;

public class DrawGameCardEntryBaseController {

  /**
   * Sends single-seat changes to onVipChanged and whole-list changes to onVipListChanged, so
   * subclasses can hook either one.
   */
  private IVipSeatList.IVipListObserver vipListObserver = new IVipSeatList.IVipListObserver() {
    @Override
    public void onSeatChanged(int operate, int vipSeat) {
      onVipChanged();
    }

    @Override
    public void onSeatListChanged() {
      onVipListChanged();
    }
  };

  /**
   * Sends both VIP change kinds to the same onVipChanged hook, ignoring seat type, uid, flag and
   * rank.
   */
  private IDrawGameBasicInfo.DrawGameVipChangeListener vipChangeListener = new DrawGameVipChangeAdapter() {
    @Override
    public void onVipChanged(int seatType, long uid, int flag) {
      DrawGameCardEntryBaseController.this.onVipChanged();
    }

    @Override
    public void onVipInfoChanged(int seatType, long uid, int flag, int charmRank) {
      DrawGameCardEntryBaseController.this.onVipChanged();
    }
  };

  /**
   * Clears the pending flag before re-evaluating. By now the stored stage equals the current
   * stage, so if the user is still eligible the card becomes visible instead of starting another
   * delay.
   */
  private Runnable delayedHideRunnable = new Runnable() {
    @Override
    public void run() {
      delayPending = false;
      updateVisibility();
    }
  };
  protected final DrawGame game;
  protected final View cardView;
  protected final RoomContext roomContext;
  protected final Activity activity;
  private Eventor eventor;
  /**
   * Last game state seen by updateVisibility, used only to detect the 0 to 1 transition.
   */
  private int drawStage;
  /**
   * True while a delayed show is posted on cardView and not yet run or cancelled.
   */
  private boolean delayPending;

  public DrawGameCardEntryBaseController(View cardView, Activity activity, RoomContext roomContext) {
    this.eventor = new Eventor();
    this.cardView = cardView;
    this.activity = activity;
    this.roomContext = roomContext;
    // Casts without checking, so it throws ClassCastException if the default room's game is not a
    // DrawGame.
    game = (DrawGame) ODRoom.getDefaultRoom().getGame();
    game.getVipSeatList().getObManager().addObserver(vipListObserver);
    game.getBasicInfo().addVipChangeListener(vipChangeListener);
    delayPending = false;
    // Seeded before the first updateVisibility so that call sees no transition. A controller
    // created while the state is already 1 shows the card at once, with no delay.
    drawStage = game.getBasicInfo().getGameState();
    eventor.addOnEvent(new OnEvent<DrawGuessStartAnimEndEvent>() {
      @Override
      public void onRecv(DrawGuessStartAnimEndEvent event) {
        onAnimEnd(event);
      }

      // The start animation ended, so the pending delay is cancelled and visibility is decided
      // now.
      public void onAnimEnd(DrawGuessStartAnimEndEvent event) {
        delayPending = false;
        if (cardView != null) {
          cardView.removeCallbacks(delayedHideRunnable);
        }
        updateVisibility();
      }
    });
    if (this.cardView != null) {
      this.cardView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onCardClick(v);
        }
      });
    }
    // Runs inside the base constructor, before the subclass's constructor body and field
    // initializers, so overrides can only use views and base fields here.
    onViewBound();
    updateVisibility();
  }

  protected void onViewBound() {

  }

  protected void onCardClick(View v) {

  }

  protected void onVipChanged() {
    updateVisibility();
  }

  protected void onVipListChanged() {
    updateVisibility();
  }

  protected void updateVisibility() {
    int lastStage = drawStage;
    drawStage = game.getBasicInfo().getGameState();
    boolean isOnSeat = StageHelper.isSelfOnSeat();
    boolean isBeforeResult = drawStage == 1;
    // Being on a seat, or any state other than 1, hides the card and cancels a pending delayed
    // show.
    if (isOnSeat || !isBeforeResult) {
      delayPending = false;
      if (cardView != null) {
        cardView.removeCallbacks(delayedHideRunnable);
        cardView.setVisibility(View.GONE);
      }
    } else {
      // 状态由0变为1时，延迟10秒（或等开场动画结束）后再显示
      if (!delayPending || lastStage != drawStage) {
        if (lastStage == 0
            && drawStage == 1) {
          delayPending = true;
          if (cardView != null) {
            cardView.removeCallbacks(delayedHideRunnable);
            cardView.postDelayed(delayedHideRunnable, 10000);
          }
        } else {
          if (cardView != null) {
            cardView.setVisibility(View.VISIBLE);
          }
        }
      }
    }
  }

  public void onDestroy() {
    game.getBasicInfo().removeVipChangeListener(vipChangeListener);
    game.getVipSeatList().getObManager().removeObserver(vipListObserver);
    if (cardView != null) {
      cardView.setOnClickListener(null);
      cardView.removeCallbacks(delayedHideRunnable);
    }
    eventor.removeAll();
  }
}
