package com.tencent.component.interfaces.room.inner;

/**
 * The entering user as the enter reply describes them (RoomManager copies it into the Room's own user).
 */
public class SelfInfoNew
{
  public UserNew user = new UserNew();
}
