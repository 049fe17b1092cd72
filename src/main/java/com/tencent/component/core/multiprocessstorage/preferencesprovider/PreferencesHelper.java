/*
 * Each call builds the module/key Uri with PreferencesProvider.uriFor and goes through the
 * ContentResolver, so every read or write is a provider call. Values are stored only as text, so
 * callers parse what get returns.
 */
package com.tencent.component.core.multiprocessstorage.preferencesprovider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * Reads and writes module values through PreferencesProvider, so every process sees the same ones.
 */
public class PreferencesHelper {

    private final Context context;

    public PreferencesHelper(Context context) {
        this.context = context;
    }

    public void put(String module, String key, Object value) {
        ContentValues values = new ContentValues();
        // String.valueOf turns a null value into the text "null", which is stored rather than
        // removed.
        values.put(PreferencesProvider.COLUMN_VALUE, String.valueOf(value));
        context.getContentResolver().insert(PreferencesProvider.uriFor(module, key), values);
    }

    /**
     * The stored text, or null when the key has none.
     */
    public String get(String module, String key) {
        Cursor cursor = context.getContentResolver().query(PreferencesProvider.uriFor(module, key), null, null, null, null);
        // A null cursor is also how the provider answers a missing key.
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // Closed in finally, so the cursor is released even if reading fails.
            cursor.close();
        }
    }

    public int remove(String module, String key) {
        // 1 when a value was removed, and 0 when the key had none.
        return context.getContentResolver().delete(PreferencesProvider.uriFor(module, key), null, null);
    }
}
