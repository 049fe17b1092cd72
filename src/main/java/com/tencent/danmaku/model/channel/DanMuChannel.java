package com.tencent.danmaku.model.channel;

import com.tencent.danmaku.model.DanMuModel;

/**
 * One horizontal lane of a DanMuView: its size and place, and the item that entered it last.
 */
public class DanMuChannel {
  public int width;
  public int height;
  public int topY;
  public DanMuModel last;

  /**
   * A lane takes a new item once the last one has moved fully in from the right edge.
   */
  public boolean canAdd() {
    return last == null || !last.isAlive() || last.getX() + last.getWidth() < width;
  }
}
