/*
 * Event type with no fields whose only member is its fully qualified class-name constant.
 */
package com.tencent.now.od.logic.app.event;

public class RoomGameChangeEvent
{
  public static final String EVENT_NAME = RoomGameChangeEvent.class.getName();
}
