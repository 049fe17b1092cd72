/*
 * Keeps one current StateBehavior and at most one ticker subscription. exitCurrent always tears
 * down both before anything new starts. A ServerService given at any time is passed to the current
 * behavior and to every later one. The ticker runs on the main thread and stops on timeout, on
 * exit, or on the lifecycle's ON_DESTROY.
 */
package com.tencent.now.app.room.bizplugin.gameplugin.base.state;

import android.arch.lifecycle.Lifecycle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tencent.now.app.room.bizplugin.gameplugin.base.ServerService;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Runs one StateBehavior at a time: adding a behavior exits the running one and enters the new
 * one, which then gets a tick each second with the seconds left; when none are left it gets
 * onTimeout and onEnd. start() ends the running behavior (the game is over). Ticks stop with the
 * lifecycle's ON_DESTROY.
 */
public class BehaviorMachine {

    private final LifecycleProvider<Lifecycle.Event> lifecycle;
    @Nullable
    private StateBehavior current;
    @Nullable
    private Disposable ticker;
    @Nullable
    private ServerService serverService;

    public BehaviorMachine(LifecycleProvider<Lifecycle.Event> lifecycle) {
        this.lifecycle = lifecycle;
    }

    /**
     * May be called before or after addBehavior. Both the running behavior and every later one get
     * the service.
     */
    public void setServerService(ServerService serverService) {
        this.serverService = serverService;
        if (current != null) {
            current.setServerService(serverService);
        }
    }

    /**
     * Order matters here. The old behavior exits, the new one gets the service before onEnter, and
     * only then is its time read.
     */
    public void addBehavior(@NonNull final StateBehavior behavior) {
        exitCurrent();
        current = behavior;
        behavior.setServerService(serverService);
        behavior.onEnter();
        final long startTimeStamp = SystemClock.elapsedRealtime();
        final long wholeTime = behavior.getStateRemainTime();
        // With no time left, for example 0, the state ends at once. No ticker is started, but
        // current stays set until the next addBehavior or start.
        if (wholeTime <= 0) {
            behavior.onTimeout(startTimeStamp);
            behavior.onEnd();
            return;
        }
        // The first tick comes immediately with the whole time. The interval's first emission
        // comes one second later.
        behavior.onTick(wholeTime);
        ticker = Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .compose(lifecycle.<Long>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(count -> {
                    // A late emission from an older subscription is ignored if another behavior
                    // has replaced this one.
                    if (current != behavior) {
                        return;
                    }
                    // For wholeTime 3: ticks are 3 at once, then count 0 gives 2 and count 1 gives
                    // 1. Count 2 gives 0, which leads to timeout and end.
                    long left = wholeTime - (count + 1);
                    if (left > 0) {
                        behavior.onTick(left);
                    } else {
                        // The ticker stops before onTimeout and onEnd, so no tick can follow the
                        // end, even if those callbacks lead to a new addBehavior.
                        stopTicker();
                        behavior.onTimeout(startTimeStamp);
                        behavior.onEnd();
                    }
                });
    }

    public void start() {
        exitCurrent();
    }

    private void exitCurrent() {
        stopTicker();
        if (current != null) {
            // current is cleared before onExit. A pending tick or a reentrant call then finds no
            // running behavior.
            StateBehavior behavior = current;
            current = null;
            behavior.onExit();
        }
    }

    private void stopTicker() {
        if (ticker != null) {
            ticker.dispose();
            ticker = null;
        }
    }
}
