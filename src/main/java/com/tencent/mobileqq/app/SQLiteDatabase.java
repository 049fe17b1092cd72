package com.tencent.mobileqq.app;

/**
 * The account's message database as the QQ storage layer hands it out: the platform database it
 * wraps.
 */
public class SQLiteDatabase {
    private final android.database.sqlite.SQLiteDatabase db;

    public SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    public android.database.sqlite.SQLiteDatabase getDatabase() {
        return db;
    }
}
