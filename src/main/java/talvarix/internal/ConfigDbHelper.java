/*
 * Stores each user's configuration in a SQLite table named uid_ plus the user id, one row per key
 * plus a reserved row for the model's control bits, and keeps the last saved or loaded ConfigModel
 * in memory. saveConfigModel writes a whole model in one transaction and replaces the cache.
 * getConfigValue and queryConfigModel answer from the cache first and otherwise read the table for
 * the uid stored under last_uid. The data methods are synchronized on the helper and catch their
 * own exceptions, reporting failure as null or in the log.
 */
package talvarix.internal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.tencent.csc.ConfigModel;
import com.tencent.csc.Constant;
import com.tencent.csc.Utils;

import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置数据库操作帮助类
 */
public class ConfigDbHelper extends SQLiteOpenHelper {
    private static final String TAG = "ConfigDbHelper";
    private static final String LOCAL_CONFIG_LAST_UID = "last_uid";
    // row holding the model's control bits alongside the regular config entries
    private static final String KEY_CONTROL_BITS = "__special__control__bits__";
    private static final String COLUMN_KEY = "key";
    private static final String COLUMN_VALUE = "value";
    /**
     * The key column has no unique constraint, so one row per key holds only while every write
     * goes through insertOrReplaceSql.
     */
    private static final String createTableSql = "create table if not exists %s (_id integer primary key autoincrement, key text not null, value text not null);";
    // keeps the existing _id of a key so the row is replaced in place
    private static final String insertOrReplaceSql = "insert or replace into %s (_id,key,value) values ((select _id from %s where key = ?), ?, ?)";

    /**
     * Test mode uses a separate file, so test and normal data stay apart; deleteDatabases removes
     * both names.
     */
    private static final String dbName = Constant.testMode ? "config_test.db" : "config.db";

    private ConfigModel configModel = null;

