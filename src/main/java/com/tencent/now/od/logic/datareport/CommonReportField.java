/*
 * Holds the device and client fields shared by outgoing report requests and copies them into a
 * CommonReportReq through fillReport. The network type is cached in a field. On each broadcast,
 * the receiver re-queries connectivity on the executor and stores the new code only if it differs.
 * Nothing is queried when the executor is null or shut down. Without a ConnectivityManager the
 * type stays 1 (unknown).
 */
package com.tencent.now.od.logic.datareport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.jungle.videohub.proto.nano.CommonReportReq;

import java.util.concurrent.ExecutorService;

import org.slf4j.Logger;

public class CommonReportField {
    /**
     * Constant platform code written into every filled request.
     */
    private final int platform = 2;
    private long channelId;
    private int fromId;
    private String macpara;
    private String macVersion;
    private long odId;
    private long qqUin;
    private String sdkVersion;
    private String shellVersion;
    private String screen;
    private String sysVersion;
    /**
     * Starts at 1, the same unknown code getNetworkType returns, and keeps it until the receiver
     * sees a different type.
     */
    private int network = 1;
    private String uuid;
    private int type;

    private ExecutorService executor;
    private Logger logger;
    private ConnectivityManager connectivityManager;

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The connectivity query runs on the executor rather than inside onReceive, so network
            // is written from the executor's thread.
            runOnExecutor(new Runnable() {
                @Override
                public void run() {
                    int networkType = getNetworkType();
                    // Only a differing code is stored and logged, so repeated broadcasts for the
                    // same network produce no debug output.
                    if (network != networkType) {
                        network = networkType;
                        if (AppUtils.config.isDebug() && logger != null) {
                            logger.info("network changed to : " + networkType);
                        }
                    }
                }
            });
        }
    };

    private void runOnExecutor(Runnable runnable) {
        // Drops the task silently when no executor is set or it has been shut down, so network
        // keeps its previous value.
        if (executor != null && !executor.isShutdown()) {
            executor.submit(runnable);
        }
    }

    void fillReport(CommonReportReq req) {
        req.channelId = channelId;
        // fromId is sent as its decimal string, e.g. 12 becomes "12".
        req.fromId = String.valueOf(fromId);
        // Each optional string falls back to an empty string, so no string field of the request is
        // left null.
        req.macpara = macpara != null ? macpara : "";
        req.macVersion = macVersion != null ? macVersion : "";
        req.odid = odId;
        req.qqUin = qqUin;
        req.platform = platform;
        req.sdkVersion = sdkVersion != null ? sdkVersion : "";
        req.shellVersion = shellVersion != null ? shellVersion : "";
        req.screen = screen != null ? screen : "";
        req.sysVersion = sysVersion != null ? sysVersion : "";
        req.network = network;
        req.uuid = uuid != null ? uuid : "";
        req.type = type;
    }

    /**
     * 获取网络类型
     */
    private int getNetworkType() {
        // Returns 1 when unknown, 2 for Wi-Fi, 3/4/5 for the listed 2G/3G/4G mobile subtypes, and
        // 6 for Ethernet.
        int netType = 1;   //未知
        if (connectivityManager == null) {
            return netType;
        }
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();

        // No active network, or one that is not yet connected, both give 1.
        if (info == null || !info.isConnected()) return netType;

        int nType = info.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    netType = 3;  //2G
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    netType = 5;  //4G
                    break;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    netType = 4;  //3G
                    break;
                // A mobile subtype not listed above keeps 1.
                default:
                    break;
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = 2;
        } else if (nType == ConnectivityManager.TYPE_ETHERNET) {
            netType = 6;  //ethernet
        }

        return netType;
    }
}
