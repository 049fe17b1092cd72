// Stand-in for the log SDK's settings store (com.tencent.mtt.log, the maker's, served by no registry):
// plugin list and queued upload commands kept in SharedPreferences "pangolin_log_settings"; the
// business tag whitelist kept for the process (on once a list is set). Nothing here turns memory
// mode on.
package com.tencent.mtt.log.internal.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mtt.log.internal.AppContext;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class CommandStore {
    private static final CommandStore INSTANCE = new CommandStore();
    private static volatile Set<String> businessWhiteList;

    public static CommandStore getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("pangolin_log_settings", Context.MODE_PRIVATE);
    }

    public Set<String> getSettingStringSet(String key, Set<String> def) {
        return prefs().getStringSet(key, def);
    }

    public void setSettingStringSet(String key, Set<String> value) {
        prefs().edit().putStringSet(key, value).apply();
    }

    public boolean isMemoryMode() {
        return false;
    }

    public static void saveCommands(String commands) {
        prefs().edit().putString("key_saved_commands", commands).apply();
    }

    public static String loadCommands() {
        return prefs().getString("key_saved_commands", null);
    }

    public static void setBusinessWhiteList(Set<String> whiteList) {
        businessWhiteList = whiteList == null ? null : Collections.unmodifiableSet(new HashSet<>(whiteList));
    }

    public static Set<String> getBusinessWhiteList() {
        return businessWhiteList;
    }

    public static boolean isBusinessWhiteListEnabled() {
        return businessWhiteList != null;
    }
}