    public ConfigDbHelper(Context context) {
        // Version 1 with no cursor factory; onUpgrade only logs, so a version bump would leave
        // existing tables as they are.
        super(context, dbName, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // On first creation a table is made for the stored uid if there is one; -1 or 0 means
        // none, and table creation is left to the save and query paths.
        long lastUid = Utils.getLong(LOCAL_CONFIG_LAST_UID, -1L);
        if (lastUid > 0) {
            db.execSQL(String.format(createTableSql, "uid_" + lastUid));
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Utils.log(TAG, "Upgrading database from version " + oldVersion + " to "
                + newVersion);
    }

    public static void deleteDatabases() {
        Constant.appContext.deleteDatabase("config_test.db");
        Utils.log(TAG, "[config] [db] deleteDatabase config_test.db");
        Constant.appContext.deleteDatabase("config.db");
        Utils.log(TAG, "[config] [db] deleteDatabase config.db");
    }

    /**
     * Replaces the cache before writing, so readers see the new model even if the write fails or
     * is skipped. Rows are replaced by key, so keys already in the table but absent from the new
     * model remain.
     */
    public synchronized void saveConfigModel(ConfigModel newConfigModel) {
        if (newConfigModel == null) {
            return;
        }
        Utils.log(TAG ,"[config] [db] insertOrUpdate start " + newConfigModel);
        configModel = newConfigModel;

        SQLiteDatabase db = null;
        SQLiteStatement stat = null;
        try {
            db = getWritableDatabase();
            if (db == null || !db.isOpen() || db.isReadOnly()) {
                return;
            }
            String controlBitsStr = String.valueOf(newConfigModel.getControlBits());
            HashMap<String, String> configs = Utils.toStringMap(newConfigModel.getConfigs());
            String tableName = "uid_" + newConfigModel.getUid();
            db.beginTransaction();
            db.execSQL(String.format(createTableSql, tableName));

            // The key is bound twice: parameter 1 feeds the _id lookup and parameter 2 the key
            // column, with the value as parameter 3. For key "a" already stored at _id 7, the row
            // is rewritten with _id 7.
            stat = db.compileStatement(String.format(insertOrReplaceSql, tableName, tableName));
            stat.bindString(1, KEY_CONTROL_BITS);
            stat.bindString(2, KEY_CONTROL_BITS);
            stat.bindString(3, controlBitsStr);
            // executeInsert returns -1 on failure; the loops only log it and go on, so one failed
            // row does not stop the rest.
            long ret = stat.executeInsert();
            if (ret < 0) {
                Utils.log(TAG, "[config] [db] insert key : " + KEY_CONTROL_BITS + " value : " + controlBitsStr);
            }

            if (configs != null) {
                Set<Entry<String, String>> entries = configs.entrySet();
                for (Entry<String, String> entry : entries) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    stat.bindString(1, key);
                    stat.bindString(2, key);
                    stat.bindString(3, value);
                    ret = stat.executeInsert();
                    if (ret < 0) {
                        Utils.log(TAG, "[config] [db] insert key : " + key + " value : " + value);
                    }
                }
            }
            // Without this call, endTransaction in finally rolls back every row written above,
            // which is what happens when an exception is thrown.
            db.setTransactionSuccessful();
            Utils.log(TAG, "[config] [db] insertOrUpdate success " + newConfigModel);
        } catch (Exception e) {
            Utils.log(TAG, "[config] [db] insertOrUpdate fail " + e);
            e.printStackTrace();
        } finally {
            try {
                if (stat != null) {
                    stat.close();
                }
                if (db != null) {
                    db.endTransaction();
                    db.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up one key from the cached model first. Otherwise it searches the table for the stored
     * last uid, returning null when no uid is stored, the key is absent or any error occurs.
     */
    public synchronized String getConfigValue(String key) {
        if (configModel != null) {
            String value = configModel.getConfigString(key);
            if (value != null) {
                return value;
            }
        }

        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = this.getReadableDatabase();
            long uid = Utils.getLong(LOCAL_CONFIG_LAST_UID, -1L);
            if (db == null || !db.isOpen() || uid <= 0) {
                return null;
            }
            // The uid is a long read through Utils.getLong, so the table name is concatenated
            // while the key is bound as a parameter.
            final String query = "select * from uid_" + uid + " where key=?";
            c = db.rawQuery(query, new String[]{key});
            if (c == null) {
                return null;
            }
            final int kIndex = c.getColumnIndex(COLUMN_KEY);
            final int vIndex = c.getColumnIndex(COLUMN_VALUE);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                String mKey = c.getString(kIndex);
                String mValue = c.getString(vIndex);
                if (key.equals(mKey)) {
                    return mValue;
                }
                c.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (db != null) {
                    if (c != null) {
                        c.close();
                    }
                    db.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * With a cached model, returns a copy so callers cannot change the cache, or the cached
     * instance itself if copying is unsupported. Otherwise it rebuilds the model from uid_ plus
     * the last uid, caches it and returns the cached instance itself.
     */
    public synchronized ConfigModel queryConfigModel() {
        Utils.log(TAG, "[config] [db] queryConfigModel start");
        if (configModel != null) {
            try {
                Utils.log(TAG,"[config] [db] queryConfigModel [cache] success " + configModel);
                return configModel.copy();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return configModel;
            }
        }
        ConfigModel model = null;
        SQLiteDatabase db = null;
        Cursor c = null;
        long uid = Utils.getLong(LOCAL_CONFIG_LAST_UID, -1L);
        try {
            db = this.getReadableDatabase();
            if (db == null || !db.isOpen() || uid <= 0) {
                return null;
            }
            String tableName = "uid_" + uid;
            boolean tableExist = tableExists(db, tableName);
            // A missing table is created empty and null is returned; the next call then finds the
            // empty table and caches a model with no configs.
            if (!tableExist) {
                Utils.log(TAG,"[config] table not exist and created " + tableName);
                String sql = String.format(createTableSql, tableName);
                db.execSQL(sql);
                return null;
            }
            model = new ConfigModel(uid);
            c = db.query(tableName, new String[]{COLUMN_KEY, COLUMN_VALUE}, null, null, null, null, null);
            if (c == null) {
                return null;
            }
            boolean isControlBits;
            final ConcurrentHashMap<String, JSONObject> maps = new ConcurrentHashMap<String, JSONObject>(50);
            final int kIndex = c.getColumnIndex(COLUMN_KEY);
            final int vIndex = c.getColumnIndex(COLUMN_VALUE);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                String key = c.getString(kIndex);
                String value = c.getString(vIndex);
                // The reserved row sets the control bits, e.g. value "5" gives 5L; a non-numeric
                // value throws out of the loop and the method returns null. Other rows, and a
                // control-bits row with an empty value, are parsed as JSONObject, and rows that
                // fail to parse are skipped.
                isControlBits = KEY_CONTROL_BITS.equals(key);
                if(isControlBits & !TextUtils.isEmpty(value)) {
                    model.setControlBits(Long.valueOf(value));
                }else {
                    try {
                        maps.put(key, new JSONObject(value));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                c.moveToNext();
            }
            model.setConfigs(maps);
            Utils.log(TAG,"[config] [db] queryConfigModel success " + model);
            // Only a complete read updates the cache; every failure path returns null and leaves
            // it empty, so the next call reads the database again.
            this.configModel = model;
            return this.configModel;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (db != null) {
                    if (c != null) {
                        c.close();
                    }
                    db.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Looks for a table of that name in sqlite_master; the only caller passes uid_ followed by a
     * long.
     */
    private boolean tableExists(SQLiteDatabase db, String tableName) {
        String sql = "select DISTINCT tbl_name from sqlite_master where tbl_name = '" + tableName + "'";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }
}
