// Stand-in for the log SDK's network change receiver (com.tencent.mtt.log.internal.receiver, the
// maker's SDK, served by no registry): registers with the SDK's context for connectivity changes and
// hands each broadcast to the listeners registered here.
package com.tencent.mtt.log.internal.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.tencent.mtt.log.internal.AppContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UploadTaskBase extends BroadcastReceiver {
    private static final List<UploadListener> listeners = new CopyOnWriteArrayList<>();
    private static UploadTaskBase receiver;

    public static synchronized void register(UploadListener listener) {
        listeners.add(listener);
        Context context = AppContext.getContext();
        if (receiver == null && context != null) {
            receiver = new UploadTaskBase();
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        for (UploadListener listener : listeners) {
            listener.handleIntent(intent);
        }
    }
}
