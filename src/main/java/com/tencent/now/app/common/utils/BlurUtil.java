/*
 * Leaves bitmaps unblurred: blurBitmap returns the same instance it was given for any radius.
 */
package com.tencent.now.app.common.utils;

import android.graphics.Bitmap;

public class BlurUtil {
  @Deprecated
  public static Bitmap blurBitmap(Bitmap original, float radius) {
    // no implementation
    return original;
  }
}
