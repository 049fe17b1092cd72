/*
 * Shows one line of white, centred text built from the values passed to setTitle.
 */
package com.tencent.now.od.ui.game.odgame.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 交友舞台的标题：玩法名和在座嘉宾数。
 */
public class ODGameStageTitleView extends TextView {

  public ODGameStageTitleView(Context context) {
    this(context, null);
  }

  public ODGameStageTitleView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setTextColor(Color.WHITE);
    setGravity(Gravity.CENTER);
  }

  public void setTitle(String gameName, int guestCount, int guestSeatCount) {
    // For example, setTitle(name, 3, 8) gives the name, two spaces, then 嘉宾 3/8.
    setText(gameName + "  嘉宾 " + guestCount + "/" + guestSeatCount);
  }
}
