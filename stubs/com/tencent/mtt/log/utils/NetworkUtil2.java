// Stand-in for the log SDK's network helpers (com.tencent.mtt.log, the maker's, served by no registry):
// whether a network is connected, whether it is Wi-Fi, and the network lines of an upload's
// properties file.
package com.tencent.mtt.log.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

public class NetworkUtil2 {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkOk(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static List<String> getNetworkProperties(Context context) {
        List<String> lines = new ArrayList<>();
        NetworkInfo info = activeNetwork(context);
        lines.add("Network: " + (info == null ? "none" : info.getTypeName() + (info.isConnected() ? " connected" : " not connected")));
        return lines;
    }
}
