package com.tencent.danmaku.model;

import android.graphics.Bitmap;

/**
 * A dating love danmaku: the whole item is prepared as one bitmap.
 */
public class DatingLoveDanmakuModel extends DanMuModel {
  public Bitmap bitmap;
  public int level;
}
