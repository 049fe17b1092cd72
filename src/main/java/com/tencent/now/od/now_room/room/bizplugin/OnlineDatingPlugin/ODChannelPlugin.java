/*
 * Plugin that loads ODChannelLogic when initialized; activity resume does nothing.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import com.tencent.now.app.room.framework.BaseBizPlugin;

public class ODChannelPlugin extends BaseBizPlugin<ODChannelLogic> {

  @Override
  public void onInit() {
    loadLogic(ODChannelLogic.class);
  }

  @Override
  public void onActivityResume() {

  }
}
