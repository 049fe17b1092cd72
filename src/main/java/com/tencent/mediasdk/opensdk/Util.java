/*
 * Classifies the device's current connection into the network codes declared below. getNetWorkType
 * asks ConnectivityManager for the active network and narrows it first by type and then, for
 * mobile, by radio subtype. isWifi compares that result. Nothing is cached, so every call reads
 * the connection as it is now.
 */
package com.tencent.mediasdk.opensdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The network type in the room SDK's codes: 0 none, 1 other, 2 Wi-Fi, 3 2G, 4 3G, 5 4G.
 */
public class Util {
	public static final int NET_NONE = 0;
	public static final int NET_OTHER = 1;
	public static final int NET_WIFI = 2;
	public static final int NET_2G = 3;
	public static final int NET_3G = 4;
	public static final int NET_4G = 5;

	public static int getNetWorkType(Context context) {
		if (context == null) {
			return NET_NONE;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A network that exists but is not connected yet counts as none, the same as having no
		// network at all.
		if (info == null || !info.isConnected()) {
			return NET_NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NET_WIFI;
		}
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return NET_OTHER;
		}
		// Only the listed slow radios count as 2G and only LTE counts as 4G; every other mobile
		// subtype, including unknown ones, falls to 3G.
		switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return NET_2G;
			case TelephonyManager.NETWORK_TYPE_LTE:
				return NET_4G;
			default:
				return NET_3G;
		}
	}

	public static boolean isWifi(Context context) {
		return getNetWorkType(context) == NET_WIFI;
	}
}
