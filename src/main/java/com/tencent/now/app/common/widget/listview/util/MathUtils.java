package com.tencent.now.app.common.widget.listview.util;

/**
 * Number helpers of the app's list and progress widgets.
 */
public class MathUtils {

  /** The value held within [min, max]. */
  public static int clamp(int value, int min, int max) {
    return value < min ? min : (value > max ? max : value);
  }
}
