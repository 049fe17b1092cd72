/*
 * Reuses the VIP seat view for the host seat, turning its number label into a host label that adds
 * a mic-closed note when setMicOn gets false.
 */
package com.tencent.now.od.ui.game.fmgame.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.now.od.ui.game.odgame.widget.ODVipSeatView;

/**
 * 电台主播座位：头像昵称，座位号处显示主播的麦克风开关。
 */
public class FmStageHostSeatView extends ODVipSeatView {

  public FmStageHostSeatView(Context context) {
    super(context);
  }

  public FmStageHostSeatView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setMicOn(boolean micOn) {
    getNumText().setText(micOn ? "主播" : "主播 已闭麦");
  }
}
