/*
 * Plugin that loads ODGiftLogic when initialized; activity resume does nothing.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import com.tencent.now.app.room.framework.BaseBizPlugin;

/**
 * 礼物相关
 */

public class ODGiftPlugin extends BaseBizPlugin<ODMessageLogic> {

  @Override
  public void onInit() {
    loadLogic(ODGiftLogic.class);
  }

  @Override
  public void onActivityResume() {

  }
}
