/*
 * Builds the dating stage as three rows of ODVipSeatView, created once in the constructor and kept
 * in an array by seat number. Controllers reach individual seats through getVipSeat to bind users
 * to them.
 */
package com.tencent.now.od.ui.game.odgame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.tencent.now.od.ui.R;

/**
 * 交友舞台：第一行是主持人座位（0号），下面两行是 1-4 号（女嘉宾）和 5-8 号（男嘉宾）座位。
 */
public class ODGameStageView extends LinearLayout {

  public static final int SEAT_COUNT = 9;

  /**
   * Resource ids by seat number; 0 means the seat gets no id, so only seats 6 and 8 can be found
   * by id.
   */
  private static final int[] SEAT_IDS = {0, 0, 0, 0, 0, 0, R.id.seatViewNo6, 0, R.id.seatViewNo8};

  private final ODVipSeatView[] seats = new ODVipSeatView[SEAT_COUNT];

  public ODGameStageView(Context context) {
    this(context, null);
  }

  public ODGameStageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    LinearLayout hostRow = newRow(context);
    LinearLayout femaleRow = newRow(context);
    LinearLayout maleRow = newRow(context);
    for (int seatNo = 0; seatNo < SEAT_COUNT; seatNo++) {
      ODVipSeatView seat = new ODVipSeatView(context);
      seat.setSeatNo(seatNo);
      if (SEAT_IDS[seatNo] != 0) {
        seat.setId(SEAT_IDS[seatNo]);
      }
      seats[seatNo] = seat;
      LinearLayout row = seatNo == 0 ? hostRow : (seatNo <= 4 ? femaleRow : maleRow);
      // Each guest row holds four seats of weight 1 in a weight sum of 4, so each seat takes a
      // quarter of the row. The host seat's 0.25 of 4 gives it a sixteenth of its row's width,
      // placed by the row's centre gravity.
      row.addView(seat, new LayoutParams(0, LayoutParams.WRAP_CONTENT, seatNo == 0 ? 0.25f : 1f));
    }
  }

  private LinearLayout newRow(Context context) {
    LinearLayout row = new LinearLayout(context);
    row.setOrientation(HORIZONTAL);
    row.setGravity(Gravity.CENTER_HORIZONTAL);
    // A fixed weight sum of 4 makes each seat's width depend on its own weight, not on how many
    // seats its row holds.
    row.setWeightSum(4);
    addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    return row;
  }

  /** seatNo 号座位（0 为主持人），超出范围为null */
  public ODVipSeatView getVipSeat(int seatNo) {
    return seatNo >= 0 && seatNo < SEAT_COUNT ? seats[seatNo] : null;
  }
}
