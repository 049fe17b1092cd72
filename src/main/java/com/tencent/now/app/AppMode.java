package com.tencent.now.app;

/**
 * What the running app is built as: the anchor app (a streamer's own build) or the audience app.
 * This build is the audience app (it starts LauncherActivity and the main page).
 */
public class AppMode {
    private final boolean anchor;

    AppMode(boolean anchor) {
        this.anchor = anchor;
    }

    public boolean isAnchor() {
        return anchor;
    }
}
