// Stand-in for the QQ platform's WeakReferenceHandler (com.tencent.util, outside code): a Handler that holds its
// Callback weakly, so a pending message doesn't keep the callback's owner alive.
package com.tencent.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakReferenceHandler extends Handler {

    private final WeakReference<Handler.Callback> callback;

    public WeakReferenceHandler(Looper looper, Handler.Callback callback) {
        super(looper);
        this.callback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Handler.Callback cb = callback.get();
        if (cb != null) {
            cb.handleMessage(msg);
        }
    }
}
