/*
 * Answers network questions by asking the ConnectivityManager for the active network on every
 * call, so no result is cached. The generation checks build on isMobileNetwork and then read the
 * subtype of the active network again. The two public flags are plain process-wide state for
 * callers.
 */
package com.tencent.now.app.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The state of the active network, read from the system each time. init() must come first.
 */
public class NetworkUtil {
    /**
     * Once set, the "not on WiFi" hint is not shown again in this process.
     */
    public static boolean wifiHintShown = false;
    public static boolean hasShown4gTips = false;

    private static Context context;

    public static void init(Context ctx) {
        // Keeps the application context so that a passed activity is not held; every query below
        // needs this set first.
        context = ctx.getApplicationContext();
    }

    private static NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated as no network rather than as an error.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWifi() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileNetwork() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean is2G() {
        return mobileGeneration() == 2;
    }

    public static boolean is3G() {
        return mobileGeneration() == 3;
    }

    public static boolean is4G() {
        return mobileGeneration() == 4;
    }

    /**
     * 2, 3 or 4 for a connected mobile network by its subtype, 0 otherwise.
     */
    private static int mobileGeneration() {
        if (!isMobileNetwork()) {
            return 0;
        }
        // Subtypes not listed, such as UMTS or HSPA, count as 3G and LTE as 4G. An unknown subtype
        // gives 0, so is2G, is3G and is4G are then all false, as they are on WiFi.
        switch (activeNetwork().getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return 0;
            default:
                return 3;
        }
    }
}
