/*
 * Hosts a sync adapter whose sync step only writes a debug log. The adapter lives in a static
 * field, created once in onCreate under a lock with the application context, and onBind hands out
 * its binder, so onCreate must run before onBind.
 */
package com.tencent.lcs.module.alive;

import android.accounts.Account;
import android.app.Service;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.IBinder;

import com.tencent.component.core.log.LogUtil;

public class AccountSyncService extends Service {

    private static SyncAdapter syncAdapter = null;
    /**
     * Guards the null check and creation so that two service instances starting together build
     * only one adapter.
     */
    private static final Object lock = new Object();

    @Override
    public void onCreate() {
        super.onCreate();
        synchronized (lock) {
            if (syncAdapter == null) {
                syncAdapter = new SyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }

    class SyncAdapter extends AbstractThreadedSyncAdapter {

        public SyncAdapter(Context context, boolean autoInitialize) {
            super(context, autoInitialize);
        }

        @Override
        public void onPerformSync(Account account, Bundle bundle, String s,
                ContentProviderClient contentProviderClient, SyncResult syncResult) {
            LogUtil.d(getClass().getName(), "onPerformSync");
        }
    }
}
