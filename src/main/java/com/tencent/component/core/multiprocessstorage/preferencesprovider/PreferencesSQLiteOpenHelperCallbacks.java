/*
 * Database lifecycle hooks that only write debug log lines: open, before and after create, and
 * upgrade.
 */
package com.tencent.component.core.multiprocessstorage.preferencesprovider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class PreferencesSQLiteOpenHelperCallbacks {
    public PreferencesSQLiteOpenHelperCallbacks() {
    }

    public void onOpen(Context context, SQLiteDatabase db) {
        Log.d("PreferencesSQLiteOpenHelperCallbacks", "onOpen");
    }

    public void onPreCreate(Context context, SQLiteDatabase db) {
        Log.d("PreferencesSQLiteOpenHelperCallbacks", "onPreCreate");
    }

    public void onPostCreate(Context context, SQLiteDatabase db) {
        Log.d("PreferencesSQLiteOpenHelperCallbacks", "onPostCreate");
    }

    /**
     * No schema change happens here; an upgrade from 1 to 2 only logs "Upgrading database from
     * version 1 to 2".
     */
    public void onUpgrade(Context context, SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("PreferencesSQLiteOpenHelperCallbacks", "Upgrading database from version " + oldVersion + " to " + newVersion);
    }
}
