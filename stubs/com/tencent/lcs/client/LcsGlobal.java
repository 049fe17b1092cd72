// Stands in for the LCS client library's LcsGlobal (the maker's SDK): the client process's settings for the
// LCS connection.
package com.tencent.lcs.client;

import android.content.Context;

import com.tencent.base.Global;

/**
 * Reads Global.getContext() once at class load, so a context set later never reaches context,
 * appContext or processName.
 */
public class LcsGlobal {
    public static Context context = Global.getContext();
    public static Context appContext = context;
    public static String processName = context == null ? null : context.getPackageName();
    public static int appId;
    public static String appVersion = "";
    public static String channelId = "";
    public static int startFailCount;

    static boolean reportEnabled;
    static boolean logEnabled;
    static boolean reconnectEnabled;
    static boolean heartbeatEnabled;

    public static void setReportEnabled(boolean enabled) {
        reportEnabled = enabled;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setReconnectEnabled(boolean enabled) {
        reconnectEnabled = enabled;
    }

    public static void setHeartbeatEnabled(boolean enabled) {
        heartbeatEnabled = enabled;
    }
}
