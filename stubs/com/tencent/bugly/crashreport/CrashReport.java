// Stands in for the crash report SDK's CrashReport (com.tencent.bugly.crashreport, the maker's SDK, served by no
// registry). There is no crash server: the user id and user data are kept in memory and caught exceptions go to
// logcat.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CrashReport {
    private static volatile String userId = "";
    private static final Map<String, String> userData = new ConcurrentHashMap<String, String>();

    public static void setUserId(Context context, String id) {
        userId = id;
    }

    public static String getUserId() {
        return userId;
    }

    public static void putUserData(Context context, String key, String value) {
        userData.put(key, value);
    }

    public static void postCatchedException(Throwable t) {
        Log.w("CrashReport", "caught exception", t);
    }
}
