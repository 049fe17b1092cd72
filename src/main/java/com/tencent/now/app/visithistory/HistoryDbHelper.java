/*
 * SQLite storage for visit records, one row per uin in visit_table. Both a schema upgrade and a
 * downgrade drop and recreate the table, discarding stored rows. Each data method opens the
 * database, performs one operation, logs any exception and closes the database in finally, so
 * callers get no error signal. A failed save or delete does nothing, and a query returns whatever
 * rows were read before the failure.
 */
package com.tencent.now.app.visithistory;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.component.core.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryDbHelper extends SQLiteOpenHelper {
   /**
    * uin is the primary key, so saveEntity's replace overwrites an earlier record of the same
    * user.
    */
   static void createTable(SQLiteDatabase db) {
    String sql;
    sql = "CREATE TABLE IF NOT EXISTS " + HistoryEntity.TABLE_NAME +
        " (uin LONG PRIMARY KEY, visit_time LONG, avatar VARCHAR, nick VARCHAR, signature VARCHAR, "
        + "gender INTEGER)";
    db.execSQL(sql);
  }

   static void dropTable(SQLiteDatabase db) {
    db.execSQL("DROP TABLE IF EXISTS " + HistoryEntity.TABLE_NAME);
  }

  /**
   * Changing this number makes onUpgrade or onDowngrade run, and both wipe all stored visits.
   */
  static final int DB_VERSION = 3;

  public HistoryDbHelper(Context context, String name) {
    super(context, name, null, DB_VERSION);

  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // A failure here is only logged, so the table can be missing; later queries then throw inside
    // their own try blocks and return empty.
    try {
      createTable(db);
    } catch (SQLException e) {
      LogUtil.logException(e);
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // The drop and the create share one transaction. If either throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back to the old table.
    db.beginTransaction();
    try {
      dropTable(db);
      createTable(db);
      db.setTransactionSuccessful();
    } catch (SQLException e) {
      LogUtil.logException(e);
    } finally {
      db.endTransaction();
    }

  }

  @Override
  public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    db.beginTransaction();
    try {
      dropTable(db);
      createTable(db);
      db.setTransactionSuccessful();
    } catch (SQLException e) {
      LogUtil.logException(e);
    } finally {
      db.endTransaction();
    }
  }

  void saveEntity(HistoryEntity entity) {
    SQLiteDatabase db = null;
    try {
      db = getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put(HistoryEntity.UIN, entity.uin);
      values.put(HistoryEntity.VISIT_TIME, entity.visitTime);
      values.put(HistoryEntity.AVATAR, entity.avatar);
      values.put(HistoryEntity.NICK, entity.nick);
      values.put(HistoryEntity.SIGNATURE, entity.signature);
      values.put(HistoryEntity.GENDER, entity.gender);
      // replace acts as INSERT OR REPLACE, so revisiting a user rewrites the whole row, including
      // visit_time and profile fields.
      db.replace(HistoryEntity.TABLE_NAME, null, values);
    } catch (Exception e) {
      LogUtil.logException(e);
    } finally {
      if (db != null) {
        // The database is closed after every call and reopened by the next one.
        db.close();
      }
    }
  }

  void deleteEntity(long uin) {
    SQLiteDatabase db = null;
    try {
      db = getWritableDatabase();
      // The uin is passed as a bound argument in its decimal string form.
      db.delete(HistoryEntity.TABLE_NAME, "uin=?", new String[] { Long.toString(uin) });
    } catch (Exception e) {
      LogUtil.logException(e);
    } finally {
      if (db != null) {
        db.close();
      }
    }
  }

  /**
   * Returns up to limit rows ordered newest first; a limit of 0 or less passes a null limit,
   * meaning all rows. A limit of 20 becomes the clause string "20".
   */
  List<HistoryEntity> queryEntities(int limit) {
    List<HistoryEntity> souvenirs = new ArrayList<>(limit);
    SQLiteDatabase db = null;
    Cursor cr = null;
    try {
      db = getReadableDatabase();
      String orderBy = "visit_time DESC";
      String limitStr = null;
      if (limit > 0) {
        limitStr = Integer.toString(limit);
      }
      cr = db.query(HistoryEntity.TABLE_NAME, null, null, null, null, null, orderBy, limitStr);
      int idxUin = cr.getColumnIndex(HistoryEntity.UIN);
      int idxVisitTime = cr.getColumnIndex(HistoryEntity.VISIT_TIME);
      int idxAvatar = cr.getColumnIndex(HistoryEntity.AVATAR);
      int idxNick = cr.getColumnIndex(HistoryEntity.NICK);
      int idxSignature = cr.getColumnIndex(HistoryEntity.SIGNATURE);
      // Unlike the other columns, a missing gender column throws here; the catch turns that into
      // an empty list.
      int idxGender = cr.getColumnIndexOrThrow(HistoryEntity.GENDER);
      while (cr.moveToNext()) {
        long uin = cr.getLong(idxUin);
        long visitTime = cr.getLong(idxVisitTime);
        String avatar = cr.getString(idxAvatar);
        String nick = cr.getString(idxNick);
        String signature = cr.getString(idxSignature);
        int gender = cr.getInt(idxGender);

        HistoryEntity entity = new HistoryEntity();
        entity.uin = uin;
        entity.visitTime = visitTime;
        entity.avatar = avatar;
        entity.nick = nick;
        entity.signature = signature;
        entity.gender = gender;
        souvenirs.add(entity);
      }
    } catch (Exception e) {
      LogUtil.logException(e);
    } finally {
      if (cr != null) {
        cr.close();
      }
      if (db != null) {
        db.close();
      }
    }
    return souvenirs;
  }

  /**
   * Clears every record by dropping and recreating the table in one transaction. The inner finally
   * ends the transaction before the outer finally closes the database.
   */
  void resetTable() {
    SQLiteDatabase db = null;
    try {
      db = getWritableDatabase();
      db.beginTransaction();
      try {
        dropTable(db);
        createTable(db);
        db.setTransactionSuccessful();
      } finally {
        db.endTransaction();
      }
    } catch (Exception e) {
      LogUtil.logException(e);
    } finally {
      if (db != null) {
        db.close();
      }
    }
  }
}
