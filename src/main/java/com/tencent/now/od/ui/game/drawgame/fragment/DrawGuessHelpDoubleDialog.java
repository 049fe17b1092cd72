/*
 * Shows a dialog whose message is the remaining seconds of a CountDownTimer shared with the entry
 * view. The dialog adds its callback to the timer when it builds its view and removes it in
 * onDestroyView. The timer's onStart and onResume rewrite the message from the timer's current
 * remaining time, and onFinish closes the dialog. The text is recomputed only at those callbacks,
 * not on every second.
 */
package com.tencent.now.od.ui.game.drawgame.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.od.ui.R;
import com.tencent.now.od.ui.game.drawgame.utils.CountDownTimer;

/**
 * 双倍卡说明：与入口共用倒计时，显示双倍卡还能用的秒数，倒计时走完即关闭。
 */
public class DrawGuessHelpDoubleDialog extends DialogFragment {

  private RoomContext roomContext;
  private CountDownTimer countDownTimer;
  private AlertDialog dialog;

  /**
   * Kept as one field so removeCallback in onDestroyView finds the same object that addCallback
   * stored.
   */
  private final CountDownTimer.CountDownCallback callback = new CountDownTimer.CountDownCallback() {
    @Override
    public void onStart() {
      refreshTime();
    }

    @Override
    public void onFinish() {
      dismissAllowingStateLoss();
    }

    @Override
    public void onResume() {
      refreshTime();
    }
  };

  public static DrawGuessHelpDoubleDialog show(FragmentManager fragmentManager, RoomContext roomContext,
      CountDownTimer countDownTimer) {
    DrawGuessHelpDoubleDialog dialog = new DrawGuessHelpDoubleDialog();
    dialog.roomContext = roomContext;
    dialog.countDownTimer = countDownTimer;
    dialog.show(fragmentManager, "draw_guess_help_double");
    return dialog;
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    dialog = new AlertDialog.Builder(getActivity())
        .setTitle(R.string.biz_od_ui_draw_game_double_card)
        .setMessage(getTimeText())
        .create();
    if (countDownTimer != null) {
      // addCallback ignores an object already in the list, so building the view again does not
      // register this callback twice.
      countDownTimer.addCallback(callback);
    }
    return dialog;
  }

  private String getTimeText() {
    // A null timer, or one that is not running, shows 0 seconds.
    int seconds = countDownTimer == null ? 0 : countDownTimer.getRemainingSeconds();
    return getString(R.string.biz_od_ui_draw_game_double_card_time, seconds);
  }

  private void refreshTime() {
    if (dialog != null) {
      dialog.setMessage(getTimeText());
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Without this, the shared timer would keep calling into a dialog whose view is gone.
    if (countDownTimer != null) {
      countDownTimer.removeCallback(callback);
    }
  }
}
