/*
 * Builds the melee stage as three centred rows of ODVipSeatView: seat 0 alone in the top row,
 * seats 1-4 in the middle row and seats 5-8 in the bottom row. The seats are created once in the
 * constructor and kept in an array indexed by seat number, so callers reach them through
 * getSeatView rather than by walking the view tree.
 */
package com.tencent.now.od.ui.game.meleegame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.tencent.now.od.ui.R;
import com.tencent.now.od.ui.game.odgame.widget.ODVipSeatView;

/**
 * 团战舞台：主持人座位（0号），蓝队 1-4 号，红队 5-8 号。
 */
public class MeleeGameStageView extends LinearLayout {

  public static final int SEAT_COUNT = 9;

  /**
   * Index equals seat number; filled in the constructor and never replaced.
   */
  private final ODVipSeatView[] seats = new ODVipSeatView[SEAT_COUNT];

  public MeleeGameStageView(Context context) {
    this(context, null);
  }

  public MeleeGameStageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    LinearLayout hostRow = newRow(context);
    // the blue team (1-4) and the red team (5-8) a row each: eight seats in one row overlap
    LinearLayout blueRow = newRow(context);
    LinearLayout redRow = newRow(context);
    for (int seatNo = 0; seatNo < SEAT_COUNT; seatNo++) {
      ODVipSeatView seat = new ODVipSeatView(context);
      seat.setSeatNo(seatNo);
      // Seat 0 keeps the ring's default colour; seats 1-4 take the male ring colour and seats 5-8
      // take the female one.
      if (seatNo > 0) {
        seat.getThumbImage().setRoundColorByResId(seatNo <= 4
            ? R.color.biz_od_ui_vip_seat_avatar_round_color_male
            : R.color.biz_od_ui_vip_seat_avatar_round_color_female);
      }
      // Stored by seat number, then added with width 0 and weight 1, which splits each row evenly
      // among its seats: the host row's single seat gets the full width and each team seat gets a
      // quarter.
      seats[seatNo] = seat;
      (seatNo == 0 ? hostRow : seatNo <= 4 ? blueRow : redRow).addView(seat, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }
  }

  /**
   * Adds the row to this view as it is made, so rows stack top to bottom in the order newRow is
   * called.
   */
  private LinearLayout newRow(Context context) {
    LinearLayout row = new LinearLayout(context);
    row.setOrientation(HORIZONTAL);
    row.setGravity(Gravity.CENTER_HORIZONTAL);
    addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    return row;
  }

  public ODVipSeatView getSeatView(int seatNo) {
    // Numbers outside 0-8 give null instead of throwing.
    return seatNo >= 0 && seatNo < SEAT_COUNT ? seats[seatNo] : null;
  }
}
