/*
 * A FrameLayout with no behaviour of its own; the three constructors pass straight through, so it
 * can be built in code or inflated from XML, with or without a default style attribute.
 */
package com.tencent.danmaku;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The container a DanMuView sits in.
 */
public class DanMuParentView extends FrameLayout {
  public DanMuParentView(Context context) {
    super(context);
  }

  public DanMuParentView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DanMuParentView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
