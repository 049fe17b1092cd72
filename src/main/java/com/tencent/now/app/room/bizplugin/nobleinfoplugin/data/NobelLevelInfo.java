package com.tencent.now.app.room.bizplugin.nobleinfoplugin.data;

/**
 * One noble level of the room: how many nobles of that level are in it, and the level's icon.
 */
public class NobelLevelInfo {
  public int count;
  public String iconUrl;

  public NobelLevelInfo(int count, String iconUrl) {
    this.count = count;
    this.iconUrl = iconUrl;
  }
}
