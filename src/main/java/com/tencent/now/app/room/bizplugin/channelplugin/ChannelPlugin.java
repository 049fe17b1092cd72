/*
 * Hosts ChannelLogic, the room's channel label, as a room plugin. onInit loads the logic through
 * loadLogic. The create, destroy, start, stop, room-leave and room-switch callbacks simply defer
 * to BaseBizPlugin.
 */
package com.tencent.now.app.room.bizplugin.channelplugin;

import com.tencent.now.app.room.framework.BaseBizPlugin;

public class ChannelPlugin extends BaseBizPlugin<ChannelLogic> {
  @Override
  public void onInit() {
    loadLogic(ChannelLogic.class);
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
  public void onRoomLeave() {
    super.onRoomLeave();
  }

  @Override
  public void onSwitchRoom(int newState) {
    super.onSwitchRoom(newState);
  }


  @Override
  public void onActivityStop() {
    super.onActivityStop();
  }

  @Override
  public void onActivityResume() {
    releaseLogic();
  }
}
