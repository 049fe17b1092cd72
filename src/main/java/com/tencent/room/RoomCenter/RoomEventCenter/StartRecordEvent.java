/*
 * An event carrying a Context and a target file path for starting a recording, both stored
 * unchanged.
 */
package com.tencent.room.RoomCenter.RoomEventCenter;

import android.content.Context;

/**
 * 开始录制事件
 */
public class StartRecordEvent extends BaseRoomEvent {

  public Context context;
  public String filePath;

  public StartRecordEvent(Context context, String filePath) {
    this.context = context;
    this.filePath = filePath;
  }
}
