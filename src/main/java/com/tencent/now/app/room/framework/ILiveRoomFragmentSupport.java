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

  // Footer, banner, video mask and keyboard state of the hosting fragment (the ext-room plugin helper's UI commands);
  // a fragment without them ignores the calls.
  default void updateFooter(boolean showFooter, long anchorUid, long roomId) {}
  default void refreshBanner() {}
  default void setVideoMaskVisible(boolean visible) {}
  default void onKeyboardHidden() {}
}
