/*
 * Registers a connectivity receiver on the context given to onCreate and removes it in onDestroy.
 * Between those two calls, each broadcast is reduced to a single type number, and only a change
 * from the last type reaches the clients. The account passed to setAccount is just stored.
 */
package com.tencent.lcs.module.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.tencent.component.interfaces.account.Account;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.core.LcsRuntimeComponent;

/**
 * Network state in the LCS service: on each connectivity change it sends every client process
 * notification 7 with KEY_NETWORK_STATE 100 (no network), 101 (wifi) or 102 (mobile).
 */
public class NetworkCenter implements LcsRuntimeComponent {

    Account account;
    /**
     * -1 means no connected network, so if the first broadcast arrives while offline it matches
     * this start value and no 100 is sent.
     */
    int lastType = -1;
    Context context;

    final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // A network that exists but isn't connected counts as none, the same as a missing
            // ConnectivityManager.
            int type = info != null && info.isConnected() ? info.getType() : -1;
            if (type == lastType) {
                return;
            }
            lastType = type;
            // Every connected type other than wifi maps to 102, ethernet as well as mobile.
            int state = type == -1 ? 100 : (type == ConnectivityManager.TYPE_WIFI ? 101 : 102);
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_NETWORK_STATE", state);
            LcsRuntime.getInstance().sendToClient(null, 7, bundle);
        }
    };

    @Override
    public void setAccount(Account account) {
        this.account = account;
    }

    @Override
    public void onCreate(Context context) {
        this.context = context;
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        // This check lets onDestroy run twice, or without onCreate, without failing:
        // unregisterReceiver throws IllegalArgumentException for a receiver that isn't registered.
        if (context != null) {
            context.unregisterReceiver(receiver);
            context = null;
        }
    }
}
