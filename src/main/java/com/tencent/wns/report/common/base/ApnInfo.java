/*
 * Caches the device's current network state in static fields: whether it is connected, wifi versus
 * mobile, cellular generation, carrier, APN name, a network identity string, WAP proxy host and IP
 * stack. refreshNetworkInfo, helped by resetNetworkInfo, sets these fields from the active network
 * reported by ConnectivityManager. It is synchronized, so two refreshes never interleave, while
 * the getters read without locking; most fields are volatile so other threads see new values.
 * SDKBaseInfo's worker thread calls it once during init.
 */
package com.tencent.wns.report.common.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.base.Global;
import com.tencent.wns.network.ConnectionImpl;

/**
 * APN information
 */
public class ApnInfo {

    private static volatile String ipPrefix = "";
    private static volatile boolean networkConnected = true;

    private static String apnName = "";
    private static String networkId = "unknown"; // 网络的标识
    // 0: not connected, 1: wifi, 2/3/4: mobile network by generation
    private static volatile int networkType = 0;

    // 1: China Mobile, 2: China Unicom, 3: China Telecom, 4: wifi
    private static volatile int operatorType = 0;

    public static volatile boolean isWap = false;

    private static volatile int networkSubtype = -1;

    /**
     * Copied from ConnectionImpl on every connected refresh; reset to 0 when the network is lost
     * or has no usable APN.
     */
    private static volatile int ipStack = 0;

    public static String proxyHost = "";
    /**
     * These keywords are matched as substrings of the already lowercased APN name, so they only
     * match if they are lowercase too.
     */
    public static String cmWapKeyword = "cmwap";
    public static String threeGWapKeyword = "3gwap";
    public static String uniWapKeyword = "uniwap";
    public static String ctWapKeyword = "ctwap";


    public static String getNetworkId() {
        return networkId;
    }

    public static String getNetworkName() {
        // Mobile types 2, 3 and 4 all return the APN name; type 0 returns the literal string
        // "null".
        String name = "null";
        switch (networkType) {
            case 1:
                name = "wifi";
                break;
            case 2:
                name = apnName;
                break;
            case 4:
                name = apnName;
                break;
            case 3:
                name = apnName;
                break;
        }
        return name;
    }

    public static final int getIpStack() {
        return ipStack;
    }

