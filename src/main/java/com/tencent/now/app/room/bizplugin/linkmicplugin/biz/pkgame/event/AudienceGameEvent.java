/*
 * Carries the business id and game id of the PK game an audience member enters after going on mic.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.pkgame.event;

/**
 * 观众上麦后进入PK游戏
 */
public class AudienceGameEvent {

    public final int businessId;
    public final String gameId;

    public AudienceGameEvent(int businessId, String gameId) {
        this.businessId = businessId;
        this.gameId = gameId;
    }
}
