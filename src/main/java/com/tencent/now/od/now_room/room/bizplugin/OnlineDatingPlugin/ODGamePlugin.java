/*
 * Plugin that loads ODGameLogic on init and releases it on destroy, after the base class teardown;
 * activity resume does nothing.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import com.tencent.now.app.room.framework.BaseBizPlugin;

public class ODGamePlugin extends BaseBizPlugin<ODGameLogic> {

  @Override
  public void onInit() {
    loadLogic(ODGameLogic.class);
  }

  @Override
  public void onActivityResume() {

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    releaseLogic();
  }
}
