package com.tencent.now.app.room.bizplugin.gameplugin.model;

/**
 * Pairs a GameData with the remaining time and server time copied from it at creation.
 */
public class StateInitData {
    public final GameData gameData;
    public final long stateWholeTime;
    public final long serverTime;

    /**
     * gameData must be non-null. stateWholeTime receives the remaining time GameData computed.
     */
    private StateInitData(GameData gameData) {
        this.gameData = gameData;
        stateWholeTime = gameData.currentStateWholeTime;
        serverTime = gameData.currentServerTime;
    }

    public static StateInitData create(GameData gameData) {
        return new StateInitData(gameData);
    }
}
