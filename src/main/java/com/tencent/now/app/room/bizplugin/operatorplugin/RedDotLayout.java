/*
 * FrameLayout that draws a dot or a text badge on itself through one EasyRedDot, created on the
 * first show call and reused afterwards.
 */
package com.tencent.now.app.room.bizplugin.operatorplugin;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RedDotLayout extends FrameLayout {

  EasyRedDot redDot;

  public RedDotLayout(@NonNull Context context) {
    super(context);
  }

  public RedDotLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public RedDotLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void showBadge(int top, int right) {
    if (redDot == null) {
      redDot = new EasyRedDot(getContext(), this);
    }
    // Arguments arrive as (top, right) and go to setBadgeMargin as (right, top).
    redDot.setBadgeMargin(right, top);
    redDot.showDot();
  }


  public void showBadgeText(String text,int top, int right) {
    if (redDot == null) {
      redDot = new EasyRedDot(getContext(), this);
    }
    redDot.setBadgeMargin(right, top);
    redDot.showText(text);
  }

  public void hideBadge() {
    // Before any show call redDot is null, so hiding does nothing.
    if (redDot != null) {
      redDot.hide();
    }
  }

}
