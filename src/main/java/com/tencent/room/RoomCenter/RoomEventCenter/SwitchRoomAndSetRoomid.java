/*
 * An event whose only payload is the id of the room to switch to.
 */
package com.tencent.room.RoomCenter.RoomEventCenter;

/**
 * 手动切换房间并设置房间ID
 */
public class SwitchRoomAndSetRoomid extends BaseRoomEvent {

  public long roomId;

  public SwitchRoomAndSetRoomid(long roomId) {
    this.roomId = roomId;
  }
}
