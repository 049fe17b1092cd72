/*
 * Anchor-side role for the plain PK mode, built by NormalPkRole.create when the room context is
 * the anchor. Its play behavior passes showNames true, so names and avatars appear when the play
 * stage is entered rather than on the first score update, as happens on the audience side. Neither
 * behavior overrides isPlayerSide.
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

public class NormalPlayerBusiness extends NormalPkRole {

  NormalPlayerBusiness(@NonNull NormalPkView view, @NonNull BehaviorMachine behaviorMachine, RoomContext context) {
    super(view, behaviorMachine, context);
  }

  @Override
  public void playGame(GameData data, boolean animate) {
    // animate is passed through unchanged and reaches showPkPanel when the stage is entered.
    addBehavior(new PlayGameBehavior(view,
        StateInitData.create(data),
        true, animate));
  }

  @Override
  public void showResult(GameData result) {
    addBehavior(new ShowResultBehavior(result, view, StateInitData.create(result)));
  }
}
