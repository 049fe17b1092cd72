package com.tencent.now.app.room.bizplugin.gameplugin.happypk;

import com.tencent.now.app.room.bizplugin.gameplugin.base.Event;
import com.tencent.now.app.room.bizplugin.gameplugin.base.GamePushPullManager;
import com.tencent.now.app.room.bizplugin.gameplugin.model.GameInitData;

import io.reactivex.Observable;

/**
 * Happy PK (game type 7): push + pull of the game state through the parent, which picks the
 * energy channel for this type.
 */
public class HappyPushPullManager extends GamePushPullManager {

    private HappyPushPullManager(GameInitData initData) {
        super(initData);
    }

    public static HappyPushPullManager create(GameInitData initData) {
        return new HappyPushPullManager(initData);
    }

    /**
     * The room's game push (the same LinkMicGameSvrPush as normal PK); the parent checks that each
     * info is of this game's type.
     */
    public Observable<Event> observeEvents() {
        return gameEvents(135);
    }
}
