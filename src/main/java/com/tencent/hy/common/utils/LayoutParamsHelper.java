/*
 * Replaces a view's layout params with a copy of the given margin params, of the class its current
 * parent expects. The parent is checked against LinearLayout, RelativeLayout, FrameLayout and
 * AbsoluteLayout in that order. Any other parent makes it throw.
 */
package com.tencent.hy.common.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 *
 * layout params 转化helper
 *
 */
public class LayoutParamsHelper {

  /**
   * 根据parent的类型，来转化view的layoutParam
   */
  public static void convertLayoutParams(View view, ViewGroup.MarginLayoutParams p) {
    // The parent is read at call time, so the view must already be attached. With no parent, every
    // instanceof test fails and the final branch hits getClass() on null, which throws
    // NullPointerException.
    ViewParent viewParent = view.getParent();
    // 如果父视图是LinearLayout
    if (viewParent instanceof LinearLayout) {
      // instanceof also matches subclasses, so a parent that extends one of these layouts gets
      // that layout's params. The first matching test wins.
      view.setLayoutParams(new LinearLayout.LayoutParams(p));
    }
    // 如果父视图是RelativeLayout
    else if (viewParent instanceof RelativeLayout) {
      view.setLayoutParams(new RelativeLayout.LayoutParams(p));
    }
    // 如果父视图是FrameLayout
    else if (viewParent instanceof FrameLayout) {
      view.setLayoutParams(new FrameLayout.LayoutParams(p));
    }
    // 如果父视图是AbsoluteLayout
    else if (viewParent instanceof AbsoluteLayout) {
      view.setLayoutParams(new AbsoluteLayout.LayoutParams(p));
    }
    // 父视图是其他类型，抛出异常
    else {
      throw new RuntimeException("UnSupported ViewGroup Type : " + viewParent.getClass());
    }
  }

}
