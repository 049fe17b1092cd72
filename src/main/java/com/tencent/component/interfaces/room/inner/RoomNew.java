package com.tencent.component.interfaces.room.inner;

public class RoomNew
{
  /**
   * owner is null until assigned.
   */
  public RoomUserNew owner;
}
