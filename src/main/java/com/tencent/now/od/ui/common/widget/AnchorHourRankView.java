/*
 * TextView showing the host's hourly rank; reset clears it.
 */
package com.tencent.now.od.ui.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 主持人小时榜名次：有名次时显示“小时榜 第N名”，名次为0（未上榜）时显示“小时榜 未上榜”。
 */
public class AnchorHourRankView extends TextView {

  public AnchorHourRankView(Context context) {
    super(context);
  }

  public AnchorHourRankView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setRankInfo(int rank) {
    // Only a positive rank counts as ranked: 3 shows 第3名, while 0 or any negative value shows 未上榜.
    setText(rank > 0 ? "小时榜 第" + rank + "名" : "小时榜 未上榜");
  }

  /** 清掉显示的名次 */
  public void reset() {
    setText("");
  }
}
