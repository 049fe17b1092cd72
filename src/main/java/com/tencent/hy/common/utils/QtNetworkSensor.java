/*
 * Reports network state to the framework's NetworkSensor using ConnectivityManager and
 * TelephonyManager. getAccessPoint names the active connection, and hasAvailableNetwork builds on
 * it. getNetworkType sorts the connection into "WIFI", "3G" or "2G". Any state it cannot classify
 * falls back to "2G". No proxy is ever reported.
 */
package com.tencent.hy.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.qt.framework.network.NetworkSensor;

import java.net.InetSocketAddress;

public class QtNetworkSensor implements NetworkSensor {

  ConnectivityManager connectivityManager;
  TelephonyManager telephonyManager;
  Context context;

  public QtNetworkSensor(Context context) {
    this.context = context;
    this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
  }

  @Override
  public String getAccessPoint() {
    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    // Stays "None" when there is no active network or it is not CONNECTED. hasAvailableNetwork
    // treats this value as offline.
    String sType = "None";
    if (null != networkInfo) {
      NetworkInfo.State netState = networkInfo.getState();
      if (netState == NetworkInfo.State.CONNECTED) {
        sType = networkInfo.getTypeName();
        // For non-Wi-Fi connections with extra info, such as the mobile APN name, that extra info
        // replaces the type name.
        if (null != sType && !sType.equalsIgnoreCase("WIFI")) {
          String extraInfo = networkInfo.getExtraInfo();
          if (null != extraInfo && !extraInfo.equals("")) {
            sType = extraInfo;
          }
        }
      }
    }
    return sType;
  }

  @Override
  public String getNetworkType() {
    NetworkInfo net = connectivityManager.getActiveNetworkInfo();
    if (net != null) {
      if (net.getState() == NetworkInfo.State.CONNECTED) {
        int type = net.getType();
        // The telephony subtype is read even on Wi-Fi, but getNetworkTypeName only looks at it for
        // TYPE_MOBILE.
        int subType = telephonyManager.getNetworkType();
        return getNetworkTypeName(type, subType);
      }
    }
    // No network and a connecting network both report "2G", the same as a slow mobile link.
    return "2G";
  }

  public static String getNetworkTypeName(int type, int subType) {
    String rv = "2G";
    switch (type) {
      case ConnectivityManager.TYPE_WIFI:
        rv = "WIFI";
        break;
      // Only the listed subtypes, LTE among them, give "3G". Other mobile subtypes and other
      // connection types such as Ethernet stay "2G".
      case ConnectivityManager.TYPE_MOBILE: {
        switch (subType) {
          case TelephonyManager.NETWORK_TYPE_CDMA:
          case TelephonyManager.NETWORK_TYPE_EVDO_0:
          case TelephonyManager.NETWORK_TYPE_EVDO_A:
          case TelephonyManager.NETWORK_TYPE_HSDPA:
          case TelephonyManager.NETWORK_TYPE_HSUPA:
          case TelephonyManager.NETWORK_TYPE_HSPA:
          case TelephonyManager.NETWORK_TYPE_EVDO_B:
          case TelephonyManager.NETWORK_TYPE_LTE:
          case TelephonyManager.NETWORK_TYPE_EHRPD:
          case TelephonyManager.NETWORK_TYPE_HSPAP:
            rv = "3G";
            break;
          default:
            rv = "2G";
        }
      }
      break;
      default:
        break;
    }
    return rv;
  }

  @Override
  public InetSocketAddress getProxy() {
    // Returning null tells callers that no proxy is configured.
    return null;
  }

  @Override
  public boolean hasAvailableNetwork() {
    String type = getAccessPoint();
    // Any access point other than empty or "None" counts as reachable, Wi-Fi or not.
    if (TextUtils.isEmpty(type) || type.equals("None")) {
      return false;
    } else if ("WIFI".equalsIgnoreCase(type)) {
      return true;
    } else {
      return true;
    }
  }
}
