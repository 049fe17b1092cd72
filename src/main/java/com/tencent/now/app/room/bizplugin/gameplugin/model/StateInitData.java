/*
 * Wraps a GameData and copies its remaining time and server time into its own fields; create is
 * the only way to build one, and a null GameData makes the constructor throw NullPointerException.
 */
package com.tencent.now.app.room.bizplugin.gameplugin.model;

public class StateInitData {
    public final GameData gameData;
    public final long stateRemainTime;
    public final long serverTime;

    /**
     * gameData must be non-null.
     */
    private StateInitData(GameData gameData) {
        this.gameData = gameData;
        stateRemainTime = gameData.currentStateRemainTime;
        serverTime = gameData.currentServerTime;
    }

    public static StateInitData create(GameData gameData) {
        return new StateInitData(gameData);
    }
}
