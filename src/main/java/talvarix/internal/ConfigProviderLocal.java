/*
 * Keeps configs in ConfigStorageService across processes by binding to it and talking through the
 * ConfigDataMgr IPC interface. loadConfigs binds the service. On connection it clears stored
 * configs if clearLocalData was called, then registers a listener that hands each non-null
 * ConfigModel to Constant.configCenter. saveConfigs and saveUid call the service directly once
 * configService is set; before that they queue Runnables in pendingTasks, which the connection
 * callback posts to a worker. Queued work therefore runs only after some loadConfigs call has
 * produced a connection.
 */
package talvarix.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.tencent.csc.ConfigModel;
import com.tencent.csc.ConfigStorageService;
import com.tencent.csc.Constant;
import com.tencent.csc.IConfigProvider;
import com.tencent.csc.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * @hide
 */
public class ConfigProviderLocal implements IConfigProvider.IConfigProviderLocal {

    /**
     * Stays null until the first onServiceConnected. A non-null value is what lets saveConfigs and
     * saveUid call the service at once instead of queueing.
     */
    private ConfigDataIpc.ConfigDataMgr configService;

    /**
     * Work queued while configService is null. Each connection drains the whole list and then
     * clears it.
     */
    private List<Runnable> pendingTasks = new ArrayList<>(3);

    /**
     * Read on every connection; once set to true it stays true, so every later connection clears
     * the stored configs.
     */
    private boolean clearOnConnect = false;

    /**
     * The connection made by the latest loadConfigs call.
     */
    private ServiceConnection connection;

    public ConfigProviderLocal() {

    }

    /**
     * @hide
     */
    @Override
    public void loadConfigs() {
        final Context context = Constant.appContext.getApplicationContext();
        final Intent i = new Intent(context, ConfigStorageService.class);
        // The old connection is kept so it can be unbound only after the new binding is requested.
        // The service then keeps at least one binding during the swap.
        final ServiceConnection previous = connection;
        context.bindService(i, connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Turns the raw binder into the ConfigDataMgr proxy used by every remote call in
                // this class.
                configService = ConfigDataIpc.ConfigDataMgrStub.asInterface(service);
                Utils.log("ConfigProviderLocalMultiProcess", "[config] [client] onServiceConnected " + configService);
                try {
                    // Clearing happens before the listener is registered, and only when
                    // clearLocalData ran earlier.
                    if (clearOnConnect) {
                        Utils.log("ConfigProviderLocalMultiProcess", "[config] [client] deleteLocalData");
                        configService.clearConfigs();
                    }
                    Utils.log("ConfigProviderLocalMultiProcess", "[config] [client] initLocalConfigs " + configService);
                    configService.registerListener(new ConfigDataIpc.OnDataReadyListenerStub() {
                        @Override
                        public void onDataReady(ConfigModel cm) throws RemoteException {
                            // Null models are skipped. Here false is passed to onDataReceived,
                            // whereas ConfigProviderQuery passes true for network data.
                            if (cm != null) {
                                Utils.log("ConfigProviderLocalMultiProcess", "[config] [client] initLocalConfigs onDataReady " + cm);
                                Constant.configCenter.onDataReceived(cm, false);
                            }
                        }
                    });
                } catch (RemoteException e) {
                    // The error is only printed, and the queued tasks below still run.
                    e.printStackTrace();
                }
                // run the calls that were queued while the service was not yet bound
                if (!pendingTasks.isEmpty()) {
                    for (Runnable runnable : pendingTasks) {
                        Utils.runOnWorker(runnable);
                    }
                    pendingTasks.clear();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        }, Context.BIND_AUTO_CREATE);
        // Unbinding here means only the newest connection stays bound.
        if (previous != null) {
            context.unbindService(previous);
        }
    }


    /**
     * @hide
     */
    @Override
    public void clearLocalData() {
        // Takes effect only on the next connection, which means after a later loadConfigs call.
        clearOnConnect = true;
    }

    /**
     * @hide
     */
    @Override
    public void saveConfigs(final ConfigModel model) {
        // A null model is ignored on both the direct path and the queued path.
        if (model != null) {
            Utils.log("ConfigProviderLocalMultiProcess", "[config] [client] [outer] saveConfigs " + model);
            if (configService != null) {
                try {
                    Utils.log("ConfigProviderLocalMultiProcess", "[config] [client] [direct] saveConfigs " + model);
                    configService.onDataReady(model);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                // The Runnable reads configService when it runs, and by then the connection
                // callback has set it.
                pendingTasks.add(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Utils.log("ConfigProviderLocalMultiProcess", "[config] [client] [cache] saveConfigs " + model);
                            configService.onDataReady(model);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * @hide
     */
    @Override
    public void saveUid(final long uid) {
        // Only positive uids are acted on; 0 and negative values are ignored.
        if (uid > 0) {
            if (configService != null) {
                try {
                    configService.setLastUid(uid);
                    // The uid is compared with the stored last_uid value. For example, stored 100
                    // and new 200 differ, so loadConfigs rebinds and reloads. Equal values skip
                    // the reload.
                    if (Utils.getLong("last_uid", 0L) != uid) {
                        loadConfigs();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                // Queues the same steps as the direct path, to run after connection.
                pendingTasks.add(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            configService.setLastUid(uid);
                            if (Utils.getLong("last_uid", 0L) != uid) {
                                loadConfigs();
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }
}
