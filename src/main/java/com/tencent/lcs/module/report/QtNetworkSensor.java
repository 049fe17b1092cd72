/*
 * Reads the active network from ConnectivityManager on every call, with nothing cached, and names
 * it by its type, then by its subtype for non-wifi networks.
 */
package com.tencent.lcs.module.report;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The kind of network the device is on: "WIFI", "2G", "3G", "4G", or "" when there is none.
 */
public class QtNetworkSensor {

    private final Context context;

    public QtNetworkSensor(Context context) {
        this.context = context;
    }

    public String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that is still connecting gets the same empty string as no network.
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Only the four listed subtypes give 2G and only LTE gives 4G. Every other subtype falls
        // through to 3G, NETWORK_TYPE_UNKNOWN and NETWORK_TYPE_NR included.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                return "3G";
        }
    }
}
