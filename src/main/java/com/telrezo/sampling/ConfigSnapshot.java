/*
 * Immutable description of one risk check made through Builder: builder takes the context, action
 * and event, setTimeout is optional, and build copies the values into final fields.
 */
package com.telrezo.sampling;

import android.content.Context;

/**
 * What a started risk check is about: the action, the event kind (1 to 4) and how long (ms) the
 * check waits for touches.
 */
public final class ConfigSnapshot {
    public final Context context;
    public final int action;
    public final int event;
    public final int timeout;

    private ConfigSnapshot(Builder b) {
        this.context = b.context;
        this.action = b.action;
        this.event = b.event;
        this.timeout = b.timeout;
    }

    public static Builder builder(Context context, int action, int event) {
        return new Builder(context, action, event);
    }

    public static final class Builder {
        private final Context context;
        private final int action;
        private final int event;
        /**
         * Stays 0 unless setTimeout is called before build.
         */
        private int timeout;

        Builder(Context context, int action, int event) {
            this.context = context;
            this.action = action;
            this.event = event;
        }

        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        /**
         * Each build returns a new snapshot; later setTimeout calls do not change it.
         */
        public ConfigSnapshot build() {
            return new ConfigSnapshot(this);
        }
    }
}
