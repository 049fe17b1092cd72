/*
 * An event for a user mini card. It has no constructor, so callers set the public fields directly
 * after creating it.
 */
package com.tencent.room.RoomCenter.RoomEventCenter;

import android.os.Bundle;

/**
 * 展示用户小卡片事件
 */
public class ShowUserMiniCardEvent extends BaseRoomEvent {

  public long userId;
  public long anchorId;

  public int cardX;
  public int cardY;
  public boolean showFollow;

  public int cardType;
  public Bundle extras;
}
