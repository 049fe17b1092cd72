/*
 * Answer dialog for guests on stage. show builds the fragment, stores both listeners and shows it,
 * and onCreateDialog lays out an input field and a send button inside an alert. Each send passes
 * the trimmed text to the answer listener. The caller can then call onAnswerWrong to clear the
 * field and change its hint, and every dismissal reaches the dismiss listener.
 */
package com.tencent.now.od.ui.game.drawgame.controller;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.now.od.ui.R;

/**
 * 台上嘉宾输入答案的弹窗：提交时把输入交给 OnAnswerInputListener，答错时清空输入、留在弹窗里再猜。
 */
public class DrawGameVipUserInputAnswerDialog extends DialogFragment {

  public interface OnAnswerInputListener {

    void onAnswerInput(String input);
  }

  public interface OnDismissListener {

    void onDismiss();
  }

  private OnAnswerInputListener answerInputListener;
  private OnDismissListener dismissListener;
  private EditText answerInput;

  /**
   * The listeners live only in the fields set here; when one is null, send or dismiss skips that
   * callback.
   */
  public static DrawGameVipUserInputAnswerDialog show(FragmentManager fragmentManager,
      OnAnswerInputListener answerInputListener, OnDismissListener dismissListener) {
    DrawGameVipUserInputAnswerDialog dialog = new DrawGameVipUserInputAnswerDialog();
    dialog.answerInputListener = answerInputListener;
    dialog.dismissListener = dismissListener;
    dialog.show(fragmentManager, "draw_game_vip_input_answer");
    return dialog;
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    LinearLayout layout = new LinearLayout(getActivity());
    layout.setOrientation(LinearLayout.HORIZONTAL);
    answerInput = new EditText(getActivity());
    answerInput.setId(R.id.answer_edit);
    answerInput.setHint(R.string.biz_od_ui_draw_game_input_answer_hint);
    answerInput.setSingleLine(true);
    // Zero width with weight 1 lets the input take all the space the button leaves.
    layout.addView(answerInput, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    Button sendButton = new Button(getActivity());
    sendButton.setId(R.id.answer_send);
    sendButton.setText(R.string.biz_od_ui_draw_game_send_answer);
    sendButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (answerInputListener != null) {
          // The trimmed text is passed even when it is empty, and the dialog stays open, so
          // closing it is up to the caller.
          answerInputListener.onAnswerInput(answerInput.getText().toString().trim());
        }
      }
    });
    layout.addView(sendButton);
    return new AlertDialog.Builder(getActivity()).setView(layout).create();
  }

  /** 答错：清空输入，提示再猜 */
  public void onAnswerWrong() {
    // Before onCreateDialog has run there is no field, and the call does nothing.
    if (answerInput != null) {
      answerInput.setText("");
      answerInput.setHint(R.string.biz_od_ui_draw_game_answer_wrong_hint);
    }
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    // The base handling runs first, and then the listener is told the dialog has closed.
    super.onDismiss(dialog);
    if (dismissListener != null) {
      dismissListener.onDismiss();
    }
  }
}
