/*
 * Reverses animation progress, returning 1 minus the input, so 0 maps to 1, 0.25 to 0.75 and 1 to
 * 0.
 */
package com.tencent.now.app.medal.widget;

import android.view.animation.Interpolator;

/**
 * 将进度反转
 */

public class QuickAcceleratorInterpolator implements Interpolator {


  private final float initialValue = 1f;
  private final double targetValue = 2d;

  @Override
  public float getInterpolation(float value) {
    value = 1 - value;
    return value;
  }

}
