// The network helper:
// answers from the system's connectivity state.
package com.tencent.misc.utils.https;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkHelper {

    /** True when a network is connected. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Same check, named as the download confirm pages call it. */
    public static boolean checkNetState(Context context) {
        return isNetworkAvailable(context);
    }
}
