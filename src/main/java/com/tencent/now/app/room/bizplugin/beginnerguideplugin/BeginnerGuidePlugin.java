/*
 * Hosts BeginnerGuideLogic as a room plugin. onInit loads the logic, a room switch to state 0
 * hides the guide, and an activity stop releases the logic.
 */
package com.tencent.now.app.room.bizplugin.beginnerguideplugin;

import com.tencent.now.app.room.bizplugin.annotation.PushAllConfigAn;
import com.tencent.now.app.room.framework.BaseBizPlugin;

@PushAllConfigAn("BeginnerGuidePlugin")
public class BeginnerGuidePlugin extends BaseBizPlugin<BeginnerGuideLogic> {
  @Override
  public void onInit() {
    loadLogic(BeginnerGuideLogic.class);
  }

  @Override
  public void onCreateInit() {
    super.onCreateInit();
  }

  @Override
  public void onDestroy() {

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
  public void onSwitchRoom(int newState) {
    // Only state 0 hides the guide, which also removes the delayed show if it is still pending.
    // Other states leave the guide alone.
    if (getRoomLogic() != null && newState == 0) {
      getRoomLogic().hideGuide();
    }
  }
}
