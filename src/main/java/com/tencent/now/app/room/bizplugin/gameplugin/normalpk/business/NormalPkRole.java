/*
 * Base for the plain and anchor-PK roles. It owns the NormalPkView that every behavior built by a
 * subclass draws into, and its factories pick a subclass by whether the room context is the
 * anchor. Subclasses turn game data into behaviors queued on the shared BehaviorMachine, while
 * score totals go straight to the view.
 */
package com.tencent.now.app.room.bizplugin.gameplugin.normalpk.business;

import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import com.tencent.now.app.room.bizplugin.gameplugin.base.Role;
import com.tencent.now.app.room.bizplugin.gameplugin.base.state.BehaviorMachine;
import com.tencent.now.app.room.bizplugin.gameplugin.model.GameData;
import com.tencent.now.app.room.bizplugin.gameplugin.normalpk.NormalPkView;
import com.tencent.now.app.videoroom.logic.RoomContext;

public abstract class NormalPkRole extends Role {

  protected NormalPkView view;

  protected NormalPkRole(@NonNull NormalPkView view, @NonNull BehaviorMachine behaviorMachine, RoomContext context) {
    super(behaviorMachine, context);
    this.view = view;
  }

  /**
   * Each call builds a new NormalPkView on hostView. Anchors get the player-side role and everyone
   * else the audience role. The subclass constructors are package-private, so code outside this
   * package must go through these factories.
   */
  public static NormalPkRole create(RoomContext context, FrameLayout hostView, BehaviorMachine behaviorMachine) {
    NormalPkView view = new NormalPkView(hostView);
    return context.isAnchor() ? new NormalPlayerBusiness(view, behaviorMachine, context) :
        new NormalAuBusiness(view, behaviorMachine, context);
  }
  /**
   * Same choice as create, but it returns the anchor-PK subclasses, which hide the score display.
   */
  public static NormalPkRole createAnchorPK(RoomContext context, FrameLayout hostView, BehaviorMachine behaviorMachine) {
    NormalPkView view = new NormalPkView(hostView);
    return context.isAnchor() ? new AnchorPKPlayerBusiness(view, behaviorMachine, context) :
        new AnchorPKAuBusiness(view, behaviorMachine, context);
  }

  public abstract void showResult(GameData result);
  public abstract void playGame(GameData data, boolean animate);

  /**
   * Both sides' total_score values go to the view in the same current-then-other order used for
   * showPlayerInfo.
   */
  public void updateScore(GameData data) {
    view.setScore(
        data.currentAnchorInfo.total_score.get(),
        data.otherAnchorInfo.total_score.get()
    );
  }

  @Override
  public void activate() {
    // The base activation runs first, and only then is the view torn down with destroy.
    super.activate();
    view.destroy();
  }
}
