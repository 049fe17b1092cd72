package com.tencent.component.interfaces.room.inner;

/**
 * Plain holder; title starts null and both longs start at 0.
 */
public class RoomInfoNew
{
  public String title;
  public long ownerUin;
  public long roomId;
}
