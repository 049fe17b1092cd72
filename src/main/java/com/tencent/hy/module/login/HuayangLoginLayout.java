/*
 * Reports soft keyboard changes by comparing the height given to each measure pass with the height
 * measured before it. A drop in height calls onKeyboardShown and a rise calls onKeyboardHidden.
 * Nothing is checked until a listener is set.
 */
package com.tencent.hy.module.login;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class HuayangLoginLayout extends LinearLayout {

  public interface OnSoftKeyboardListener {
    void onKeyboardShown();

    void onKeyboardHidden();
  }

  private OnSoftKeyboardListener softKeyboardListener;

  public HuayangLoginLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public HuayangLoginLayout(Context context) {
    super(context);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (softKeyboardListener != null) {
      final int newHeight = View.MeasureSpec.getSize(heightMeasureSpec);
      final int prevHeight = getMeasuredHeight();

      // Zero means nothing has been measured yet, so the first pass never reports. Example: 1920
      // then 1100 reports shown, and 1100 then 1920 reports hidden.
      if (prevHeight != 0 && prevHeight != newHeight) {
        if (prevHeight > newHeight) {
          softKeyboardListener.onKeyboardShown();
        } else {
          softKeyboardListener.onKeyboardHidden();
        }
      }
    }

    // The super call comes last so that getMeasuredHeight above still returns the previous pass's
    // height.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public final void setOnSoftKeyboardListener(
      OnSoftKeyboardListener onSoftKeyboardListener) {
    softKeyboardListener = onSoftKeyboardListener;
  }
}
