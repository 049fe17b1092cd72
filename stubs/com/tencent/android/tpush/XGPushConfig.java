// Stands in for the push SDK's settings (com.tencent.android.tpush, the maker's SDK, served by no registry): the
// app's access id/key and the vendor channels' ids/keys, kept in memory for XGPushManager.
package com.tencent.android.tpush;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class XGPushConfig {
    static long accessId;
    static String accessKey;
    static boolean otherPush;
    static boolean debug;
    static final Map<String, String> vendorKeys = new HashMap<String, String>();

    public static void setAccessId(Context context, long id) {
        accessId = id;
    }

    public static void setAccessKey(Context context, String key) {
        accessKey = key;
    }

    public static void setMiPushAppId(Context context, String id) {
        vendorKeys.put("mi.id", id);
    }

    public static void setMiPushAppKey(Context context, String key) {
        vendorKeys.put("mi.key", key);
    }

    public static void setOppoPushAppId(Context context, String id) {
        vendorKeys.put("oppo.id", id);
    }

    public static void setOppoPushAppKey(Context context, String key) {
        vendorKeys.put("oppo.key", key);
    }

    public static void setMzPushAppId(Context context, String id) {
        vendorKeys.put("mz.id", id);
    }

    public static void setMzPushAppKey(Context context, String key) {
        vendorKeys.put("mz.key", key);
    }

    public static void enableOtherPush(Context context, boolean enable) {
        otherPush = enable;
    }

    public static void enableDebug(Context context, boolean enable) {
        debug = enable;
    }
}
