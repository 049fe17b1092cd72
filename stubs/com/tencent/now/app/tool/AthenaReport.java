/*
 * Stand-in for the Athena report SDK (the maker's performance/quality reporting library). It keeps
 * the user id and the common report parameters in memory while started; nothing is uploaded.
 */
package com.tencent.now.app.tool;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AthenaReport {

    private static final Map<String, String> params = new HashMap<>();
    private static String userId;
    private static boolean started;

    public static synchronized void init(Context context) {
        started = true;
    }

    public static synchronized void setUserId(String uid) {
        userId = uid;
    }

    public static synchronized void addParam(String key, String value) {
        params.put(key, value);
    }

    public static synchronized void stop() {
        started = false;
        params.clear();
        userId = null;
    }
}
