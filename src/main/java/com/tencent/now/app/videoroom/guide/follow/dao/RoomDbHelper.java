/*
 * Stores visit records for rooms in one SQLite table, one row per room, each holding the room id,
 * the last visit time and the visit count. A change of schema version in either direction drops
 * and recreates the table, so stored visits are discarded. Each data method opens the database,
 * runs one statement and closes it again. Exceptions are logged, not thrown. queryVisits returns
 * rows newest first, so the most recent visit is at index 0.
 */
package com.tencent.now.app.videoroom.guide.follow.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.component.core.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库帮助类，负责db的初始化，创建以及更新
 * 另外公开一些方法用于数据库操作
 *
 */

public class RoomDbHelper extends SQLiteOpenHelper {
  RoomDbHelper(Context context, String dbName) {
    // A change in the version passed here makes the framework call onUpgrade or onDowngrade, and
    // both of them wipe the table.
    super(context, dbName, null, 1573);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    try {
      // A failure here is only logged, so the database still opens without the table and later
      // calls fail inside their own catch blocks.
      createTable(db);
    } catch (SQLException e) {
      LogUtil.logException(e);
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Drop and create run in one transaction, so if either fails the old table and its rows stay
    // in place.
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

  /**
   * 创建表
   * @param db
   */
  public static void createTable(SQLiteDatabase db) {
    // room_id is the primary key, so replace in saveVisit overwrites a room's row instead of
    // adding a second one; IF NOT EXISTS makes a repeat call harmless.
    String sql = "CREATE TABLE IF NOT EXISTS " + RoomEntity.TABLE_NAME + " ("
        + RoomEntity.ROOM_ID + " LONG PRIMARY KEY, "
        + RoomEntity.VISIT_TIME + " LONG, "
        + RoomEntity.VISIT_NUM + " INT "
        + ")";
    db.execSQL(sql);
  }

  /**
   * 删除表
   * @param db
   */
  public static void dropTable(SQLiteDatabase db) {
    String sql = "DROP TABLE IF EXISTS " + RoomEntity.TABLE_NAME;
    db.execSQL(sql);
  }

  public void saveVisit(RoomEntity entity) {
    SQLiteDatabase db = null;
    try {
      db = getWritableDatabase();
      ContentValues cv = new ContentValues();
      cv.put(RoomEntity.ROOM_ID, entity.roomId);
      cv.put(RoomEntity.VISIT_TIME, entity.visitTime);
      cv.put(RoomEntity.VISIT_NUM, entity.visitNum);
      // replace removes any row with the same room_id and inserts this one, giving an
      // insert-or-update.
      db.replace(RoomEntity.TABLE_NAME, null, cv);
    } catch (Exception e) {
      LogUtil.logException(e);
    } finally {
      if (db != null) {
        db.close();
      }
    }
  }


  public void deleteVisit(long roomId) {
    SQLiteDatabase db = null;
    try {
      db = getWritableDatabase();
      String selection = RoomEntity.ROOM_ID + "=?";
      String[] args = {Long.toString(roomId)};
      // Deleting an id that has no row affects nothing and raises no error.
      db.delete(RoomEntity.TABLE_NAME, selection, args);
    } catch (Exception e) {
      LogUtil.logException(e);
    } finally {
      if (db != null) {
        db.close();
      }
    }
  }


  public List<RoomEntity> queryVisits() {
    List<RoomEntity> result = new ArrayList<>();
    Cursor cursor = null;
    SQLiteDatabase db = null;
    try {
      db = getReadableDatabase();
      // Newest visits come first, which matches the front-inserted order RoomVisitManager keeps in
      // memory.
      final String orderBy = RoomEntity.VISIT_TIME + " DESC";
      cursor = db.query(RoomEntity.TABLE_NAME, null, null, null, null, null, orderBy, null);
      int idx_roomId = cursor.getColumnIndex(RoomEntity.ROOM_ID);
      int idx_visitTime = cursor.getColumnIndex(RoomEntity.VISIT_TIME);
      int idx_visitNum = cursor.getColumnIndex(RoomEntity.VISIT_NUM);
      while (cursor.moveToNext()) {
        long roomId = cursor.getLong(idx_roomId);
        long visitTime = cursor.getLong(idx_visitTime);
        int visitNum = cursor.getInt(idx_visitNum);
        RoomEntity entity = new RoomEntity();
        entity.roomId = roomId;
        entity.visitTime = visitTime;
        entity.visitNum = visitNum;
        result.add(entity);
      }
    } catch (Exception e) {
      // On failure the rows read so far are still returned; if the database could not be opened
      // the list is empty.
      LogUtil.logException(e);
    } finally {
      if (cursor != null) {
        cursor.close();
      }
      if (db != null) {
        db.close();
      }
    }
    return result;
  }
}
