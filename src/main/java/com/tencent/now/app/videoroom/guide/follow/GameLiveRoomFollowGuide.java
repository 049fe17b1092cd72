/*
 * Shows a follow-guide popup in a game live room. Thirty seconds after construction it asks
 * RoomVisitManager whether the main room id may show the popup. If so, it shows a popup anchored
 * to a view and records the visit. The popup closes itself after 5 seconds, and both its dismiss
 * listener and release cancel pending tasks and reset the showing state.
 */
package com.tencent.now.app.videoroom.guide.follow;

import android.view.View;
import android.widget.PopupWindow;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.popup.CommonPopupWindow;
import com.tencent.now.app.videoroom.guide.follow.dao.RoomVisitManager;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.room.R;

public class GameLiveRoomFollowGuide {
  private static final String TAG = "GameLiveRoomFollowGuide";

  private CommonPopupWindow popupWindow = null;
  private View anchorView;
  private boolean popupShowing;

  private RoomVisitManager visitManager;
  private RoomContext roomContext;

  public GameLiveRoomFollowGuide(RoomContext roomContext, View anchorView) {
    this.roomContext = roomContext;
    this.anchorView = anchorView;

    // The check is scheduled only here, so a room without a running game never creates
    // visitManager or shows the guide.
    if (this.roomContext != null && roomContext.isGameRunning) {
      visitManager = new RoomVisitManager();
      ThreadCenter.removeUITask(visitCheckRunnable);
      ThreadCenter.postDelayedUITask(visitCheckRunnable, 30 * 1000); // 30s
    }
  }

  /**
   * This is declared after the constructor, but as a field initializer it is assigned before the
   * constructor body posts it.
   */
  private Runnable visitCheckRunnable = new Runnable() {
    @Override
    public void run() {
      if (roomContext != null && roomContext.isGameRunning) {
        long mainId = roomContext.getMainRoomId();
        boolean canInsert = visitManager.shouldShowPopup(mainId);
        LogUtil.i(TAG, "room id is " + mainId + ", can insert " + canInsert);
        if (canInsert) {
          showPopup();

          visitManager.recordVisit(mainId);
        }
      }
    }
  };

  private Runnable dismissRunnable = new Runnable() {

    @Override
    public void run() {
      if (popupWindow != null) {
        popupWindow.dismiss();
        popupWindow = null;
      }
      popupShowing = false;
    }
  };

  private void showPopup() {
    if (popupShowing) {
      return;
    }
    popupShowing = true;

    ThreadCenter.removeUITask(dismissRunnable);
    ThreadCenter.postDelayedUITask(dismissRunnable, 5 * 1000); // 5s

    popupWindow = new CommonPopupWindow();
    // When the anchor is not attached to a window nothing is shown, but popupShowing stays true
    // until the already-posted dismissRunnable clears it 5 seconds later.
    if (anchorView == null || anchorView.getWindowToken() == null) {
      return;
    }
    popupWindow
            .setContentLayout(anchorView.getContext(), R.layout.game_live_room_follow_guide_layout)
            .setCustomTouch(true)
            .build()
            .setOnDismissListener(new PopupWindow.OnDismissListener() {
              @Override
              public void onDismiss() {
                popupWindow = null;
                popupShowing = false;

                ThreadCenter.removeUITask(visitCheckRunnable);
                ThreadCenter.removeUITask(dismissRunnable);
              }
            })
            .showAnchored(anchorView, 3, 2, 0, DeviceManager.dip2px(5f));
  }

  public void release() {
    // Runs the dismiss step synchronously before cancelling the tasks, so an open popup closes and
    // popupShowing resets.
    dismissRunnable.run();

    ThreadCenter.removeUITask(visitCheckRunnable);
    ThreadCenter.removeUITask(dismissRunnable);
    anchorView = null;
  }
}
