/*
 * Loads the red-packet logic when the plugin is created and gives it a notifier that turns
 * visibility changes into MissionRedPacketUiCmd commands sent to the room UI. Entering the room
 * forwards a resume call to that logic.
 */
package com.tencent.now.app.room.bizplugin.redpacketplugin;

import com.tencent.now.app.room.bizplugin.uicmd.MissionRedPacketUiCmd;
import com.tencent.now.app.room.framework.BaseBizPlugin;

public class RedPacketPlugin extends BaseBizPlugin<RedPacketLogic> {
  private final String tag = "RedPacketPlugin";

  @Override
  public void onInit() {

  }

  @Override
  public void onCreateInit() {
    super.onCreateInit();
    loadLogic(RedPacketLogic.class);
    // The notifier is only installed when getRoomLogic returns a logic after loading.
    RedPacketLogic logic = getRoomLogic();
    if (logic != null) {
      logic.setNotifier(notifer);
    }

  }

  @Override
  public void onActivityStart() {
    super.onActivityStart();
  }

  @Override
  public void onActivityStop() {

  }

  @Override
  public void onActivityResume() {

  }

  @Override
  public void onEnterRoom() {
    super.onEnterRoom();
    RedPacketLogic logic = getRoomLogic();
    if (logic != null) {
      // Entering the room reuses the logic's resume handling, while the plugin's own
      // onActivityResume does nothing.
      logic.onActivityResume();
    }
  }

  @Override
  public void onRoomClear() {
    super.onRoomClear();
  }
  /**
   * Visible sends command id 1 and hidden sends id 2, each through a freshly built command.
   */
  RedPacketLogic.Notifer notifer = new RedPacketLogic.Notifer(){
    @Override
    public void onVisibilityChange(boolean isVisible) {
      if(isVisible){
        MissionRedPacketUiCmd cmd = new MissionRedPacketUiCmd();
        cmd.cmdId = 1;
        sendCommand(cmd);
      }else{
        MissionRedPacketUiCmd cmd = new MissionRedPacketUiCmd();
        cmd.cmdId = 2;
        sendCommand(cmd);
      }
    }

  };

}
