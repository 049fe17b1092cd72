package com.tencent.now.app.room.bizplugin.gameplugin.base.event;

import com.tencent.now.app.room.bizplugin.gameplugin.base.Event;
import com.tencent.now.app.room.bizplugin.gameplugin.model.GameData;

/**
 * The server's game moved from one state to another (or gave new data for the same state).
 */
public class ServerDataChangeEvent implements Event {

    public final int fromState;
    public final int toState;
    public final GameData gameData;

    public ServerDataChangeEvent(int fromState, int toState, GameData gameData) {
        this.fromState = fromState;
        this.toState = toState;
        this.gameData = gameData;
    }

    /**
     * Same state again: only the data (scores, times) changed, the state needs no new behavior.
     */
    public boolean shouldSkip() {
        return fromState == toState;
    }

    @Override
    public String toString() {
        return "ServerDataChangeEvent{fromState=" + fromState + ", toState=" + toState
                + ", gameData=" + gameData + '}';
    }
}
