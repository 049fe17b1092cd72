/*
 * Holds three buttons for the melee mic bar and shows either the two team-join buttons or the
 * single exit button, depending on the state last passed to setState. It only switches visibility
 * and text; click handling is left to callers, who reach the buttons through the getters.
 */
package com.tencent.now.od.ui.game.meleegame.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.now.od.ui.R;

/**
 * 团战上麦：没上麦时是“加入蓝队”“加入红队”两个按钮；排队中或麦上时是一个“取消排队”/“下麦”按钮。
 */
public class MeleeStageJoinGameView extends LinearLayout {

  /**
   * Values taken by setState; any other value behaves like waiting, hiding the team buttons and
   * showing 取消排队.
   */
  public static final int STATE_IDLE = 0;
  public static final int STATE_WAITING = 1;
  public static final int STATE_ON_SEAT = 2;

  private final TextView blueButton;
  private final TextView redButton;
  private final TextView exitButton;
  private int state;

  public MeleeStageJoinGameView(Context context) {
    this(context, null);
  }

  public MeleeStageJoinGameView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER);
    blueButton = newButton(context, "加入蓝队");
    redButton = newButton(context, "加入红队");
    // The label given here is replaced by setState, which picks the exit text from the state.
    exitButton = newButton(context, "下麦");
    // Leaves only the two team buttons visible at the start.
    setState(STATE_IDLE);
  }

  private TextView newButton(Context context, String text) {
    TextView button = new TextView(context);
    button.setText(text);
    button.setTextColor(Color.WHITE);
    button.setGravity(Gravity.CENTER);
    // Padding and margins are raw pixels, not dp, so they do not scale with screen density.
    button.setPadding(24, 12, 24, 12);
    button.setBackgroundResource(R.drawable.biz_od_ui_bar_btn_bg);
    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params.leftMargin = 8;
    params.rightMargin = 8;
    addView(button, params);
    return button;
  }

  public void setState(int state) {
    this.state = state;
    blueButton.setVisibility(state == STATE_IDLE ? VISIBLE : GONE);
    redButton.setVisibility(state == STATE_IDLE ? VISIBLE : GONE);
    exitButton.setVisibility(state == STATE_IDLE ? GONE : VISIBLE);
    exitButton.setText(state == STATE_ON_SEAT ? "下麦" : "取消排队");
  }

  public int getState() {
    return state;
  }

  public TextView getBlueButton() {
    return blueButton;
  }

  public TextView getRedButton() {
    return redButton;
  }

  public TextView getExitButton() {
    return exitButton;
  }
}
