/*
 * Pairs a badge image with a score text for one side of a PK result, and drives both sides
 * together. updateScores compares the two scores to pick badges and score colours for both sides,
 * then plays each side's entry animation.
 */
package com.tencent.now.app.room.bizplugin.gameplugin.widget;

import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import com.tencent.nowod.R;

/**
 * 此 widget 管理 PkBadgeView, 控制它们的状态和布局包括分数得分的显示
 */
public class ScoreBadgeCtrl
{
  private final FrameLayout frame;
  private final PkBadgeView badge;
  private final ScoreTextView scoreText;

  public PkBadgeView getBadge()
  {
    return badge;
  }

  public ScoreBadgeCtrl(FrameLayout parent, PkBadgeView badge, ScoreTextView scoreText)
  {
    this.frame = parent;
    this.badge = badge;
    this.scoreText = scoreText;
  }

  public static void pairBadges(ScoreBadgeCtrl a, ScoreBadgeCtrl b)
  {
    PkBadgeView.showResult(a.badge, b.badge);
  }

  /**
   * The badge is added first so the frame, added after it, draws above it in the parent.
   */
  public void attachTo(@NonNull FrameLayout parent)
  {
    // add view in order
    parent.addView(badge);
    parent.addView(frame);
  }

  /**
   * Equal scores, including both zero, take the draw branch with sky-blue texts. Otherwise the
   * higher side gets the ahead badge with yellow and the lower one the backward badge with blue;
   * e.g. 30 against 12 makes a ahead and b backward.
   */
  public static void updateScores(ScoreBadgeCtrl a, ScoreBadgeCtrl b, long scoreA, long  scoreB)
  {
    if (scoreA > scoreB)
    {
      a.badge.setImageResource(R.drawable.ahead);
      a.scoreText.showYellowScore(scoreA);
      b.badge.setImageResource(R.drawable.backward);
      b.scoreText.showBlueScore(scoreB);
    }
    else if (scoreA < scoreB)
    {
      b.badge.setImageResource(R.drawable.ahead);
      b.scoreText.showYellowScore(scoreB);
      a.badge.setImageResource(R.drawable.backward);
      a.scoreText.showBlueScore(scoreA);
    }
    else
    {
      b.badge.setImageResource(R.drawable.draw);
      b.scoreText.showSkyBlueScore(scoreB);
      a.badge.setImageResource(R.drawable.draw);
      a.scoreText.showSkyBlueScore(scoreA);
    }
    a.playEntryAnimation();
    b.playEntryAnimation();
  }
  public static void groupBadges(ScoreBadgeCtrl a, ScoreBadgeCtrl b)
  {
    PkBadgeView.showDraw(a.badge, b.badge);
  }

  private void playEntryAnimation()
  {
    this.badge.show();
    this.scoreText.showWithAnimation();
  }
  public void playExitAnimation()
  {
    this.badge.hide();
    this.scoreText.hide();
  }
  /**
   * Changes only the badge; the score text keeps the visibility set by its own animations.
   */
  public void setVisibility(int visible)
  {
    this.badge.setVisibility(visible);
  }
}
