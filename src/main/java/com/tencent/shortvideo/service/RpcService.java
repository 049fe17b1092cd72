/*
 * Exposes a Messenger that wraps an RpcHandler, so a client binding to this Service receives its
 * binder and can send Messages to that handler. The start, unbind and rebind callbacks only log
 * and defer to the base Service.
 */
package com.tencent.shortvideo.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;
import android.support.annotation.Nullable;

import com.tencent.common.loggerutils.SvLogger;

/**
 * RpcService.
 * <p>多进程跨进程通信 Service</p>
 */
public class RpcService extends Service {
    static final String TAG = RpcService.class.getSimpleName();

    Messenger messenger;

    public RpcService() {
        // The Messenger is built once in the constructor, so every onBind returns the binder of
        // the same handler instance.
        messenger = new Messenger(new RpcHandler());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SvLogger.info(TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SvLogger.info(TAG, "onStartCommand");
        // START_NOT_STICKY tells the system not to recreate the service on its own if the process
        // is killed after a start.
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        SvLogger.info(TAG, "onBind");
        return messenger.getBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        SvLogger.info(TAG, "onBind");
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        SvLogger.info(TAG, "onRebind");
        super.onRebind(intent);
    }
}
