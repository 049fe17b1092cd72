/*
 * A started-only service: each start logs, calls stopForeground(true) and stopSelf(), and returns
 * the default start result, so the service does no further work; onBind returns null, so it cannot
 * be bound.
 */
package com.tencent.now.app.startup;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.tencent.component.core.log.LogUtil;

public class AccountProcessService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.i("AccountProcessService", "onStartCommand  启动account进程");

        stopForeground(true);
        stopSelf();

        return super.onStartCommand(intent, flags, startId);
    }
}
