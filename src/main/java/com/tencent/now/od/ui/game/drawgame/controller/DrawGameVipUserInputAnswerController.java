/*
 * Lets a user who is in the dating list but is not the first-seat host type an answer in
 * DrawGameVipUserInputAnswerDialog. The enter button opens that dialog on the top visible
 * FragmentActivity and changes the soft-input mode only while it is open. submitAnswer checks that
 * the answer is not empty and fits the length, then sends it through the game operator. On success
 * it closes the dialog, hides the button and plays the Lottie bingo animation; on failure it tells
 * the dialog. Visibility is recomputed on seat-list changes, and release must be called to
 * unregister the observer.
 */
package com.tencent.now.od.ui.game.drawgame.controller;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.od.logic.app.room.helper.StageHelper;
import com.tencent.now.od.logic.core.ODCore;
import com.tencent.now.od.logic.core.report.NowODDataReporter;
import com.tencent.now.od.logic.game.abstractgame.DatingListUtils;
import com.tencent.now.od.logic.game.abstractgame.IGameOperator;
import com.tencent.now.od.logic.game.abstractgame.IVipSeatList;
import com.tencent.now.od.logic.game.drawgame.DrawGame;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.ui.R;
import com.tencent.qui.NowQQToast;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DrawGameVipUserInputAnswerController {

  private final Logger logger = LoggerFactory.getLogger("DrawGameVipUserInputAnswerController");

  private final DrawGame game;

  private final View rootView;
  private final View enterButton;
  private final LottieAnimationView rightAnimView;
  private DrawGameVipUserInputAnswerDialog answerDialog;
  private DrawGameVipUserInputAnswerDialog.OnAnswerInputListener answerListener = new DrawGameVipUserInputAnswerDialog.OnAnswerInputListener() {
    @Override
    public void onAnswerInput(String input) {
      submitAnswer(input);
    }
  };
  /**
   * Only whole-list changes refresh visibility; single-seat changes are ignored.
   */
  private IVipSeatList.IVipListObserver vipObserver = new IVipSeatList.IVipListObserver() {
    @Override
    public void onSeatChanged(int operate, int vipSeat) {
    }

    @Override
    public void onSeatListChanged() {
      refreshVisibility();
    }
  };

  public DrawGameVipUserInputAnswerController(View rootView) {
    this.rootView = rootView;
    game = (DrawGame) ODRoom.getDefaultRoom().getGame();

    enterButton = this.rootView.findViewById(R.id.answer_edit_enter);
    enterButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Uses the top visible activity, not rootView's context. If that activity is not a
        // FragmentActivity, the tap does nothing.
        Activity activity = AppRuntime.getActivityMgr().getTopVisibleActivity();
        if (activity instanceof FragmentActivity) {
          // 弹窗期间临时修改输入法模式，弹窗关闭后恢复
          int origMode = activity.getWindow().getAttributes().softInputMode;
          activity.getWindow().setSoftInputMode(
              WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

          answerDialog = DrawGameVipUserInputAnswerDialog.show(((FragmentActivity) activity).getSupportFragmentManager(),
              answerListener, new DrawGameVipUserInputAnswerDialog.OnDismissListener() {
                @Override
                public void onDismiss() {
                  // Restores the mode 500 ms after dismissal, and skips it if the activity has
                  // lost its window or is finishing.
                  enterButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                      if (activity.getWindow() != null && !activity.isFinishing()) {
                        activity.getWindow().setSoftInputMode(origMode);
                      }
                    }
                  }, 500);
                }
              });
        }
      }
    });
    rightAnimView = (LottieAnimationView) this.rootView.findViewById(
        R.id.answer_right_anim_view);

    game.getVipSeatList().getObManager().addObserver(vipObserver);
    refreshVisibility();
  }

  public void release() {
    game.getVipSeatList().getObManager().removeObserver(vipObserver);
  }

  private void submitAnswer(final String answer) {
    // Null or empty input shows a toast and is never sent.
    if (TextUtils.isEmpty(answer)) {
      NowQQToast.makeText(
          AppRuntime.getContext(),
          1,
          "答案不能为空",
          1).show();
      return;
    }

    // The limit is the topic's word count, or none without topic info. Example: with wordNum 4, an
    // answer of length 5 is rejected before sending.
    int answerLenLimit = Integer.MAX_VALUE;
    if (game.getBasicInfo().getTopicInfo() != null) {
      answerLenLimit = game.getBasicInfo().getTopicInfo().wordNum;
    }
    if (answer.length() > answerLenLimit) {
      NowQQToast.makeText(
          AppRuntime.getContext(),
          1,
          "超过答案字数了哦",
          1).show();
      return;
    }

    game.getOperator().sendAnswer(answer, new IGameOperator.IOperateResultListener() {
      @Override
      public void onOperateResult(boolean isSuccess, final int errCode, String errMsg) {
        logger.info("回答结果：errCode={}, errMsg={}", errCode, errMsg);
        if (isSuccess) {
          NowQQToast.makeText(
              AppRuntime.getContext(),
              0,
              "回答正确",
              1).show();
          if (answerDialog != null) {
            answerDialog.dismissAllowingStateLoss();
          }
          // INVISIBLE keeps the button's layout space, and a later seat-list change that passes
          // refreshVisibility makes it visible again.
          enterButton.setVisibility(View.INVISIBLE);
          playRightAnswerAnim();
          reportAnswer(answer, true);
        } else {
          NowQQToast.makeText(
              AppRuntime.getContext(),
              1,
              (errMsg == null ? "回答错误" : errMsg),
              1).show();
          if (answerDialog != null) {
            answerDialog.onAnswerWrong();
          }
          reportAnswer(answer, false);
        }
      }
    });
  }

  private void reportAnswer(String answer, boolean isSuccess) {
    NowODDataReporter.reportDoubleBuySimple(1, answer, isSuccess);
  }

  private void playRightAnswerAnim() {
    // Cancels any running playback before loading the assets, so a repeat correct answer starts
    // from the beginning.
    rightAnimView.cancelAnimation();
    rightAnimView.setImageAssetsFolder("lottie_anims/draw_answer_right/images/");
    rightAnimView.setAnimation("lottie_anims/draw_answer_right/bingo.json", LottieAnimationView.CacheStrategy.Weak);
    rightAnimView.playAnimation();
  }

  private void refreshVisibility() {
    // Requires a positive current uin that is in the VIP seat list and is not the first-seat host.
    if (ODCore.getCurrentUin() > 0 &&
        DatingListUtils.isInDatingList(game.getVipSeatList(), ODCore.getCurrentUin()) &&
        StageHelper.getFirstSeatUid() != ODCore.getCurrentUin()) {
      logger.info("当前我是台上嘉宾且非主持人，显示输入答案入口");
      rootView.setVisibility(View.VISIBLE);
      enterButton.setVisibility(View.VISIBLE);
    } else {
      logger.info("不显示输入答案入口");
      // Hides the whole root, so the enter button's own visibility is left unchanged.
      rootView.setVisibility(View.GONE);
    }
  }
}
