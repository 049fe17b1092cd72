package com.tencent.now.app.room.bizplugin.gameplugin.base.state;

import android.support.annotation.Nullable;

import com.tencent.now.app.room.bizplugin.gameplugin.base.ServerService;
import com.tencent.now.app.room.bizplugin.gameplugin.model.StateInitData;

/**
 * Base of the state behaviors: the state's time comes from its StateInitData. When the time is
 * up the player side asks the server for the next state, the audience side asks the server
 * what the state is now.
 */
public abstract class StateBehaviorHelper implements StateBehavior {

    protected final StateInitData initData;
    @Nullable
    protected ServerService serverService;

    public StateBehaviorHelper(StateInitData initData) {
        this.initData = initData;
    }

    @Override
    public void onTick(long timeDelta) {
    }

    @Override
    public void onEnd() {
        if (serverService == null) {
            return;
        }
        if (isPlayerSide()) {
            serverService.advanceState();
        } else {
            serverService.scheduleStateQuery();
        }
    }

    @Override
    public boolean isPlayerSide() {
        return true;
    }

    @Override
    public long getStateRemainTime() {
        return initData.stateRemainTime;
    }

    @Override
    public void setServerService(ServerService serverService) {
        this.serverService = serverService;
    }
}
