/*
 * Audience-side role for the plain PK mode, built by NormalPkRole.create when the room context is
 * not the anchor. Its play stage passes showNames false, so the players' names and avatars are
 * shown on the first score update instead, guarded by a one-shot flag. Both its play and result
 * behaviors report that they are not the player side, and score totals are still drawn by the
 * parent after the names.
 */
package com.tencent.now.app.room.bizplugin.gameplugin.normalpk.business;

import android.support.annotation.NonNull;

import com.tencent.now.app.room.bizplugin.gameplugin.base.state.BehaviorMachine;
import com.tencent.now.app.room.bizplugin.gameplugin.model.GameData;
import com.tencent.now.app.room.bizplugin.gameplugin.model.StateInitData;
import com.tencent.now.app.room.bizplugin.gameplugin.normalpk.NormalPkView;
import com.tencent.now.app.room.bizplugin.gameplugin.normalpk.statebehavior.PlayGameBehavior;
import com.tencent.now.app.room.bizplugin.gameplugin.normalpk.statebehavior.ShowResultBehavior;
import com.tencent.now.app.videoroom.logic.RoomContext;

public class NormalAuBusiness extends NormalPkRole {

  NormalAuBusiness(@NonNull NormalPkView view, @NonNull BehaviorMachine behaviorMachine, RoomContext context) {
    super(view, behaviorMachine, context);
  }


  /**
   * One-shot per instance and never reset, so later updateScore calls skip the name and avatar
   * refresh even if the anchor info changes.
   */
  private boolean namesShown = false;

  @Override
  public void updateScore(GameData data) {
    if (!namesShown){
      namesShown = true;
      // data, currentAnchorInfo and otherAnchorInfo must all be non-null here; super.updateScore
      // reads the same objects again for the totals.
      view.showPlayerInfo(
          data.currentAnchorInfo.nick_name.get(),
          data.currentAnchorInfo.logo_url.get(),
          data.otherAnchorInfo.nick_name.get(),
          data.otherAnchorInfo.logo_url.get()
      );
    }
    super.updateScore(data);
  }

  @Override
  public void playGame(GameData data, boolean animate) {
    // Anonymous subclass so that isPlayerSide answers false; showNames is false because
    // updateScore supplies the names.
    addBehavior(new PlayGameBehavior(view,
        StateInitData.create(data),
        false, animate)
    {
      @Override
      public boolean isPlayerSide()
      {
        return false;
      }
    });
  }

  @Override
  public void showResult(GameData result) {
    addBehavior(new ShowResultBehavior(result, view, StateInitData.create(result)) {
      @Override
      public boolean isPlayerSide()
      {
        return false;
      }
    });
  }
}
