/*
 * Holds the state of one click on a red-packet share item; position stays -1 until it is set.
 */
package com.tencent.now.app.room.bizplugin.redpacketplugin;

public class RedPacketShareClickEvent {
  public boolean isShared;

  public int position = -1;

  public boolean isClicked = false;
}
