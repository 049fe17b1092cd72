/*
 * Plugin that loads ODExplicitNowIDLogic on init and calls releaseLogic both on activity resume
 * and on activity stop. Creation, destroy, room leave and activity start only defer to the base
 * class, and switching rooms does nothing.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import com.tencent.now.app.room.bizplugin.annotation.PushAllConfigAn;
import com.tencent.now.app.room.framework.BaseBizPlugin;

@PushAllConfigAn(value = "ODExplicitNowIDPlugin")
public class ODExplicitNowIDPlugin extends BaseBizPlugin<ODExplicitNowIDLogic> {

  @Override
  public void onInit() {
    loadLogic(ODExplicitNowIDLogic.class);
  }

  @Override
  public void onCreateInit() {
    super.onCreateInit();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onRoomLeave() {
    super.onRoomLeave();
  }

  @Override
  public void onActivityResume() {
    releaseLogic();
  }

  @Override
  public void onActivityStart() {
    super.onActivityStart();
  }

  @Override
  public void onActivityStop() {
    releaseLogic();
  }

  @Override
  public void onSwitchRoom(int toSudoRole) {
  }
}
