/*
 * Result stage for the plain PK mode. On entry it shows badges according to the result type, and
 * each tick updates the timer with a fixed label. The view is destroyed both on exit and on
 * timeout.
 */
package com.tencent.now.app.room.bizplugin.gameplugin.normalpk.statebehavior;

import com.tencent.now.app.room.bizplugin.gameplugin.model.GameData;
import com.tencent.now.app.room.bizplugin.gameplugin.model.StateInitData;
import com.tencent.now.app.room.bizplugin.gameplugin.normalpk.NormalPkView;

public class ShowResultBehavior extends NormalBehavior {

  private final GameData result;

  public ShowResultBehavior(GameData result, NormalPkView view, StateInitData data) {
    super(view, data);
    this.result = result;
  }

  @Override
  public void onEnter() {
    // gameResult must be set; if it is null the switch below throws a NullPointerException, and so
    // does a null resultType.
    assert result.gameResult != null;

    switch (result.gameResult.resultType) {
      case DRAW:
        view.showAllBadges();
        break;
      case WIN:
        // WIN and LOSE both use ordered badges and differ only in the flag passed.
        view.showBadgesInOrder(true);
        break;
      case LOSE:
        view.showBadgesInOrder(false);
        break;
      // Any other result type leaves the badges as they are.
      default:
        break;
    }
  }

  @Override
  public void onExit() {
    view.destroy();
  }

  @Override
  public void onTick(long timeDelta) {
    view.setTimer("荣耀时刻", timeDelta);
  }

  @Override
  public void onTimeout(long startTimeStamp) {
    view.destroy();
  }
}
