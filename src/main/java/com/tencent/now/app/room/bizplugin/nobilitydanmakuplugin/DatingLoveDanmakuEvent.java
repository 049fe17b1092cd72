/*
 * Plain data holder for a danmaku sender's uid, icon URL, level and message.
 */
package com.tencent.now.app.room.bizplugin.nobilitydanmakuplugin;

public class DatingLoveDanmakuEvent {
  public long uid;
  public String iconUrl;
  public int level;
  public String message;
}
