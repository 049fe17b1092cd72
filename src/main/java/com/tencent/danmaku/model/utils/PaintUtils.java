/*
 * Builds a fresh anti-aliased TextPaint per call, so callers may resize it freely.
 */
package com.tencent.danmaku.model.utils;

import android.text.TextPaint;

public class PaintUtils {
  public static TextPaint getTextPaint() {
    TextPaint paint = new TextPaint();
    paint.setAntiAlias(true);
    return paint;
  }
}
