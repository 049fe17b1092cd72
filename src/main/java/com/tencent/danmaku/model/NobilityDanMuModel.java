package com.tencent.danmaku.model;

import android.graphics.Bitmap;

/**
 * A nobility danmaku: a bubble (bgBitmap) with beam decorations, a round avatar under the noble
 * badge, and the text in the level's colour.
 */
public class NobilityDanMuModel extends DanMuModel {
  public Bitmap avatarBitmap;
  public int avatarBorderWidth;
  public Bitmap bgBitmap;
  public Bitmap beamBitmap;
  public int bgStartColor;
  public int bgCenterColor;
  public int bgEndColor;
  public int nobilityLevel;
  private int backgroundHeight;

  public int getBackgroundHeight() {
    return backgroundHeight;
  }

  public void setBackgroundHeight(int backgroundHeight) {
    this.backgroundHeight = backgroundHeight;
    setHeight(backgroundHeight);
  }
}
