// Stand-in for the WNS base library's com.tencent.base.os.Device (the maker's SDK, not served by
// any registry): the device's network state.
package com.tencent.base.os;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.base.Global;

public class Device {

    public static class Network {

        public static boolean isAvailable() {
            ConnectivityManager cm = (ConnectivityManager) Global.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
    }
}
