/*
 * Loads ODRoomClickLogic and gives it a deliverer that turns its commands into this plugin's
 * sendCommand calls; onDestroy clears the deliverer so the logic stops sending through a destroyed
 * plugin.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.BaseRoomUICmd;

/**
 * od房间点击区域插件
 */
public class ODRoomClickPlugin extends BaseBizPlugin<ODRoomClickLogic> {

  @Override
  public void onInit() {

    loadLogic(ODRoomClickLogic.class);

    ODRoomClickLogic logic = getRoomLogic();
    // getRoomLogic can return null, so the deliverer is set only when the logic was loaded.
    if (logic != null) {
      logic.setCommandDeliver(new ODUICommandDeliver() {
        @Override
        public void deliver(BaseRoomUICmd cmd) {
          sendCommand(cmd);
        }
      });
    }
  }

  public void initPluginView() {

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    ODRoomClickLogic logic = getRoomLogic();
    if (logic != null) {
      logic.clearCommandDeliver();
    }
  }
}
