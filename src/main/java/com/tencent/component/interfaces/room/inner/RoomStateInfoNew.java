/*
 * Plain mutable record of one room's state: video, audio, camera and screen-share flags, mic and
 * seat indexes, hand-up, admin, ban and silence flags, plus level and live state. isCameraReady
 * starts true, and every other field starts false or 0.
 */
package com.tencent.component.interfaces.room.inner;

public class RoomStateInfoNew
{
  private int stateFlagA = 0;
  private int stateFlagB = 0;
  public boolean isVideoOn;
  public boolean isAudioOn;
  public boolean isCameraReady = true;

  public boolean isScreenShare = false;
  public int micIndex;
  public int seatIndex;
  public long lastUpdateTime;
  public boolean isHandUp;
  public long startTime;
  public int mode;
  public boolean isAdmin;
  public boolean isBanned;
  public boolean isSilenced;
  public boolean isFollowed = false;

  public int level = 0;

  public boolean isRecording = false;
  public int liveState;
}
