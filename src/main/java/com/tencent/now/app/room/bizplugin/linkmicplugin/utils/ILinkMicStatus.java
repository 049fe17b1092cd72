/*
 * Groups two empty marker interfaces for link-mic status names.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.utils;

public abstract interface ILinkMicStatus
{
  public static abstract interface ANCHOR_LINK_MIC_STATUS {}

  public static abstract interface USER_TYPE {}
}
