/*
 * Registers as the "device" module with empty create and destroy hooks. Its static getNetworkName
 * maps the active network to a label: no connected network gives "none", Wi-Fi gives "wifi", and
 * any other connection is graded by its radio subtype.
 */
package com.tencent.now.app.web.javascriptinterface;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;

/**
 * The "device" JS module; its network name ("wifi", "2g", "3g", "4g", "mobile" or "none") is what
 * web pages are told when the network changes.
 */
public class DeviceJavacriptInterface extends BaseJSModule {

    public DeviceJavacriptInterface(BaseWebManager webManager) {
        super(webManager);
    }

    @Override
    public String getName() {
        return "device";
    }

    @Override
    public void onJsCreate() {
    }

    @Override
    public void onJsDestroy() {
    }

    /**
     * Queries the application context's connectivity service on every call, so it needs no module
     * instance.
     */
    public static String getNetworkName() {
        ConnectivityManager manager = (ConnectivityManager) AppRuntime.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        // A missing service, no active network, or a network that is not yet connected all yield
        // "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Only Wi-Fi is detected by type. Any other connected type goes through the subtype
        // switch, where an unknown subtype (0) ends at "mobile".
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Example: EDGE gives "2g", HSPAP gives "3g" and LTE gives "4g".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            // Any subtype not listed above, including newer radio types such as 5G NR, is reported
            // as "mobile".
            default:
                return "mobile";
        }
    }
}
