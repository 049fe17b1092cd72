/*
 * create subscribes one OnEvent and watches the owner's lifecycle. On ON_DESTROY, it stops
 * watching and unsubscribes everything the eventor holds, including subscribers added later
 * through addOnEvent.
 */
package com.tencent.component.core.event;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import com.tencent.component.core.event.impl.OnEvent;

/**
 * An Eventor tied to a lifecycle: its subscribers are removed when the owner is destroyed.
 */
public class LifeAwareEventor extends Eventor {

    public static LifeAwareEventor create(LifecycleOwner owner, OnEvent onEvent) {
        final LifeAwareEventor eventor = new LifeAwareEventor();
        eventor.addOnEvent(onEvent);
        owner.getLifecycle().addObserver(new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // The observer removes itself so the destroyed owner's lifecycle no longer
                    // holds it; then every subscriber is dropped.
                    source.getLifecycle().removeObserver(this);
                    eventor.removeAll();
                }
            }
        });
        return eventor;
    }
}
