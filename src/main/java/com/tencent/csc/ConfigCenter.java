/*
 * Owns the merged config for the current user and hands each accepted update to registered
 * listeners. Construction stores the context, reporter, flags, preferences, main-thread handler
 * and worker pool in Constant. It optionally wipes local data, then has the local provider load
 * stored configs, which come back through onDataReceived. Login results enter through
 * onLoginSuccess, are merged on a worker thread and are followed by a server fetch for that uid.
 * Whether merged data is written back to storage depends on the needTransfer flag each caller
 * passes.
 */
package com.tencent.csc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.tencent.component.core.nowthreadpoll.NowThreadPoolExecutor;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import talvarix.internal.ConfigProviderQuery;

/**
 * This is the config center
 * What it does :
 * - load the local config data
 * - notify all the listeners
 * - call provider to query config from remote api server
 */
public class ConfigCenter {

    public interface IReporter {
        void reportEvent(String key, String value);
        void reportEventList(String key, List<Pair<String, String>> list);

    }

    private Set<IConfigUpdateListener> updateListeners;

    private IConfigProvider.IConfigProviderLocal localProvider;

    private ConfigProviderLogin loginProvider;

    private ConfigProviderQuery serverFetcher;

    private volatile boolean dataReceived = false;

    private ConfigModel currentConfig;

    public ConfigCenter(Context ctx, boolean clearLocal, IReporter reporter, boolean isDebug, boolean isTest) {
        // Initial capacity 50; duplicates collapse by equals, so a listener added twice is
        // notified once.
        updateListeners = new HashSet<>(50);

        // Constant.useTestStorage picks the storage backend once, here; changing it later has no
        // effect on this instance.
        if (Constant.useTestStorage) {
            localProvider = new talvarix.internal.ConfigProviderLocal();
        } else {
            localProvider = new ConfigProviderLocal();
        }

        loginProvider = new ConfigProviderLogin();

        serverFetcher = new ConfigProviderQuery();

        init(ctx, clearLocal, reporter, isDebug, isTest);
    }

    private void init(Context ctx, boolean clearLocal, IReporter reporter, boolean isDebug, boolean isTest) {
        Constant.appContext = ctx.getApplicationContext();
        Constant.reporter = reporter;
        Constant.testMode = isDebug;
        Constant.debug = isTest;
        // Set before loadConfigs below, because ConfigProviderLocal.loadConfigs reports back
        // through Constant.configCenter.
        Constant.configCenter = this;

        // Utils.putLong, getLong and removeSpecialKeys all read Constant.prefs, so it must exist
        // before clearLocalData runs.
        Constant.prefs = Constant.appContext.getSharedPreferences("csc_pref", Context.MODE_PRIVATE);

        Constant.mainHandler = new Handler(Looper.getMainLooper());

        // Utils.runOnWorker submits to this pool, built with the arguments 0, 3 and 10 seconds and
        // a queue bounded to five waiting tasks.
        Constant.workerPool = new NowThreadPoolExecutor(0, 3, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(5));

        /*if set clear localdata, we will delete all the localdata before loading*/
        if (clearLocal) {
            // Wiping happens before the load so the load reads the emptied database;
            // removeSpecialKeys also drops every per-uid query key from preferences.
            clearLocalData();
        }
        localProvider.loadConfigs();
    }

    public void setCookie(String cookie) {
        Constant.cookie = cookie;
    }

    /**
     * Utils.runOnWorker, runOnMainThread, the preference helpers and loadConfigs dereference these
     * fields, so nothing that reaches them may run after release; listeners and currentConfig stay
     * in this object.
     */
    public void release() {
        Constant.appContext = null;
        Constant.configCenter = null;
        Constant.prefs = null;
        Constant.mainHandler = null;
        Constant.workerPool = null;
    }

    void saveUid(long uid) {
        localProvider.saveUid(uid);
    }

    /**
     * @param model        the incoming config
     * @param needTransfer whether this data should be saved by the local provider or not
     */
    public void onDataReceived(ConfigModel model, boolean needTransfer) {
        // An update is taken if it has data, if nothing is held yet, or if it belongs to another
        // user. For example, with uid 7 held, an empty model for uid 7 is dropped while an empty
        // one for uid 8 replaces it.
        if (model != null && (!model.isEmpty() || currentConfig == null || currentConfig.getUid() != model.getUid())) {
            Utils.log("ConfigCenter", "[config] [center] onDataComing " + model);
            if (currentConfig == null) {
                currentConfig = model;
            } else {
                // merge returns this object updated in place for the same uid, or the incoming
                // model for another uid.
                currentConfig = currentConfig.merge(model);
            }
            dataReceived = true;
            // Local loads pass false so freshly read data is not written straight back.
            if (needTransfer) {
                localProvider.saveConfigs(currentConfig);
            }

            // Listeners run on whichever thread called this method; for login data that is a
            // worker thread.
            for (IConfigUpdateListener listener : updateListeners) {
                listener.onConfigUpdated(currentConfig);
            }
        }
    }

    private void clearLocalData() {
        Utils.removeSpecialKeys();
        localProvider.clearLocalData();
    }

    public void onLoginSuccess(ConfigModel model) {
        loginProvider.handleLoginSuccess(model);
    }

    /**
     * The uid is passed as given, including zero or negative values when the login model had no
     * valid uid.
     */
    void fetchServerConfigs(long newUid) {
        Utils.log("ConfigCenter", "[config] [center] fetchServerConfigs called");
        serverFetcher.fetchConfigs(newUid);
    }

    public void addUpdateListener(IConfigUpdateListener listener) {
        if (listener != null) {
            Utils.log("ConfigCenter", "[config] [center] addUpdateListener called");
            updateListeners.add(listener);
        }
    }

    /*registers the listener and returns the current config, or null if none is loaded yet*/
    public ConfigModel addListenerAndGetConfig(IConfigUpdateListener listener) {
        if (listener != null) {
            updateListeners.add(listener);
        }
        return currentConfig;
    }

}
