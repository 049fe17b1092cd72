// Stand-in for the React Native engine (com.facebook.react): no JS engine runs here; an event of one native view for JS.
package com.facebook.react.uimanager.events;

public abstract class Event<T extends Event> {
    private final int viewTag;
    private final long timestampMs;

    protected Event(int viewTag) {
        this.viewTag = viewTag;
        this.timestampMs = System.currentTimeMillis();
    }

    public final int getViewTag() {
        return viewTag;
    }

    public final long getTimestampMs() {
        return timestampMs;
    }

    public abstract String getEventName();

    public abstract void dispatch(RCTEventEmitter rctEventEmitter);
}
