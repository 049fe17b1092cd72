/*
 * Holds the current game State and broadcasts each change through a PublishSubject. init stores
 * the first state and emits it, and setState emits later ones and completes the stream on
 * EndState. start runs the subclass's onStart at most once per instance, because the started flag
 * blocks any repeat call.
 */
package com.tencent.now.app.room.bizplugin.gameplugin.base;

import android.arch.lifecycle.Lifecycle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;

import com.tencent.misc.Optional;
import com.tencent.now.app.room.bizplugin.gameplugin.base.state.State;
import com.tencent.now.app.room.bizplugin.gameplugin.model.GameInitData;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public abstract class BaseStateController {
    protected PublishSubject<State> stateSubject;
    private State state;
    private boolean started;
    protected ServerService serverService;
    public Optional<GameInitData> gameInitData;

    public BaseStateController() {
        this.stateSubject = PublishSubject.create();
        this.started = false;

    }

    /**
     * hide() exposes the subject as a plain Observable, so callers cannot push states. A
     * PublishSubject replays nothing, so a subscriber added after init misses the first state.
     */
    public Observable<State> stateStream() {
        return this.stateSubject.hide();
    }

    @CallSuper
    public void init(@NonNull GameInitData gameInitData, @NonNull State firstState, LifecycleProvider<Lifecycle.Event> lifecycle) {
        this.gameInitData = Optional.of(gameInitData);
        this.state = firstState;
        this.stateSubject.onNext(firstState);
    }

    public abstract void onStart();


    public State getState() {
        return this.state;
    }

    @CallSuper
    protected void setState(State state) {
        this.state = state;
        this.stateSubject.onNext(state);
        // Once the subject completes, later setState calls still update the field but reach no
        // subscriber.
        if (state == State.EndState) {
            this.stateSubject.onComplete();
        }

    }

    public final void start() {
        if (!this.started) {
            this.started = true;
            this.onStart();
        }
    }
}
