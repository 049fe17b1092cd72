/*
 * Keeps a melee score bar in step with the two team scores and the MVP's name. The constructor
 * subscribes one observer to the score list and one shared observer to both the blue and red team
 * scores, then writes the current scores. Any score change rewrites both numbers. An MVP change
 * looks the user up asynchronously before writing the name. destroy removes all three
 * subscriptions.
 */
package com.tencent.now.od.ui.game.meleegame.controller;

import android.support.annotation.NonNull;

import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.od.logic.game.meleegame.IMeleeTeamScore;
import com.tencent.now.od.logic.game.meleegame.IMeleeTeamScoreList;
import com.tencent.now.od.logic.game.meleegame.IMeleeVipSeatList;
import com.tencent.now.od.logic.game.meleegame.MeleeMvp;
import com.tencent.now.od.logic.game.meleegame.MeleeScoreLevel;
import com.tencent.now.od.logic.game.meleegame.TeamType;
import com.tencent.now.od.logic.kernel.usermgr.IODUser;
import com.tencent.now.od.logic.kernel.usermgr.IODUserMgr;
import com.tencent.now.od.logic.kernel.usermgr.UserManager;
import com.tencent.now.od.ui.game.meleegame.widget.MeleeScoreInfoView;

/**
 * 团战比分条跟着两队积分和 MVP 走。
 */
public class MeleeScoreInfoViewController {

  private final MeleeScoreInfoView scoreInfoView;
  private final IMeleeTeamScoreList teamScoreList;
  private final IMeleeVipSeatList vipSeatList;
  private final RoomContext roomContext;
  /**
   * Holds the most recent MVP uid requested, so a late lookup reply for an older MVP can be
   * dropped.
   */
  private long mvpUid;

  private final IMeleeTeamScoreList.IMeleeTeamScoreListObserver scoreObserver =
      new IMeleeTeamScoreList.IMeleeTeamScoreListObserver() {
        @Override
        public void onLevelToNextChanged(int oldValue, int newValue) {
          // the bar follows the team scores below
        }

        @Override
        public void onMvpChanged(@NonNull MeleeMvp oldMvp, @NonNull MeleeMvp newMvp) {
          updateMvp(newMvp.uid);
        }
      };

  /**
   * One instance is attached to both teams, so a change on either team refreshes both scores.
   */
  private final IMeleeTeamScore.IMeleeTeamScoreObserver teamScoreObserver =
      new IMeleeTeamScore.IMeleeTeamScoreObserver() {
        @Override
        public void onScoreChanged(int oldScore, int newScore) {
          updateScores();
        }

        // Best-player and level changes leave the bar as it is.
        @Override
        public void onBestPlayerChanged(long oldBestPlayer, long newBestPlayer) {
        }

        @Override
        public void onLevelChanged(@NonNull MeleeScoreLevel oldLevel, @NonNull MeleeScoreLevel newLevel) {
        }
      };

  public MeleeScoreInfoViewController(MeleeScoreInfoView scoreInfoView, IMeleeTeamScoreList teamScoreList,
      IMeleeVipSeatList vipSeatList, RoomContext roomContext) {
    this.scoreInfoView = scoreInfoView;
    this.teamScoreList = teamScoreList;
    this.vipSeatList = vipSeatList;
    this.roomContext = roomContext;
    teamScoreList.getObManager().addObserver(scoreObserver);
    teamScoreList.getTeamScore(TeamType.BLUE).getObManager().addObserver(teamScoreObserver);
    teamScoreList.getTeamScore(TeamType.RED).getObManager().addObserver(teamScoreObserver);
    // Only the scores are filled here. The MVP name first appears on the first onMvpChanged
    // callback.
    updateScores();
  }

  private void updateScores() {
    scoreInfoView.setScores(teamScoreList.getTeamScore(TeamType.BLUE).getScore(),
        teamScoreList.getTeamScore(TeamType.RED).getScore());
  }

  private void updateMvp(final long uid) {
    mvpUid = uid;
    // A uid of 0 clears the name without a lookup.
    if (uid == 0) {
      scoreInfoView.setMvpName(null);
      return;
    }
    UserManager.getInstance().requestUser(uid, new IODUserMgr.OnGotUserListener() {
      @Override
      public void onGotUser(int errorCode, IODUser user) {
        // If the MVP changed from 5 to 7 before user 5's reply came back, mvpUid is now 7 and the
        // reply for 5 is dropped. Failed or empty replies also leave the name unchanged.
        if (errorCode == 0 && user != null && mvpUid == uid) {
          scoreInfoView.setMvpName(user.getName());
        }
      }
    }, false);
  }

  public void destroy() {
    teamScoreList.getObManager().removeObserver(scoreObserver);
    teamScoreList.getTeamScore(TeamType.BLUE).getObManager().removeObserver(teamScoreObserver);
    teamScoreList.getTeamScore(TeamType.RED).getObManager().removeObserver(teamScoreObserver);
  }
}
