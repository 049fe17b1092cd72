/*
 * Loads ODExitRoomLogic and wires it to this plugin's sendCommand, so UI commands raised by the
 * logic reach the room through the plugin. The link is cut in onDestroy, after the base class
 * teardown has run, and is skipped when no logic was obtained.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.BaseRoomUICmd;

/**
 * 用户退出房间相关
 */

public class ODExitRoomPlugin extends BaseBizPlugin<ODExitRoomLogic> {

  @Override
  public void onInit() {
    loadLogic(ODExitRoomLogic.class);
    ODExitRoomLogic logic = getRoomLogic();
    if(logic != null) {
      logic.setUiCommandDeliver(new ODUICommandDeliver() {
        @Override
        public void deliver(BaseRoomUICmd cmd) {
          sendCommand(cmd);
        }
      });
    }
  }

  @Override
  public void onActivityResume() {

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    ODExitRoomLogic logic = getRoomLogic();
    if (logic != null) {
      logic.clearUiCommandDeliver();
    }
  }
}
