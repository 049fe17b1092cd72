/*
 * Shows a one-time guide for switching rooms. init builds the show task only when the guide view
 * exists and initArgs.gameCount is set. It then schedules the task 3 seconds later on the UI
 * thread, keyed to this object. hideGuide cancels that task and hides the view, and unInit clears
 * every task keyed to this.
 */
package com.tencent.now.app.room.bizplugin.beginnerguideplugin;

import android.content.Context;
import android.view.View;

import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.roommgr.switchroom.widget.BeginnerGuideView;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.room.R;

public class BeginnerGuideLogic extends BaseRoomLogic implements ThreadCenter.HandlerKeyable {
  BeginnerGuideView guideView;
  private Runnable showTask;

  @Override
  public void init(Context activity, RoomContext context) {
    super.init(activity, context);
    guideView = (BeginnerGuideView) findViewById2(R.id.beginner_guide);
    if (guideView != null && context != null && context.initArgs != null
      && context.initArgs.gameCount) {
      guideView.initViews();
      showTask = new Runnable() {
        @Override
        public void run() {
          // The guide shows only while the room is not connected and the stored flag, which
          // defaults to true, is still set. Clearing the flag right after showing keeps later runs
          // from showing it again.
          if (!BeginnerGuideLogic.this.roomContext.isConnected && StoreMgr
            .getBoolean("is_switch_room_beginner", Boolean.valueOf(true))) {
            guideView.setVisibility(View.VISIBLE);
            StoreMgr.saveBoolean("is_switch_room_beginner", Boolean.valueOf(false));
          }
        }
      };
      scheduleShow();
    }
  }

  @Override
  public void unInit() {
    ThreadCenter.clear((ThreadCenter.HandlerKeyable) this);
    super.unInit();
  }

  public void scheduleShow() {
    ThreadCenter.postDelayedUITask((ThreadCenter.HandlerKeyable) this, showTask, 3000L);
  }

  public void hideGuide() {
    ThreadCenter.removeUITask((ThreadCenter.HandlerKeyable) this, showTask);
    if (guideView == null) {
      return;
    }
    guideView.setVisibility(View.GONE);
  }
}
