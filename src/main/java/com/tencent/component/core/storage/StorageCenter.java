/*
 * Wraps one private SharedPreferences file behind static getters and setters and looks the file up
 * on every call. Getters read the whole map and check the stored value's type, so a type mismatch
 * returns the default instead of throwing ClassCastException. Writes use apply, which updates
 * memory at once and writes to disk asynchronously.
 */
package com.tencent.component.core.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.tencent.base.Global;

import java.util.Set;

/**
 * The app's key-value store, kept in one SharedPreferences file. Numbers read back whatever
 * number type they were written as; bytes are kept as Base64 text.
 */
public class StorageCenter {

    /**
     * The single file shared by all keys; renaming it leaves earlier values unread.
     */
    private static final String NAME = "storage_center";

    private static SharedPreferences prefs() {
        return Global.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing key gives null here, and every getter maps null to its default.
     */
    private static Object read(String key) {
        return prefs().getAll().get(key);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        Object v = read(key);
        return v instanceof Boolean ? (Boolean) v : defValue;
    }

    public static int getInt(String key, int defValue) {
        Object v = read(key);
        // A stored long is narrowed: 5000000000L keeps its low 32 bits and reads back as
        // 705032704.
        return v instanceof Number ? ((Number) v).intValue() : defValue;
    }

    public static long getLong(String key, long defValue) {
        Object v = read(key);
        // A stored Float is truncated, so 2.7f reads back as 2.
        return v instanceof Number ? ((Number) v).longValue() : defValue;
    }

    public static String getString(String key, String defValue) {
        Object v = read(key);
        return v instanceof String ? (String) v : defValue;
    }

    @SuppressWarnings("unchecked")
    public static Set<String> getStringSet(String key, Set<String> defValue) {
        Object v = read(key);
        return v instanceof Set ? (Set<String>) v : defValue;
    }

    public static byte[] getBytes(String key) {
        String v = getString(key, null);
        // NO_WRAP matches putBytes; a stored string that is not valid Base64 makes decode throw
        // IllegalArgumentException.
        return v == null ? null : Base64.decode(v, Base64.NO_WRAP);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void putStringSet(String key, Set<String> value) {
        prefs().edit().putStringSet(key, value).apply();
    }

    public static void putBytes(String key, byte[] value) {
        // A null array removes the key, so getBytes then returns null again.
        if (value == null) {
            remove(key);
            return;
        }
        // For example, bytes {1, 2, 3} are stored as the text "AQID".
        putString(key, Base64.encodeToString(value, Base64.NO_WRAP));
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
