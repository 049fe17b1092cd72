package com.tencent.now.app.room.bizplugin.mediaplayerplugin;

/**
 * event when room video in using
 */
public class RoomVideoTimeEvent {

  public String videoTime;

  /**
   * Keeps the given string as is, null included.
   */
  public RoomVideoTimeEvent(String time) {
    videoTime = time;
  }

}
