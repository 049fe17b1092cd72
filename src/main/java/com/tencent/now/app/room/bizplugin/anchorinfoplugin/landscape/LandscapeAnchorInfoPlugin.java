/*
 * Biz plugin that loads LandscapeAnchorInfoLogic when initialised and releases it whenever the
 * activity stops or resumes; the other lifecycle hooks only delegate to the base plugin.
 */
package com.tencent.now.app.room.bizplugin.anchorinfoplugin.landscape;

import com.tencent.now.app.room.bizplugin.annotation.PushAllConfigAn;
import com.tencent.now.app.room.framework.BaseBizPlugin;

@PushAllConfigAn(value = "LandscapeAnchorInfoPlugin")
public class LandscapeAnchorInfoPlugin extends BaseBizPlugin<LandscapeAnchorInfoLogic> {
  private final String tag = "LandscapeAnchorInfoPlugin";

  @Override
  public void onInit() {
    loadLogic(LandscapeAnchorInfoLogic.class);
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
  public void onActivityStart() {
    super.onActivityStart();
  }

  @Override
  public void onActivityStop() {
    refreshAnchorInfo();
  }

  @Override
  public void onRoomLeave() {
    super.onRoomLeave();
  }

  @Override
  public void onActivityResume() {
    refreshAnchorInfo();
  }

  /**
   * Releases the loaded logic through the base plugin; both onActivityStop and onActivityResume
   * route here.
   */
  private void refreshAnchorInfo(){
    releaseLogic();
  }
}
