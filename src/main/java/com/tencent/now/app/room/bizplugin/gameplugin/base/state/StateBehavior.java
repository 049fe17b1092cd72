package com.tencent.now.app.room.bizplugin.gameplugin.base.state;

import com.tencent.now.app.room.bizplugin.gameplugin.base.ServerService;

/**
 * What a role shows during one game state; the BehaviorMachine drives it.
 */
public interface StateBehavior {

    void onEnter();

    void onExit();

    /**
     * @param timeDelta seconds left in the state
     */
    void onTick(long timeDelta);

    /**
     * @param startTimeStamp when the state was entered (elapsed realtime, ms)
     */
    void onTimeout(long startTimeStamp);

    /**
     * Called after onTimeout, when the state's time is used up.
     */
    void onEnd();

    boolean isPlayerSide();

    /**
     * Seconds the state has left when the behavior is entered.
     */
    long getStateRemainTime();

    void setServerService(ServerService serverService);
}
