/*
 * Anchor-side role for the anchor-versus-anchor PK mode. It reuses the plain anchor role's play
 * stage, which shows both players' names on entry, and hides the score display at construction.
 * Its result stage uses the anchor-PK result behavior and keeps that behavior's own isPlayerSide.
 */
package com.tencent.now.app.room.bizplugin.gameplugin.normalpk.business;

import android.support.annotation.NonNull;

import com.tencent.now.app.room.bizplugin.gameplugin.base.state.BehaviorMachine;
import com.tencent.now.app.room.bizplugin.gameplugin.model.GameData;
import com.tencent.now.app.room.bizplugin.gameplugin.model.StateInitData;
import com.tencent.now.app.room.bizplugin.gameplugin.normalpk.NormalPkView;
import com.tencent.now.app.room.bizplugin.gameplugin.normalpk.statebehavior.ShowAnchorPKResultBehavior;
import com.tencent.now.app.videoroom.logic.RoomContext;

public class AnchorPKPlayerBusiness extends NormalPlayerBusiness {

  AnchorPKPlayerBusiness(@NonNull NormalPkView view,
      @NonNull BehaviorMachine behaviorMachine, RoomContext context) {
    super(view, behaviorMachine, context);
    // The view is already stored by the parent constructor, so hiding the score here affects the
    // same view every later behavior uses.
    if (view != null) {
      view.setScoreVisible(false);
    }
  }

  @Override
  public void showResult(GameData result) {
    addBehavior(new ShowAnchorPKResultBehavior(result, view, StateInitData.create(result)));
  }
}
