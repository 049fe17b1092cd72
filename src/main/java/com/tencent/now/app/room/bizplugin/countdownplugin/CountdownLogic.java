/*
 * Room logic that builds a CountDownManager over the countdown container during init. It shows
 * that manager through a UI task delayed by 100 and posted under this logic's handler key. unInit
 * dismisses and drops the manager, then clears the tasks posted under that key.
 */
package com.tencent.now.app.room.bizplugin.countdownplugin;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.app.videoroom.widget.CountDownManager;
import com.tencent.room.R;

/**
 * 房间内的倒计时Logic
 */
public class CountdownLogic extends BaseRoomLogic implements ThreadCenter.HandlerKeyable {

  private CountDownManager countDownManager;
  @Override
  public void init(Context context, RoomContext roomContext) {
    super.init(context, roomContext);
    countDownManager = new CountDownManager(getContext2(),
        (ViewGroup) findViewById(R.id.countdowncontainer));
    ThreadCenter.postDelayedUITask(this, new Runnable() {
      @Override
      public void run() {
        // Any exception from show is only logged, so it does not propagate out of the posted task.
        try {
          countDownManager.show();
        } catch (Exception e) {
          LogUtil.logException(e);
        }
      }
    }, 100);
  }

  @Override
  public void unInit() {
    super.unInit();
    if (countDownManager != null) {
      countDownManager.dismiss();
      countDownManager = null;
    }
    ThreadCenter.clear(this);
  }
}
