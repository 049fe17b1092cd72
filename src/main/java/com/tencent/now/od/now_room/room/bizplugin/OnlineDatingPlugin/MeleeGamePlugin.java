/*
 * On init, the room plugin passes MeleeGameLogic to loadLogic, the same class as its type
 * parameter.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import com.tencent.now.app.room.framework.BaseBizPlugin;

/**
 * 激情团战玩法插件，加载MeleeGameLogic
 */
public class MeleeGamePlugin extends BaseBizPlugin<MeleeGameLogic> {

  @Override
  public void onInit() {
    loadLogic(MeleeGameLogic.class);
  }
}
