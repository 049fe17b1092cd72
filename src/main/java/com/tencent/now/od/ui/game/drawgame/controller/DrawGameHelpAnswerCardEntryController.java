/*
 * Controls the help-answer card entry. The card is enabled only when the game state is 1, stage
 * info exists with drawStatus 1, and the stage's uid is not the current user. refreshState
 * re-checks this at construction and on VIP and VIP-list changes, and disabling dismisses any open
 * dialog. A tap reports the click, requires a host, and opens DrawGuessHelpAnswerDialog limited to
 * the topic's word count.
 */
package com.tencent.now.od.ui.game.drawgame.controller;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.od.logic.app.room.helper.StageHelper;
import com.tencent.now.od.logic.core.ODCore;
import com.tencent.now.od.logic.core.report.NowODDataReporter;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.ui.game.drawgame.fragment.DrawGuessHelpAnswerDialog;

public class DrawGameHelpAnswerCardEntryController extends DrawGameCardEntryBaseController {

  private DrawGuessHelpAnswerDialog helpDialog;


  public DrawGameHelpAnswerCardEntryController(View cardView,
      Activity activity, RoomContext roomContext) {
    super(cardView, activity, roomContext);
    refreshState();
  }

  @Override
  protected void onVipChanged() {
    super.onVipChanged();
    refreshState();
  }

  @Override
  protected void onVipListChanged() {
    super.onVipListChanged();
    refreshState();
  }

  @Override
  protected void onCardClick(View v) {
    // 打曝光点
    reportHelpClick();

    if (StageHelper.getFirstSeatUid() <= 0) {
      UIUtil.showToast("当前没有主持人,不能抢答", true, 0);
      return;
    }

    if ((helpDialog == null || !helpDialog.isVisible()) && activity instanceof FragmentActivity) {

      // Integer.MAX_VALUE acts as no limit when topic info is missing.
      int answerLenLimit = Integer.MAX_VALUE;
      if (game.getBasicInfo().getTopicInfo() != null) {
        answerLenLimit = game.getBasicInfo().getTopicInfo().wordNum;
      }

      helpDialog = DrawGuessHelpAnswerDialog
          .show(((FragmentActivity) activity).getSupportFragmentManager(), roomContext,
              answerLenLimit);
    }
  }


  private void refreshState() {

    // 满足以下任意一个条件都禁用帮我答
    if (game.getBasicInfo().getGameState() != 1 ||
        game.getBasicInfo().getStageInfo() == null ||
        game.getBasicInfo().getStageInfo().drawStatus != 1 ||
        game.getBasicInfo().getStageInfo().uid == ODCore.getCurrentUin()) {
      setButtonsEnabled(false);
    } else {
      setButtonsEnabled(true);
    }
  }

  private void setButtonsEnabled(boolean enable) {
    cardView.setEnabled(enable);
    // A dialog left open after the card turns disabled is dismissed so the user cannot keep
    // answering.
    if (!enable) {
      dismissHelpDialog();
    }
  }

  private void dismissHelpDialog() {
    if (null != helpDialog && helpDialog.isVisible()) {
      helpDialog.dismissAllowingStateLoss();
      helpDialog = null;
    }
  }

  /***
   * 帮我答 点击的曝光上报
   */
  private void reportHelpClick() {
    int tabType;
    // Report tab is 1 when the room's flags are positive and 2 otherwise.
    if (ODRoom.getDefaultRoom().getFlags() > 0) {
      tabType = 1;
    } else {
      tabType = 2;
    }
    NowODDataReporter.reportHelpClick(tabType);
  }
}
