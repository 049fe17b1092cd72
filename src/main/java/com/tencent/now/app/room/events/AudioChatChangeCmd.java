/*
 * Room UI command carrying the current camera and microphone on/off states.
 */
package com.tencent.now.app.room.events;

import com.tencent.now.app.room.framework.BaseRoomUICmd;

public class AudioChatChangeCmd extends BaseRoomUICmd {

  public boolean cameraEnabled; //相机开关状态
  public boolean micEnabled; //麦克风开关状态

}
