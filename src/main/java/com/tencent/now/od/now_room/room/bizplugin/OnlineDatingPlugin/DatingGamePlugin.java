/*
 * Room plugin that loads DatingGameLogic as its logic when the framework initializes it.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import com.tencent.now.app.room.framework.BaseBizPlugin;

/**
 * 交友玩法插件，加载DatingGameLogic
 */
public class DatingGamePlugin extends BaseBizPlugin<DatingGameLogic> {

  @Override
  public void onInit() {
    loadLogic(DatingGameLogic.class);
  }
}