    public static synchronized void refreshNetworkInfo() {
        final int tmp_nw = networkType;
        try {
            Context context = Global.getContext();
            ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connManager.getActiveNetworkInfo();
            // All three checks must pass; otherwise every field is reset and networkConnected
            // becomes false.
            if ((info != null) && info.isAvailable() && info.isConnected()) {

                networkConnected = true;

                ipStack = ConnectionImpl.getIpStack();

                final int type = info.getType();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    networkType = 1;
                    // Wifi fixes subtype 0 and operator type 4; apnName is not touched here, but
                    // getNetworkName returns "wifi" for this type anyway.
                    networkSubtype = 0;
                    operatorType = 4;
                    isWap = false;
                    WifiInfo wifiInfo = ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
                    String SSID = wifiInfo.getSSID();
                    String BSSID = wifiInfo.getBSSID();

                    // When the SSID contains "unknown" and the BSSID is an all-zero-style address,
                    // the two values cannot tell networks apart, so the identity falls back to the
                    // IP prefix or to "ssid_unknown".
                    if ((null != SSID) && SSID.contains("unknown") && (null != BSSID) && (BSSID.contains("02:00:00:00:00:00") || BSSID.contains("00:00:00:00:00:00"))) {
                        if (!TextUtils.isEmpty(ipPrefix)) {
                            networkId = "ip_prefix_" + ipPrefix;
                        } else {
                            networkId = "ssid_unknown";
                        }
                        
                    } else {
                        // SSID and BSSID are joined with no separator, e.g. SSID "home" and BSSID
                        // "aa:bb:cc:dd:ee:ff" give "ssid_homeaa:bb:cc:dd:ee:ff".
                        networkId = "ssid_" + SSID + BSSID;
                    }

                } else {
                    // For a non-wifi network the extra info carries the APN name; when it is null
                    // the fields are reset, giving network type 0 even though networkConnected
                    // stays true.
                    final String tmp_apn = info.getExtraInfo();
                    if (tmp_apn != null) {
                        // Example: extra info " CMWAP " becomes "cmwap", which yields networkId
                        // "apn_cmwap" and isWap true.
                        apnName = tmp_apn.trim().toLowerCase();
                        if (type == ConnectivityManager.TYPE_MOBILE) {
                            networkId = "apn_" + apnName;
                            operatorType = detectOperator(context, apnName);
                            networkSubtype = info.getSubtype();
                            // GPRS, EDGE and CDMA map to type 2, LTE and subtype 19 map to type 4,
                            // and every other subtype, including unknown ones, maps to type 3.
                            switch (info.getSubtype()) {
                                case TelephonyManager.NETWORK_TYPE_GPRS:
                                case TelephonyManager.NETWORK_TYPE_EDGE:
                                case TelephonyManager.NETWORK_TYPE_CDMA:
                                    networkType = 2;
                                    break;
                                case TelephonyManager.NETWORK_TYPE_LTE :
                                case 19 :
                                    networkType = 4;
                                    break;
                                default:
                                    networkType = 3;
                                    break;
                            }

                            isWap = apnName.contains("wap");
                            if (isWap) {
                                // The keywords are tried in this order and the first match wins;
                                // an APN that contains "wap" but no known keyword gets an empty
                                // proxy host.
                                if (apnName.contains(threeGWapKeyword)) {
                                    proxyHost = "10.0.0.172";
                                } else if (apnName.contains(cmWapKeyword)) {
                                    proxyHost = "10.0.0.172";
                                } else if (apnName.contains(uniWapKeyword)) {
                                    proxyHost = "10.0.0.172";
                                } else if (apnName.contains(ctWapKeyword)) {
                                    proxyHost = "10.0.0.200";
                                } else {
                                    proxyHost = "";
                                }
                            }
                        } else {
                            // A connected network of another type, such as ethernet, that reports
                            // extra info is reset the same as having no APN.
                            resetNetworkInfo();
                        }
                    } else {
                        resetNetworkInfo();
                    }
                }
            } else {
                resetNetworkInfo();
                networkConnected = false;
            }
        } catch (Throwable e) {
            // A failure part way through leaves the fields it had already set, so the cache can be
            // partly updated.
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (tmp_nw != networkType) {
            }
        }
    }

    /**
     * Does not change networkConnected or proxyHost; callers set networkConnected themselves when
     * needed.
     */
    private static void resetNetworkInfo() {
        apnName = "unknown";
        networkType = 0;
        operatorType = 0;
        networkSubtype = -1;
        networkId = "unknown";
        isWap = false;
        ipStack = 0;
    }

    public static int getNetworkType() {
        return networkType;
    }

    public static boolean isNetworkConnected() {
        return networkConnected;
    }

    public static int getOperatorType() {
        return operatorType;
    }


    @SuppressWarnings("deprecation")
    private static Integer detectOperator(Context context, String apnName) {
        TelephonyManager manager = (TelephonyManager) context
            .getSystemService(Context.TELEPHONY_SERVICE);
        if ((manager != null) && (manager.getSimState() == TelephonyManager.SIM_STATE_READY)) {
            String operator = manager.getSimOperator();
            // An empty operator string skips straight to the APN check instead of comparing codes.
            if (operator.length() > 0) {
                if (operator.equals("46000") || operator.equals("46002")) {
                    return 1;
                } else if (operator.equals("46001")) {
                    return 2;
                } else if (operator.equals("46003")) {
                    return 3;
                }
            }
        }
        if (apnName != null) {
            apnName = apnName.toLowerCase();
            if (apnName.contains("cmnet") || apnName.contains("cmwap")) {
                return 1;
            } else if (apnName.contains("uninet") || apnName.contains("uniwap")
                || apnName.contains("3gnet") || apnName.contains("3gwap")) {
                return 2;
            } else if (apnName.contains("ctnet") || apnName.contains("ctwap")) {
                return 3;
            }
        }
        return 0;
    }
}
