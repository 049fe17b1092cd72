/*
 * Keeps per-key last update times in a static in-memory map shared by the whole process; the
 * Context arguments are not used. An empty key is ignored on set, and an empty or unknown key
 * reads as 0.
 */
package com.tencent.offline.component.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class Utils {
    private static final HashMap<String, Long> lastUpdateTimes = new HashMap<String, Long>();
    public static long getLastUpdateTime(Context context, String key) {
        long updateTime = 0;
        if(!TextUtils.isEmpty(key) && lastUpdateTimes.get(key) != null) {
            updateTime = lastUpdateTimes.get(key);
        }
        return updateTime;
    }

    public static void setLastUpdateTime(Context context, String key, long time) {
        if(!TextUtils.isEmpty(key)) {
            lastUpdateTimes.put(key, time);
        }

    }
}
