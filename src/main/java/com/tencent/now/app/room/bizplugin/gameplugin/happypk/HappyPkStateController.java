/*
 * Runs one Happy PK game on the client. create builds a behavior machine and the PK role from it,
 * then init makes the happy server, attaches it to the role and subscribes handleEvent to that
 * server's events. Each server data change refreshes the score unless it targets 10008. Then,
 * unless the event asks to be skipped, its target state picks the step: 1 to 4 play a round and
 * move to OneGameState, 5 shows the result, and 10008 calls start(). onStart activates the role
 * and moves to EndState. init must run before any event, since it creates serverService.
 */
package com.tencent.now.app.room.bizplugin.gameplugin.happypk;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Lifecycle;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.room.bizplugin.gameplugin.base.BaseStateController;
import com.tencent.now.app.room.bizplugin.gameplugin.base.Event;
import com.tencent.now.app.room.bizplugin.gameplugin.base.EventManager;
import com.tencent.now.app.room.bizplugin.gameplugin.base.event.ServerDataChangeEvent;
import com.tencent.now.app.room.bizplugin.gameplugin.base.state.BehaviorMachine;
import com.tencent.now.app.room.bizplugin.gameplugin.base.state.State;
import com.tencent.now.app.room.bizplugin.gameplugin.model.GameInitData;
import com.tencent.now.app.room.bizplugin.gameplugin.normalpk.business.NormalPkRole;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * Happy PK controller: states 1 to 4 are play stages, 5 shows the result (the last state a client
 * asks for, see GamePushPullManager.isGameOver), 10008 ends the game.
 */
public class HappyPkStateController extends BaseStateController {

    /**
     * The PK role that draws scores, rounds and the result; the same instance receives the server
     * in init and every event afterwards.
     */
    private final NormalPkRole role;

    private HappyPkStateController(@NonNull NormalPkRole role) {
        this.role = role;
    }

    public static HappyPkStateController create(
            LifecycleProvider<Lifecycle.Event> provider,
            @NonNull State initState,
            @NonNull RoomContext roomContext,
            @NonNull GameInitData initData,
            FrameLayout anchor) {
        // Built first because NormalPkRole.create needs the machine, and it is tied to the same
        // lifecycle provider as the controller.
        BehaviorMachine behaviorMachine = new BehaviorMachine(provider);
        NormalPkRole role = NormalPkRole.create(roomContext, anchor, behaviorMachine);

        HappyPkStateController controller = new HappyPkStateController(role);
        // The constructor is private, so every controller comes from here already initialised and
        // subscribed to its server's events.
        controller.init(initData, initState, provider);
        return controller;
    }

    public void handleEvent(@NonNull Event event) {
        if (event instanceof ServerDataChangeEvent) {
            ServerDataChangeEvent serverEvent = (ServerDataChangeEvent) event;
            // The score is updated before the skip check, so even a skipped event still refreshes
            // the shown score; only a move to 10008 leaves it untouched.
            if (serverEvent.toState != 10008) {
                role.updateScore(serverEvent.gameData);
            }
            if (serverEvent.shouldSkip()) {
                return;
            }
            switch (serverEvent.toState) {
                case 1:
                case 2:
                case 3:
                case 4:
                    // The flag is true only when the round is entered from state 0, e.g. 0 to 1
                    // passes true while 1 to 2 or 3 to 4 pass false.
                    role.playGame(serverEvent.gameData, serverEvent.fromState == 0);
                    setState(State.OneGameState);
                    break;
                case 5:
                    role.showResult(serverEvent.gameData);
                    setState(State.ResultShowState);
                    break;
                case 10008:
                    start();
                    break;
                default:
                    // In RxJava a consumer that throws ends the subscription and the exception
                    // goes to LogUtil.logException, so no later events are handled.
                    throw new IllegalStateException("State:" + getState() + ",event:" + event);
            }
        }
    }

    /**
     * The Disposable returned by subscribe below is not kept, which is what the CheckResult lint
     * suppression covers.
     */
    @SuppressLint("CheckResult")
    @Override
    public void init(@NonNull GameInitData initData,
            @NonNull State initState,
            LifecycleProvider<Lifecycle.Event> provider) {
        super.init(initData, initState, provider);

        // serverService is the base class's field and is created anew from this game's init data.
        serverService = EventManager.createHappyServer(initData);

        serverService.enterFirstState();
        role.attachServer(serverService);

        EventManager.happyEvents(serverService)
                .subscribe(this::handleEvent, LogUtil::logException);
    }

    @Override
    public void onStart() {
        role.activate();
        setState(State.EndState);
    }
}
