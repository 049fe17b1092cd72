/*
 * Lifecycle callbacks each room component implements. RoomObjectHolder's notify methods call the
 * matching one on every registered object.
 */
package com.tencent.now.app.room.framework;

/**
 * 房间组件
 */
public interface IRoomObject {
  void onSwitchRoom(int stateNum);

  void onEnterRoomError(int errCode, String subErrCode, String msg, String extraMsg);

  void onAudioFocusChange(boolean hasFocus);

  void onEnterRoom();

  void onActivityStart();

  void onActivityStop();

  void onActivityResume();

  void onDestroy();

  void onActivityPause();

  void onRoomClear();

  void onRoomLeave();

  void onExitRoom();

  void onLayoutChanged();
}
