/*
 * Shows a dialog with a single-line answer field and a send button, built in code in
 * onCreateDialog. The static show method puts the length cap on a new instance before showing it.
 * The button passes the trimmed text to submit, which sends it through the room's current DrawGame
 * operator. The asynchronous result either closes the dialog or clears the field for another try.
 */
package com.tencent.now.od.ui.game.drawgame.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.od.logic.game.abstractgame.IGame;
import com.tencent.now.od.logic.game.abstractgame.IGameOperator;
import com.tencent.now.od.logic.game.drawgame.DrawGame;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.ui.R;
import com.tencent.qui.NowQQToast;

/**
 * 帮我答：台下观众在作画阶段替嘉宾抢答。输入不超过本题字数，提交到画题接龙的答题，答对关闭弹窗。
 */
public class DrawGuessHelpAnswerDialog extends DialogFragment {

  private RoomContext roomContext;
  /**
   * Integer.MAX_VALUE means no cap, because onCreateDialog adds a LengthFilter only when show
   * passed some other value.
   */
  private int answerLenLimit = Integer.MAX_VALUE;
  private EditText answerInput;

  public static DrawGuessHelpAnswerDialog show(FragmentManager fragmentManager, RoomContext roomContext,
      int answerLenLimit) {
    // Fields are assigned before show, so onCreateDialog, which runs later, already sees them.
    DrawGuessHelpAnswerDialog dialog = new DrawGuessHelpAnswerDialog();
    dialog.roomContext = roomContext;
    dialog.answerLenLimit = answerLenLimit;
    dialog.show(fragmentManager, "draw_guess_help_answer");
    return dialog;
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    LinearLayout layout = new LinearLayout(getActivity());
    answerInput = new EditText(getActivity());
    answerInput.setId(R.id.answer_edit);
    answerInput.setHint(R.string.biz_od_ui_draw_game_input_answer_hint);
    answerInput.setSingleLine(true);
    if (answerLenLimit != Integer.MAX_VALUE) {
      answerInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(answerLenLimit)});
    }
    // Width 0 with weight 1 lets the field take all the row width the button leaves free.
    layout.addView(answerInput, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    Button sendButton = new Button(getActivity());
    sendButton.setId(R.id.answer_send);
    sendButton.setText(R.string.biz_od_ui_draw_game_send_answer);
    sendButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Trimming turns whitespace-only input into an empty string, which submit drops.
        submit(answerInput.getText().toString().trim());
      }
    });
    layout.addView(sendButton);
    return new AlertDialog.Builder(getActivity()).setTitle(R.string.biz_od_ui_draw_game_help_answer)
        .setView(layout).create();
  }

  private void submit(final String answer) {
    IGame game = ODRoom.getDefaultRoom().getGame();
    // Nothing is sent, and no feedback is shown, for an empty answer or when the room's current
    // game is not a DrawGame.
    if (TextUtils.isEmpty(answer) || !(game instanceof DrawGame)) {
      return;
    }
    ((DrawGame) game).getOperator().sendAnswer(answer, new IGameOperator.IOperateResultListener() {
      @Override
      public void onOperateResult(boolean isSuccess, int errCode, String errMsg) {
        // Success shows a fixed text. Failure shows the server's errMsg, or a fixed wrong-answer
        // text when errMsg is null; an empty errMsg is shown as it is.
        NowQQToast.makeText(AppRuntime.getContext(), isSuccess ? 0 : 1,
            isSuccess ? "回答正确" : (errMsg == null ? "回答错误" : errMsg), 1).show();
        if (isSuccess) {
          // The result arrives asynchronously and may come after the host has saved its state,
          // where a plain dismiss would throw.
          dismissAllowingStateLoss();
        } else if (answerInput != null) {
          answerInput.setText("");
        }
      }
    });
  }
}
