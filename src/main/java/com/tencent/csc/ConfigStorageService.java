/*
 * Android service whose binder lets other processes share one config database. Writers push a
 * model through onDataReady, which is saved on a worker thread and then forwarded to every
 * registered listener. A new listener is first sent the model currently stored. The binder also
 * stores the last uid, answers single-key lookups and can delete the databases; the helper is
 * opened in onCreate and closed in onDestroy.
 */
package com.tencent.csc;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import talvarix.internal.ConfigDataIpc;
import talvarix.internal.ConfigDbHelper;

public class ConfigStorageService extends Service {

    /**
     * Copy-on-write, so the worker loop iterates a snapshot while binder threads register new
     * listeners.
     */
    private List<ConfigDataIpc.OnDataReadyListener> listeners = new CopyOnWriteArrayList<>();

    ConfigDbHelper dbHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        dbHelper = new ConfigDbHelper(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dbHelper.close();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky: the system recreates the service after killing it, passing a null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private final Binder binder = new ConfigDataIpc.ConfigDataMgrStub() {
        @Override
        public void setLastUid(long uid) throws RemoteException {
            Utils.log("ConfigStorageService", "[config] [service] syncUid " + uid);
            // Zero and negative uids are ignored.
            if (uid <= 0) {
                return;
            }
            Utils.putLong("last_uid", uid);
        }

        @Override
        public void onDataReady(final ConfigModel model) throws RemoteException {
            // The binder call returns before the write; the save is done before any listener is
            // told.
            Utils.runOnWorker(new Runnable() {
                @Override
                public void run() {
                    Utils.log("ConfigStorageService", "[config] [service] [inner] writeConfigs " + model);
                    /*first : write to our db*/
                    dbHelper.saveConfigModel(model);
                    /*second : call back to all the outer react to this*/
                    for (ConfigDataIpc.OnDataReadyListener listener : listeners) {
                        // A RemoteException from one listener is caught so the rest still get the
                        // model; that listener stays registered.
                        try {
                            Utils.log("ConfigStorageService", "[config] [service] [outer] writeConfigs "+model);
                            listener.onDataReady(model);
                        } catch (RemoteException e) {
                            ThrowableExtension.a(e);
                        }
                    }
                }
            });
        }

        @Override
        public void registerListener(ConfigDataIpc.OnDataReadyListener listener) throws RemoteException {
            Utils.log("ConfigStorageService", "[config] [service] readConfigs with listener : " + listener);
            // Duplicate registration is skipped by equals, but a read is still dispatched, so each
            // call gets the stored model again.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
            dispatchReadTask(new ReadConfigTask(dbHelper, listener));
        }

        private void dispatchReadTask(ReadConfigTask task) {
            Utils.runOnWorker(task);
        }

        @Override
        public String getConfig(String key) throws RemoteException {
            // Runs synchronously on the calling binder thread.
            return dbHelper.getConfigValue(key);
        }

        @Override
        public void clearConfigs() throws RemoteException {
            Utils.log("ConfigStorageService", "[config] [service] deleteLocalData");
            ConfigDbHelper.deleteDatabases();
        }
    };


    /**
     * Reads the stored model on a worker thread and hands it to one listener; nothing is sent when
     * the database yields no model.
     */
    static class ReadConfigTask implements Runnable {
        private ConfigDbHelper dbHelper;
        private ConfigDataIpc.OnDataReadyListener listener;

        ReadConfigTask(ConfigDbHelper helper, ConfigDataIpc.OnDataReadyListener listener) {
            dbHelper = helper;
            this.listener = listener;
        }

        @Override
        public void run() {
            ConfigModel model = dbHelper.queryConfigModel();
            try {
                if (listener != null && model != null) {
                    Utils.log("ConfigStorageService", "[config] [service] readConfigs onDataReady " + model);
                    listener.onDataReady(model);
                }
            } catch (RemoteException e) {
                ThrowableExtension.a(e);
            }
        }
    }

}
