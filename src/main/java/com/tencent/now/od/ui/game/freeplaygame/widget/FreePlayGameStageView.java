/*
 * Builds a vertical stage of three horizontal rows that hold nine seat views, numbered 0 to 8, and
 * looks seats up by number.
 */
package com.tencent.now.od.ui.game.freeplaygame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * 甜蜜派对舞台：主持人座位（0号），下面两行 1-4 号和 5-8 号座位。
 */
public class FreePlayGameStageView extends LinearLayout {

  public static final int SEAT_COUNT = 9;

  private final FreePlayVipSeatView[] seats = new FreePlayVipSeatView[SEAT_COUNT];

  public FreePlayGameStageView(Context context) {
    this(context, null);
  }

  public FreePlayGameStageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    LinearLayout[] rows = new LinearLayout[3];
    for (int i = 0; i < rows.length; i++) {
      rows[i] = new LinearLayout(context);
      rows[i].setOrientation(HORIZONTAL);
      rows[i].setGravity(Gravity.CENTER_HORIZONTAL);
      // Each row sums to weight 4 and each seat takes weight 1 at zero width, so a seat gets a
      // quarter of its row. Gravity centres the lone seat in row 0.
      rows[i].setWeightSum(4);
      addView(rows[i], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
    for (int seatNo = 0; seatNo < SEAT_COUNT; seatNo++) {
      FreePlayVipSeatView seat = new FreePlayVipSeatView(context);
      seat.setSeatNo(seatNo);
      seats[seatNo] = seat;
      // Seat 0 goes to row 0, seats 1–4 to row 1 and seats 5–8 to row 2. For example, seat 6 fails
      // seatNo <= 4 and lands in row 2.
      rows[seatNo == 0 ? 0 : (seatNo <= 4 ? 1 : 2)].addView(seat, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }
  }

  public FreePlayVipSeatView getSeatView(int seatNo) {
    // Out-of-range numbers return null instead of throwing, and callers check for that null.
    return seatNo >= 0 && seatNo < SEAT_COUNT ? seats[seatNo] : null;
  }
}
