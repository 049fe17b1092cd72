package com.tencent.component.interfaces.room.inner;

/**
 * Plain holder; title starts null and both longs start at 0.
 */
public class RoomInfoNew
{
  public String title;
  public long ownerUin;
  public long roomId;
  // the room's AV type (GiftScrollMsgLogic hides synthesized gift messages for type 2); the enter reply
  // of this build does not carry it, so it stays 0
  public int avType;
}
