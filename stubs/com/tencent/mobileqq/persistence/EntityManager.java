// Stand-in for the QQ storage layer's entity manager (com.tencent.mobileqq.persistence.EntityManager, not served):
// a session on the account's database; close() closes it.
package com.tencent.mobileqq.persistence;

import android.database.sqlite.SQLiteDatabase;

public class EntityManager {
    private SQLiteDatabase db;

    public EntityManager(SQLiteDatabase db) {
        this.db = db;
    }

    public void close() {
        if (db != null) {
            db.close();
            db = null;
        }
    }
}
