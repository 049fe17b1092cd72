/*
 * A text button whose label follows the value set through setState; it stores that value for
 * getState and has no click logic of its own.
 */
package com.tencent.now.od.ui.game.odgame.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.tencent.now.od.ui.R;

/**
 * 上麦按钮：未上麦“申请上麦”，排麦中“取消排麦”，麦上“下麦”。
 */
public class JoinGameView extends TextView {

  public static final int STATE_IDLE = 0;
  public static final int STATE_WAITING = 1;
  public static final int STATE_ON_SEAT = 2;

  /**
   * The value -1 lasts only until the constructor sets the idle state.
   */
  private int state = -1;

  public JoinGameView(Context context) {
    this(context, null);
  }

  public JoinGameView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setTextColor(Color.WHITE);
    setGravity(Gravity.CENTER);
    setBackgroundResource(R.drawable.biz_od_ui_bar_btn_bg);
    setState(STATE_IDLE);
  }

  public void setState(int state) {
    this.state = state;
    // Any value other than STATE_ON_SEAT or STATE_WAITING, including unknown ones, shows 申请上麦.
    setText(state == STATE_ON_SEAT ? "下麦" : (state == STATE_WAITING ? "取消排麦" : "申请上麦"));
  }

  public int getState() {
    return state;
  }
}
