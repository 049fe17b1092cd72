/*
 * Behavior for the play stage. Entering it optionally shows both players' names and avatars, then
 * shows the PK panel. Each tick pushes the time delta to the countdown, a timeout switches the
 * view to loading, and leaving the stage hides the panel.
 */
package com.tencent.now.app.room.bizplugin.gameplugin.normalpk.statebehavior;

import com.tencent.now.app.room.bizplugin.gameplugin.model.StateInitData;
import com.tencent.now.app.room.bizplugin.gameplugin.normalpk.NormalPkView;

public class PlayGameBehavior extends NormalBehavior {

  private final StateInitData data;
  private final boolean showNames;
  private final boolean animate;

  public PlayGameBehavior(NormalPkView view, StateInitData data, boolean showNames, boolean animate) {
    super(view, data);
    this.data = data;
    this.showNames = showNames;
    this.animate = animate;
  }

  @Override
  public void onEnter() {
    // Anchor-side roles pass true here; the audience role passes false and shows the names on its
    // first score update instead.
    if (showNames) {
      view.showPlayerInfo(
          data.gameData.currentAnchorInfo.nick_name.get(),
          data.gameData.currentAnchorInfo.logo_url.get(),
          data.gameData.otherAnchorInfo.nick_name.get(),
          data.gameData.otherAnchorInfo.logo_url.get()
      );
    }
    view.showPkPanel(animate);
  }

  @Override
  public void onExit() {
    view.hidePkPanel();
  }

  @Override
  public void onTick(long timeDelta) {
    // Base tick handling runs before the countdown is updated.
    super.onTick(timeDelta);
    view.setCountDown(timeDelta);
  }

  @Override
  public void onTimeout(long startTimeStamp) {
    view.showLoading();
  }
}
