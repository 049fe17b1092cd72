package com.tencent.component.interfaces.room.inner;

public class RoomNew
{
  /**
   * owner is null until assigned.
   */
  public RoomUserNew owner;

  /**
   * The audio-video SDK account the room's stream is sent under.
   */
  public SdkInfo sdkInfo;

  public static class SdkInfo {
    public int appId;
  }
}
