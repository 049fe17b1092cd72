/*
 * Forwards each view click to a shared Listener with the callbackId fixed at construction, so one
 * handler can tell many views apart.
 */
package com.tencent.room.generated.callback;

public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener listener;
    final int callbackId;

    public OnClickListener(Listener listener, int callbackId) {
        this.listener = listener;
        this.callbackId = callbackId;
    }

    @Override
    public void onClick(android.view.View v) {
        listener.onCallbackClick(callbackId, v);
    }

    public interface Listener {
        void onCallbackClick(int callbackId, android.view.View v);
    }
}
