package com.tencent.now.app.room.framework;

import com.tencent.now.app.videoroom.gesture.RoomGestureConsumer;

/**
 * Callbacks from the room view to its hosting fragment; onNeedLogin also fires on room switch.
 */
public interface ILiveRoomFragmentSupport {
  void onNeedLogin();

  void updateRoomState(boolean bOpen, long prevRoomNo, long curRoomNo);

  void onDestroyRoom();

  void onAudioFocusChange(boolean isFocus);

  RoomGestureConsumer getGestureConsumer();
}
