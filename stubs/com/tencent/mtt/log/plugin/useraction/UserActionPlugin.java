// Stand-in for the log SDK's user action plugin (com.tencent.mtt.log.plugin.useraction, the maker's
// SDK, served by no registry): keeps the text watchers plugins ask for. The SDK's hooks that feed
// them the user's input are not part of this code, so nothing is handed to them.
package com.tencent.mtt.log.plugin.useraction;

import android.text.TextWatcher;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public enum UserActionPlugin {
    INSTANCE;

    private final List<TextWatcher> watchers = new CopyOnWriteArrayList<>();

    public void requestWatchTextChange(TextWatcher watcher) {
        if (!watchers.contains(watcher)) {
            watchers.add(watcher);
        }
    }
}
