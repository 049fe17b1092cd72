/*
 * Requests from PreferencesHelper arrive as Uris built by uriFor. Path segment 0 picks the
 * SharedPreferences file and segment 1 the key. query returns a one-column cursor or null; insert
 * and update overwrite the text; delete reports whether the key existed. setAuthority must run in
 * each calling process before uriFor builds a Uri.
 */
package com.tencent.component.core.multiprocessstorage.preferencesprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.List;

/**
 * Holds every process's module values in this provider's process, one SharedPreferences file per
 * module. Uris are content://AUTHORITY/module/key; values travel as text under "value".
 */
public class PreferencesProvider extends ContentProvider {

    static final String COLUMN_VALUE = "value";

    /**
     * Static per process; until it is set, uriFor writes the text "null" as the authority.
     */
    private static String authority;

    public static void setAuthority(String authority) {
        PreferencesProvider.authority = authority;
    }

    static Uri uriFor(String module, String key) {
        return Uri.parse("content://" + authority + "/" + Uri.encode(module) + "/" + Uri.encode(key));
    }

    private SharedPreferences prefs(Uri uri) {
        // For example, module "user" is stored in the file preferences_provider_user.
        return getContext().getSharedPreferences("preferences_provider_" + uri.getPathSegments().get(0),
                Context.MODE_PRIVATE);
    }

    private static String key(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return segments.get(1);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String value = prefs(uri).getString(key(uri), null);
        if (value == null) {
            // PreferencesHelper.get reads this null as "no value".
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{COLUMN_VALUE});
        cursor.addRow(new Object[]{value});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // commit writes synchronously, so the value is saved before insert returns to the calling
        // process.
        prefs(uri).edit().putString(key(uri), values.getAsString(COLUMN_VALUE)).commit();
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SharedPreferences prefs = prefs(uri);
        // A missing key counts 0 rows; otherwise the key is removed and 1 is returned.
        if (!prefs.contains(key(uri))) {
            return 0;
        }
        prefs.edit().remove(key(uri)).commit();
        return 1;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // update does the same overwrite as insert and always reports one row.
        insert(uri, values);
        return 1;
    }
}
