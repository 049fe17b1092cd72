/*
 * Party stage seat view. Both constructors only delegate to ODVipSeatView, which supplies binding
 * by user id and all other behaviour.
 */
package com.tencent.now.od.ui.game.freeplaygame.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.now.od.ui.game.odgame.widget.ODVipSeatView;

/**
 * 甜蜜派对的一个座位（和交友座位一样：头像、座位号、昵称）。
 */
public class FreePlayVipSeatView extends ODVipSeatView {

  public FreePlayVipSeatView(Context context) {
    super(context);
  }

  public FreePlayVipSeatView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
