/*
 * Holds a single helper that returns its int argument unchanged.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.utils;

public class LinkMicUtils
{
  public static int identity(int value)
  {
    return value;
  }
}
