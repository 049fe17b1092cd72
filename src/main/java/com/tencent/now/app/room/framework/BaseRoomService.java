/*
 * Base for a room service. Both attach methods store the room context and an init order, then call
 * onCreateInit at once, so a create-order service runs onInit while it is being added. An
 * enter-room service runs onInit on each onActivityStart, and a first-video service on each
 * onRoomLeave. The other lifecycle callbacks do nothing unless a subclass overrides them.
 */
package com.tencent.now.app.room.framework;

import com.tencent.now.app.videoroom.logic.RoomContext;

public abstract class BaseRoomService implements IRoomService {
  protected RoomPluginConfig.PLUGIN_INIT_ORDER initOrder;
  protected RoomContext roomContext;

  public BaseRoomService() {
  }

  public abstract void onInit();

  @Override
  public void attachContext(RoomContext roomContext) {
    this.roomContext = roomContext;
    // attachContext always uses the enter-room order.
    this.initOrder = RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM;
    this.onCreateInit();
  }

  @Override
  public void attachContextAt(RoomContext roomContext, RoomPluginConfig.PLUGIN_INIT_ORDER order) {
    this.roomContext = roomContext;
    this.initOrder = order;
    this.onCreateInit();
  }

  public void onCreateInit() {
    if (this.initOrder == RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE) {
      this.onInit();
    }
  }

  @Override
  public void onActivityStart() {
    if (this.initOrder == RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM) {
      this.onInit();
    }
  }

  @Override
  public void onRoomLeave() {
    if (this.initOrder == RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_FIRSTVIDEO) {
      this.onInit();
    }
  }

  @Override
  public void onActivityStop() {

  }

  @Override
  public void onSwitchRoom(int nextRoomId) {

  }

  @Override
  public void onEnterRoomError(int code, String errorMsg, String user, String topic) {

  }

  @Override
  public void onActivityPause() {

  }

  @Override
  public void onRoomClear() {

  }

  @Override
  public void onEnterRoom() {

  }

  @Override
  public void onLayoutChanged() {

  }

  @Override
  public void onAudioFocusChange(boolean focusGained) {

  }

  @Override
  public void onDestroy() {

  }

  @Override
  public void onExitRoom() {

  }

  @Override
  public void onActivityResume() {

  }
}
