/*
 * Lenient JSONObject lookups that print any error instead of throwing, so a null json or an
 * unreadable value falls through to the default return.
 */
package com.tencent.media.utils;

import org.json.JSONObject;

public class JsonUtils {
    public static String getString(JSONObject json, String key) {
        try {
            if(json.has(key)) {
                return json.getString(key);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // An absent key or a failed read yields the empty string.
        return "";
    }

    public static int getInt(JSONObject json, String key) {
        try {
            if(json.has(key)) {
                return json.getInt(key);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // Integer.MIN_VALUE marks a missing or unreadable key, so a stored MIN_VALUE cannot be
        // told apart from a missing one.
        return Integer.MIN_VALUE;
    }

    public static boolean hasKey(JSONObject json, String key) {
        boolean hasKey = false;
        try {
            if(json.has(key)) {
                hasKey = true;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return hasKey;
    }
}
