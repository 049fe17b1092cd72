/*
 * Audience-side role for the anchor-versus-anchor PK mode. It keeps the plain audience role's play
 * and score handling and hides the score display as soon as it is built. The result stage is
 * swapped for the anchor-PK result behavior, which reports that it is not the player side.
 */
package com.tencent.now.app.room.bizplugin.gameplugin.normalpk.business;

import android.support.annotation.NonNull;

import com.tencent.now.app.room.bizplugin.gameplugin.base.state.BehaviorMachine;
import com.tencent.now.app.room.bizplugin.gameplugin.model.GameData;
import com.tencent.now.app.room.bizplugin.gameplugin.model.StateInitData;
import com.tencent.now.app.room.bizplugin.gameplugin.normalpk.NormalPkView;
import com.tencent.now.app.room.bizplugin.gameplugin.normalpk.statebehavior.ShowAnchorPKResultBehavior;
import com.tencent.now.app.videoroom.logic.RoomContext;

public class AnchorPKAuBusiness extends NormalAuBusiness {

  AnchorPKAuBusiness(@NonNull NormalPkView view,
      @NonNull BehaviorMachine behaviorMachine, RoomContext context) {
    super(view, behaviorMachine, context);
    // The null check runs even though the parameter is marked @NonNull; the parent constructor has
    // already stored the view.
    if (view != null) {
      view.setScoreVisible(false);
    }
  }

  @Override
  public void showResult(GameData gameResult) {
    // The isPlayerSide override matches the plain audience result, so only the timeout and end
    // hooks of the behavior differ from it.
    addBehavior(new ShowAnchorPKResultBehavior(gameResult, view, StateInitData.create(gameResult)) {
      @Override
      public boolean isPlayerSide() {
        return false;
      }
    });

  }
}
