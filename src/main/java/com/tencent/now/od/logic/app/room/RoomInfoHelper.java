/*
 * Holds a logger and an empty Result marker interface, with no other behaviour.
 */
package com.tencent.now.od.logic.app.room;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RoomInfoHelper
{
  private static Logger LOGGER = LoggerFactory.getLogger(RoomInfoHelper.class.getSimpleName());
  
  public static abstract interface Result
  {
  }
}
