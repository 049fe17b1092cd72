/*
 * Logs every ACTION_CLOSE_SYSTEM_DIALOGS broadcast with its reason extra; callers register and
 * unregister a monitor through the static helpers, which must be paired on the same context.
 */
package com.tencent.now.framework.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.component.core.log.LogUtil;

/**
 * Watches the system-dialog broadcast that the home and recent-apps keys send, while the app is
 * in front.
 */
public class HomeKeyMonitor extends BroadcastReceiver {
    private static final String TAG = "HomeKeyMonitor";

    public static void register(Context context, HomeKeyMonitor monitor) {
        // Registered at runtime, so the monitor hears broadcasts only between register and
        // unregister.
        context.registerReceiver(monitor, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public static void unregister(Context context, HomeKeyMonitor monitor) {
        // Throws IllegalArgumentException when this monitor was never registered on the context.
        context.unregisterReceiver(monitor);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no reason extra, null is logged.
        LogUtil.i(TAG, "system dialogs closed, reason " + intent.getStringExtra("reason"));
    }
}
