/*
 * Join-game button for the party game. Both constructors only pass through to JoinGameView, so all
 * behaviour comes from that base class.
 */
package com.tencent.now.od.ui.game.freeplaygame.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.now.od.ui.game.odgame.widget.JoinGameView;

/**
 * 甜蜜派对的上麦按钮（申请上麦 / 取消排麦 / 下麦）。
 */
public class FreePlayJoinGameView extends JoinGameView {

  public FreePlayJoinGameView(Context context) {
    super(context);
  }

  public FreePlayJoinGameView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
