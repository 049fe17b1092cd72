/*
 * Waiting-count view for the party game. Both constructors only delegate to WaitingUserCountView,
 * which supplies setCount and all the display logic.
 */
package com.tencent.now.od.ui.game.freeplaygame.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.now.od.ui.common.widget.WaitingUserCountView;

/**
 * 甜蜜派对的排麦人数。
 */
public class FreePlayWaitingUserCountView extends WaitingUserCountView {

  public FreePlayWaitingUserCountView(Context context) {
    super(context);
  }

  public FreePlayWaitingUserCountView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
