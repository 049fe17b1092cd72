/*
 * Shows a one-line score bar: the blue score, the MVP label and the red score as three coloured
 * texts of equal width, each updated in place by setScores and setMvpName.
 */
package com.tencent.now.od.ui.game.meleegame.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 团战比分条：蓝队分数、MVP、红队分数。
 */
public class MeleeScoreInfoView extends LinearLayout {

  private final TextView blueScoreText;
  private final TextView mvpText;
  private final TextView redScoreText;

  public MeleeScoreInfoView(Context context) {
    this(context, null);
  }

  public MeleeScoreInfoView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER_VERTICAL);
    blueScoreText = newText(context, Color.rgb(0x4F, 0xA8, 0xFF));
    mvpText = newText(context, Color.WHITE);
    redScoreText = newText(context, Color.rgb(0xFF, 0x6F, 0x6F));
    // Filled right away so the bar reads 0 to 0 with no MVP, rather than showing blank texts
    // before the first update.
    setScores(0, 0);
    setMvpName(null);
  }

  private TextView newText(Context context, int color) {
    TextView text = new TextView(context);
    text.setTextColor(color);
    text.setGravity(Gravity.CENTER);
    // Zero width with weight 1 gives each of the three texts a third of the bar.
    addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    return text;
  }

  /**
   * Both scores are rewritten together; for example, setScores(3, 5) shows 蓝队 3 on the left and 红队
   * 5 on the right.
   */
  public void setScores(int blueScore, int redScore) {
    blueScoreText.setText("蓝队 " + blueScore);
    redScoreText.setText("红队 " + redScore);
  }

  /** MVP 的昵称，null 为还没有 MVP */
  public void setMvpName(String name) {
    mvpText.setText(name == null ? "MVP 虚位以待" : "MVP " + name);
  }
}
