package com.tencent.room.RoomCenter.RoomEventCenter;

import android.app.Activity;

import com.tencent.now.app.videoroom.logic.RoomContext;

/**
 * 直播结束事件 (type 258): the room activity opens the anchor's or the viewer's live-over page for
 * roomData. source is the supervision reason the live was stopped for, if any.
 */
public class PlayOverEvent extends BaseRoomEvent {

  public Activity context;
  public RoomContext roomData;
  public String source;
  public String title;
  public String note;
  public String jumpUrl;
  public String extraInfo;
  public long officeRoomId;

  public PlayOverEvent(Activity context, RoomContext roomData, String source, String title,
      String note) {
    this.context = context;
    this.roomData = roomData;
    this.source = source;
    this.title = title;
    this.note = note;
  }
}
