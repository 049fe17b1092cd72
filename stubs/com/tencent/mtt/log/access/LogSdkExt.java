// Stand-in for the log SDK's extension points (com.tencent.mtt.log.access.LogSdkExt, the maker's
// SDK, not served by any registry): the switch, the plugins registered by id, the host state
// listener that hands state changes on to its children, the SDK's settings (kept in the app's
// shared preferences), one background executor for plugin work, and log writing (to logcat: the
// SDK's log files are its own).
package com.tencent.mtt.log.access;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.tencent.mtt.log.internal.AppContext;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the SDK's process-wide state in static fields: the switch a() sets, plugins by id
 * (registering an id again replaces its plugin), one host state listener that passes each state
 * code to its children in the order they were added, settings read from shared preferences on each
 * call, and an executor that runs tasks one at a time on one background thread.
 */
public class LogSdkExt {

    static boolean enabled;

    private static final Map<Integer, LogInterfaces.ITeslyPlugin> plugins = new ConcurrentHashMap<>();
    private static final HostStateListener hostStateListener = new HostStateListener();
    private static final Settings settings = new Settings();
    private static final ExecutorService executorService = Executors.newSingleThreadExecutor();
    private static final LogInterfaces.IPluginTaskExecutor executor = new LogInterfaces.IPluginTaskExecutor() {
        @Override
        public void execute(Runnable runnable) {
            executorService.execute(runnable);
        }
    };

    public static void a(boolean enable) {
        enabled = enable;
    }

    public static void register(int pluginId, LogInterfaces.ITeslyPlugin plugin) {
        plugins.put(pluginId, plugin);
    }

    public static LogInterfaces.IHostStateListener getHostStateListener() {
        return hostStateListener;
    }

    public static Settings getSettings() {
        return settings;
    }

    public static LogInterfaces.IPluginTaskExecutor getExecutor() {
        return executor;
    }

    public static void writeLog(String module, String tag, String msg) {
        Log.i(tag, module + ": " + msg);
    }

    static class HostStateListener implements LogInterfaces.IHostStateListener {
        private final List<LogInterfaces.IHostStateListener> children = new CopyOnWriteArrayList<>();

        @Override
        public void addChildListener(LogInterfaces.IHostStateListener listener) {
            children.add(listener);
        }

        @Override
        public void onHostStateChange(int stateCode) {
            for (LogInterfaces.IHostStateListener child : children) {
                child.onHostStateChange(stateCode);
            }
        }

        @Override
        public void removeChildListener(LogInterfaces.IHostStateListener listener) {
            children.remove(listener);
        }
    }

    public static class Settings {
        private SharedPreferences prefs() {
            return AppContext.getContext().getSharedPreferences("log_sdk_settings", Context.MODE_PRIVATE);
        }

        public boolean getSettingBoolean(String key, boolean defValue) {
            return prefs().getBoolean(key, defValue);
        }

        public void setSettingBoolean(String key, boolean value) {
            prefs().edit().putBoolean(key, value).apply();
        }

        public String getSettingString(String key, String defValue) {
            return prefs().getString(key, defValue);
        }

        public void setSettingString(String key, String value) {
            prefs().edit().putString(key, value).apply();
        }
    }
}
