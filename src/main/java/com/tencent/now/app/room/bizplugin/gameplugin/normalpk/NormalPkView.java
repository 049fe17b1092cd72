/*
 * Builds the PK overlay widgets from ViewFactory, stacks them in the given container with the
 * Lottie view on top, and exposes methods that switch panels, timers, badges and scores.
 * Implements HandlerKeyable so the delayed hide of the mute bubble is keyed on this object and
 * cancelled in destroy().
 */
package com.tencent.now.app.room.bizplugin.gameplugin.normalpk;

import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.gameplugin.util.ViewFactory;
import com.tencent.now.app.room.bizplugin.gameplugin.widget.MuteBubbleTips;
import com.tencent.now.app.room.bizplugin.gameplugin.widget.MuteButton;
import com.tencent.now.app.room.bizplugin.gameplugin.widget.PKUserCtrl;
import com.tencent.now.app.room.bizplugin.gameplugin.widget.PkBadgeView;
import com.tencent.now.app.room.bizplugin.gameplugin.widget.ScoreViewCtrl;
import com.tencent.now.app.room.bizplugin.gameplugin.widget.TopTimerView;
import com.tencent.nowod.R;

public class NormalPkView implements ThreadCenter.HandlerKeyable
{
  /**
   * Compared with countDown values: 5 or less uses the countdown style, e.g. 5 counts down and 6
   * shows a plain timer.
   */
  private final long threshold = 5;
  private final PKUserCtrl userCtrl;
  private final MuteButton muteButton;
  private final MuteBubbleTips muteBubbleTips;
  private final TopTimerView topTimer;
  private final PkBadgeView leftBadge;
  private final PkBadgeView rightBadge;
  private final ScoreViewCtrl scoreCtrl;
  private final FrameLayout container;

  private final LottieAnimationView animView;

  /**
   * Only five widgets and animView are added here; scoreCtrl and userCtrl get the container
   * through the factory.
   */
  public NormalPkView(FrameLayout container)
  {
    this.container = container;

    ViewFactory factory = ViewFactory.of(container.getContext());

    muteButton = factory.createMuteButton();
    muteBubbleTips = factory.createMuteBubbleTips();
    topTimer = factory.createTopTimer();
    leftBadge = factory.createLeftPkBadge(false);
    rightBadge = factory.createRightPkBadge(false);
    scoreCtrl = factory.createScoreViewCtrl(container);
    userCtrl = factory.createPKUserCtrl(container);

    animView = factory.createLottieView();

    this.container.addView(muteButton);
    this.container.addView(muteBubbleTips);
    this.container.addView(topTimer);
    this.container.addView(leftBadge);
    this.container.addView(rightBadge);
    // 置于最上层
    this.container.addView(animView);
  }

  /*
  显示对方头像 & 初始化状态
  * */
  public void showPlayerInfo(String selfAvator, String selfName, String otherAvator, String otherName)
  {
    userCtrl.setRightUser(otherName, otherAvator);
    userCtrl.setLeftUser(selfName, selfAvator);

    // Makes the Lottie view visible before playing it, next to the avatar entrance animation.
    animView.setVisibility(View.VISIBLE);
    animView.playAnimation();
    userCtrl.showWithAnimation();
  }

  public void showPkPanel(boolean withEventAnimationEnabled) {
    if(withEventAnimationEnabled) {
      // The toast appears only when the flag is true; the panel is shown either way.
      UIUtil.showToast("对战过程中不展示礼物特效", false);
    }

    topTimer.setVisibility(View.VISIBLE);
    scoreCtrl.setVisibility(View.VISIBLE);
    muteButton.setVisibility(View.VISIBLE);

    // 20秒后隐藏静音提示
    ThreadCenter.postDelayedUITask(this, muteBubbleTips::hide, 20000L);
  }

  public void hidePkPanel()
  {
    // INVISIBLE keeps the layout space; the badges are not hidden here.
    topTimer.setVisibility(View.INVISIBLE);
    scoreCtrl.setVisibility(View.INVISIBLE);
    muteButton.setVisibility(View.INVISIBLE);
  }

  public void setCountDown(long countDown)
  {
    // 如果是五秒之内
    if (countDown <= threshold)
    {
      topTimer.setIconCountDownTimer(R.drawable.pk_game_icon, countDown);
    }
    else
    {
      topTimer.setIconTimer(R.drawable.pk_game_icon, countDown);
    }
  }

  public void showLoading()
  {
    topTimer.setText("加载中...");
  }

  private void showBadges()
  {
    topTimer.setVisibility(View.VISIBLE);
    leftBadge.setVisibility(View.VISIBLE);
    rightBadge.setVisibility(View.VISIBLE);
    scoreCtrl.setVisibility(View.VISIBLE);
    muteButton.setVisibility(View.VISIBLE);
  }

  public void setTimer(String descs, long countDown)
  {
    // The "荣耀时刻" label always uses the plain timer, even when countDown is at or below the
    // threshold.
    if ("荣耀时刻".equals(descs))
    {
      topTimer.setTimer(descs, countDown);
    }
    else if (countDown <= threshold)
    {
      topTimer.setCountDownTimer(descs, countDown);
    }
    else
    {
      topTimer.setTimer(descs, countDown);
    }
  }

  public void showAllBadges()
  {
    showBadges();
    // Shows both badges in their draw form.
    PkBadgeView.showDraw(leftBadge, rightBadge);
  }

  public void showBadgesInOrder(boolean showLeftFirst)
  {
    showBadges();

    // The first argument is the badge passed first to PkBadgeView.showResult.
    if (showLeftFirst)
    {
      PkBadgeView.showResult(leftBadge, rightBadge);
    }
    else
    {
      PkBadgeView.showResult(rightBadge, leftBadge);
    }
  }



  public void setScore(long score1, long score2)
  {
    scoreCtrl.setScores(score1, score2);
  }

  public void destroy()
  {
    // Removes every child of the container, including views this class did not add.
    container.removeAllViews();
    // Cancels the pending mute-bubble hide posted under this key.
    ThreadCenter.clear(this);
    // 清除引用
    userCtrl.release();
    scoreCtrl.release();
  }

  public void setScoreVisible(boolean enable)
  {
    // Toggles only the score popup, not the score view's visibility.
    if(scoreCtrl != null)
    {
      scoreCtrl.setPopupEnabled(enable);
    }
  }
}
