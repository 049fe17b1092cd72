/*
 * Static factories that build the ServerService for a normal, happy or anchor game. There are also
 * helpers that get a service's event stream by casting it back to its concrete manager class.
 */
package com.tencent.now.app.room.bizplugin.gameplugin.base;

import com.tencent.now.app.room.bizplugin.gameplugin.happypk.HappyPushPullManager;
import com.tencent.now.app.room.bizplugin.gameplugin.model.GameInitData;
import com.tencent.now.app.room.bizplugin.gameplugin.normalpk.AnchorPKPullManager;
import com.tencent.now.app.room.bizplugin.gameplugin.normalpk.NormalPushPullManager;

import io.reactivex.Observable;

public class EventManager {

    public static ServerService createNormalServer(GameInitData gameInitData) {
        return NormalPushPullManager.create(gameInitData);
    }

    public static ServerService createHappyServer(GameInitData gameInitData) {
        return HappyPushPullManager.create(gameInitData);
    }

    public static ServerService createAnchorServer(GameInitData gameInitData) {
        return AnchorPKPullManager.create(gameInitData);
    }

    /**
     * Throws ClassCastException unless the service is a HappyPushPullManager, so pair it with the
     * matching factory.
     */
    public static Observable<Event> happyEvents(ServerService serverService) {
        return ((HappyPushPullManager) serverService).observeEvents();
    }

    /**
     * Throws ClassCastException unless the service is a NormalPushPullManager.
     */
    public static Observable<Event> normalEvents(ServerService serverService) {
        return ((NormalPushPullManager) serverService).observeEvents();
    }

}
