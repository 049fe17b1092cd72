/*
 * Plugin that loads CountdownLogic on init. On activity stop and on uninit it calls the logic's
 * unInit before releaseLogic, so the countdown is dismissed and its posted tasks are cleared
 * before the logic is released.
 */
package com.tencent.now.app.room.bizplugin.countdownplugin;

import com.tencent.now.app.room.bizplugin.annotation.PushAllConfigAn;
import com.tencent.now.app.room.framework.BaseBizPlugin;

/**
 * 房间内的倒计时Plugin
 */
@PushAllConfigAn(value = "CountdownPlugin")
public class CountdownPlugin extends BaseBizPlugin<CountdownLogic> {

  @Override
  public void onInit() {
    loadLogic(CountdownLogic.class);
  }

  @Override
  public void onCreateInit() {
    super.onCreateInit();
  }

  @Override
  public void onActivityStart() {
    super.onActivityStart();
  }

  @Override
  public void onActivityStop() {
    if (getRoomLogic()!= null) {
      getRoomLogic().unInit();
    }
    releaseLogic();
  }

  @Override
  public void onUnInit() {
    if (getRoomLogic()!= null) {
      getRoomLogic().unInit();
    }
    releaseLogic();
  }
}
