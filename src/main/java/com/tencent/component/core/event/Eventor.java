/*
 * Keeps the subscribers one owner added so they can be removed together. The list has its own
 * lock, separate from EventCenter's.
 */
package com.tencent.component.core.event;

import com.tencent.component.core.event.impl.OnEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one owner's subscribers: addOnEvent subscribes them to EventCenter, removeAll
 * unsubscribes all of them.
 */
public class Eventor {

    private final List<OnEvent> onEvents = new ArrayList<>();

    public Eventor addOnEvent(OnEvent onEvent) {
        // A null is ignored, so it is neither kept nor subscribed.
        if (onEvent == null) {
            return this;
        }
        synchronized (onEvents) {
            onEvents.add(onEvent);
        }
        EventCenter.subscribe(onEvent);
        return this;
    }

    public void removeAll() {
        List<OnEvent> removed;
        synchronized (onEvents) {
            // The list is copied and cleared under its own lock, and EventCenter is called only
            // after that lock is released, so the two locks are never held together.
            removed = new ArrayList<>(onEvents);
            onEvents.clear();
        }
        for (OnEvent onEvent : removed) {
            EventCenter.unsubscribe(onEvent);
        }
    }
}
