/*
 * Result stage for the anchor-PK mode. It keeps the parent's badge display on entry and its
 * destroy on exit, but its timeout and end hooks do nothing, so the view is only torn down when
 * the behavior is exited.
 */
package com.tencent.now.app.room.bizplugin.gameplugin.normalpk.statebehavior;

import com.tencent.now.app.room.bizplugin.gameplugin.model.GameData;
import com.tencent.now.app.room.bizplugin.gameplugin.model.StateInitData;
import com.tencent.now.app.room.bizplugin.gameplugin.normalpk.NormalPkView;

public class ShowAnchorPKResultBehavior extends ShowResultBehavior {

  public ShowAnchorPKResultBehavior(GameData result, NormalPkView view, StateInitData data) {
    super(result, view, data);
  }

  @Override
  public void onTick(long timeDelta) {
    view.setTimer("荣耀时刻", timeDelta);
  }

  @Override
  public void onTimeout(long startTimeStamp) {
    // empty override
  }

  @Override
  public void onEnd() {
    // empty override
  }
}
