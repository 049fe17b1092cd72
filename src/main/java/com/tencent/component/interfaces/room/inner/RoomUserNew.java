/*
 * A UserNew subtype with no fields of its own; its constructor only runs UserNew's no-argument
 * constructor.
 */
package com.tencent.component.interfaces.room.inner;

public class RoomUserNew extends UserNew
{
  public RoomUserNew()
  {
    super();
  }
}
