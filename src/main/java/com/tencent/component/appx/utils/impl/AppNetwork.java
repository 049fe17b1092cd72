/*
 * Answers connectivity questions from the active network of the system ConnectivityManager, which
 * is read afresh on every call.
 */
package com.tencent.component.appx.utils.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.component.appx.utils.IAppNetwork;

public class AppNetwork implements IAppNetwork {

    private final Context context;

    public AppNetwork(Context context) {
        this.context = context;
    }

    private NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is unavailable or no network is active; both callers then answer
        // false.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    @Override
    public boolean isNetworkConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    @Override
    public boolean isWifiConnected() {
        NetworkInfo info = activeNetwork();
        // A connection through mobile data, or any type other than Wi-Fi, gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
