/*
 * TextView for the mic queue count, drawn in white and centered.
 */
package com.tencent.now.od.ui.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 排麦人数：“排麦 N 人”，没人排麦时隐藏。
 */
public class WaitingUserCountView extends TextView {

  public WaitingUserCountView(Context context) {
    // Delegates so that views made in code get the same color and gravity.
    this(context, null);
  }

  public WaitingUserCountView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setTextColor(Color.WHITE);
    setGravity(Gravity.CENTER);
  }

  public void setCount(int count) {
    setText("排麦 " + count + " 人");
    // Zero or a negative count hides the view, though the text is still updated.
    setVisibility(count > 0 ? VISIBLE : GONE);
  }
}
