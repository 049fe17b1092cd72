/*
 * Drives the double-card entry, whose card view is itself a DrawSurroundProgressbar that draws a
 * countdown ring. refreshState reads the stage info at construction and on VIP changes. It starts
 * the shared CountDownTimer and the ring for the time left, and enables or disables the card;
 * disabling also dismisses the help dialog. A tap opens DrawGuessHelpDoubleDialog, which is given
 * the same timer, while the base class still decides visibility.
 */
package com.tencent.now.od.ui.game.drawgame.controller;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.tencent.misc.utils.TimeUtil;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.od.logic.app.room.helper.StageHelper;
import com.tencent.now.od.logic.core.report.NowODDataReporter;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.ui.R;
import com.tencent.now.od.ui.game.drawgame.fragment.DrawGuessHelpDoubleDialog;
import com.tencent.now.od.ui.game.drawgame.utils.CountDownTimer;
import com.tencent.now.od.ui.game.drawgame.widget.DrawSurroundProgressbar;

public class DrawGameDoubleCardEntryController extends DrawGameCardEntryBaseController {

  private TextView countText;
  private DrawSurroundProgressbar progressBar;
  private View iconView;
  private DrawGuessHelpDoubleDialog helpDialog;
  private long lastSelectStartTime;
  /**
   * When the timer finishes, the ring is drawn full and the buttons are disabled. On resume the
   * buttons are enabled only if seconds remain.
   */
  private CountDownTimer.CountDownCallback countDownCallback = new CountDownTimer.CountDownCallback() {
    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {
      progressBar.stopProgress();
      progressBar.setProgress(1.0F);
      setButtonsEnabled(false);
    }

    @Override
    public void onResume() {
      setButtonsEnabled(countDownTimer.getRemainingSeconds() > 0);
    }
  };
  private CountDownTimer countDownTimer = new CountDownTimer();

  public DrawGameDoubleCardEntryController(View cardView,
      Activity activity, RoomContext roomContext) {
    super(cardView, activity, roomContext);
    countDownTimer.addCallback(countDownCallback);
    // Runs after the base constructor has called onViewBound, so progressBar and iconView are
    // already bound.
    refreshState();
  }

  @Override
  protected void onViewBound() {
    super.onViewBound();
    // The card view must be a DrawSurroundProgressbar containing countText and
    // doubleCardEntryIcon. A null cardView or a different view type throws here.
    progressBar = (DrawSurroundProgressbar) cardView;
    countText = (TextView) cardView.findViewById(R.id.countText);
    countText.setVisibility(View.GONE);
    iconView = cardView.findViewById(R.id.doubleCardEntryIcon);
  }

  @Override
  protected void onVipChanged() {
    super.onVipChanged();
    refreshState();
  }

  @Override
  protected void onCardClick(View v) {
    // 打曝光点
    reportHelpClick();

    // Without a positive first-seat uid there is no host to receive the gift, so only a toast is
    // shown.
    if (StageHelper.getFirstSeatUid() <= 0) {
      UIUtil.showToast("当前没有主持人,不能送礼", true, 0);
      return;
    }
    // Opens the dialog only when none is showing, which avoids stacking a second one.
    if ((helpDialog == null || !helpDialog.isVisible()) && activity instanceof FragmentActivity) {
      helpDialog = DrawGuessHelpDoubleDialog
          .show(
              ((FragmentActivity) activity).getSupportFragmentManager(),
              roomContext, countDownTimer);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    countDownTimer.removeCallback(countDownCallback);
    countDownTimer.release();
  }

  private void refreshState() {
    if (game.getBasicInfo().getGameState() == 1
        && game.getBasicInfo().getStageInfo() != null
        && (game.getBasicInfo().getStageInfo().drawStatus == 0
            || game.getBasicInfo().getStageInfo().drawStatus == 1)) {
      // 避免重复处理无用的stageInfo
      if (lastSelectStartTime == game.getBasicInfo().getStageInfo().selectStartTime) {
        return;
      }
      lastSelectStartTime = game.getBasicInfo().getStageInfo().selectStartTime;
      int total = game.getBasicInfo().getStageInfo().doubleTimeLimit;
      // selectStartTime is in seconds and server time is in milliseconds, so this is the limit
      // minus the whole seconds already passed. Example: a limit of 30 and a server time 20,000 ms
      // after the start gives 10.
      int elapsed = total
          - (int) ((TimeUtil.getServerCurTime() - lastSelectStartTime * 1000) / 1000);

      // A zero limit or no time left leaves the ring stopped and the card disabled.
      if (total > 0 && elapsed > 0) {
        setButtonsEnabled(true);
        countDownTimer.setTime(total, elapsed);
        countDownTimer.start();
        progressBar.setDuration(total * 1000, elapsed * 1000);
        progressBar.startProgress();
      } else {
        progressBar.stopProgress();
        setButtonsEnabled(false);
      }
    } else {
      // Reset so that the next matching stage info is not taken for a duplicate.
      lastSelectStartTime = 0;
      countDownTimer.cancel();
      setButtonsEnabled(false);
    }
  }

  private void dismissHelpDialog() {
    if (null != helpDialog && helpDialog.isVisible()) {
      helpDialog.dismissAllowingStateLoss();
      helpDialog = null;
    }
  }

  private void setButtonsEnabled(boolean enable) {
    cardView.setEnabled(enable);
    iconView.setEnabled(enable);
    progressBar.setEnabled(enable);
    if (!enable) {
      dismissHelpDialog();
    }
  }

  /***
   * 双倍卡帮助 点击的曝光上报
   */
  private void reportHelpClick() {
    int tabType;
    // Report tab is 1 when the room's flags are positive and 2 otherwise.
    if (ODRoom.getDefaultRoom().getFlags() > 0) {
      tabType = 1;
    } else {
      tabType = 2;
    }
    NowODDataReporter.reportDoubleClick(tabType);
  }
}
