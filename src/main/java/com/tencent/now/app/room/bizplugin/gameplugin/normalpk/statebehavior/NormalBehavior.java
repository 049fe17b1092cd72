/*
 * Shared base for the normal PK behaviors: it hands the state data to StateBehaviorHelper and
 * keeps the NormalPkView that subclasses draw into.
 */
package com.tencent.now.app.room.bizplugin.gameplugin.normalpk.statebehavior;

import com.tencent.now.app.room.bizplugin.gameplugin.base.state.StateBehaviorHelper;
import com.tencent.now.app.room.bizplugin.gameplugin.model.StateInitData;
import com.tencent.now.app.room.bizplugin.gameplugin.normalpk.NormalPkView;

public abstract class NormalBehavior extends StateBehaviorHelper {

  protected final NormalPkView view;

  public NormalBehavior(NormalPkView view, StateInitData data) {
    super(data);
    this.view = view;
  }
}
