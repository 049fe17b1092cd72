/*
 * Decides whether the follow popup may show in a room, using an in-memory list of up to ten recent
 * visits mirrored into a per-account database. The constructor reads the popup limit from remote
 * config, then loads the list synchronously. shouldShowPopup and recordVisit load the list again
 * only if that first load did not happen. recordVisit moves the room to the front with its count
 * raised by one, drops the oldest entry when the list exceeds ten, and writes both changes to the
 * database.
 */
package com.tencent.now.app.videoroom.guide.follow.dao;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.csc.ConfigNotExistException;
import com.tencent.now.app.AppRuntime;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 用于记录观众或用户访问某个房间，以及操作存取visit记录的类
 * 主要应用于显示和隐藏follow框弹窗
 *
 */
public class RoomVisitManager {

  private boolean hasLoaded;
  private int popupLimit;

  private ArrayList<RoomEntity> visits;

  private RoomDbHelper dbHelper;

  public RoomVisitManager() {
    hasLoaded = false;
    visits = new ArrayList<>();
    // The database name starts with the account uid, so each account keeps its own visit records.
    dbHelper = new RoomDbHelper(AppRuntime.getContext(), AppRuntime.getAccountInfo().getUid() + "_GameRoomVisitRecord.db");
    popupLimit = 1;
    try {
      JSONObject config = AppRuntime
          .getCscMgr().getConfig()
          .getConfig("2312", new JSONObject());
      if (config != null) {
        // optInt gives 0 for a missing key, and any non-positive value falls back to 1, so by
        // default the popup is suppressed after one recorded visit within a day.
        popupLimit = config.optInt("game_room_follow_popup_num");
        if (popupLimit <= 0) {
          popupLimit = 1;
        }
      }
    } catch (ConfigNotExistException e) {
      ThrowableExtension.printStackTrace(e);
    }

    loadVisitsSync();
  }

  /**
   * hasLoaded makes the database read happen at most once per instance; the method lock already
   * serializes callers.
   */
  private synchronized void loadVisitsSync() {
    if (!hasLoaded) {
      synchronized (this) {
        if (!hasLoaded) {
          visits.clear();
          visits.addAll(dbHelper.queryVisits());
          LogUtil.i("RoomVisitManager", "loadSync: size is " + visits.size());
          hasLoaded = true;
        }
      }
    }
  }

  public boolean shouldShowPopup(long roomId) {
    // 第一次创建房间的时候能进loadSync，同步读取db
    loadVisitsSync();

    boolean result = true;
    RoomEntity fakeEntity = new RoomEntity();
    fakeEntity.roomId = roomId;
    int index = visits.indexOf(fakeEntity);
    if (index != -1) {
      RoomEntity roomEntity = visits.get(index);
      long delta = System.currentTimeMillis() - roomEntity.visitTime;
      // Example: with a limit of 2, a room visited twice 3 hours ago returns false, the same room
      // last visited 25 hours ago returns true, and a room not in the list returns true.
      if (roomEntity.visitNum >= popupLimit && delta < 24 * 3600 * 1000) {
        result = false;
      }
    }

    return result;
  }

  public void recordVisit(long roomId) {
    loadVisitsSync();
    final int MAX_COUNT = 10;
    RoomEntity entityToRemove = null;
    RoomEntity currentEntity = new RoomEntity();
    currentEntity.roomId = roomId;
    currentEntity.visitTime = System.currentTimeMillis();
    int index = visits.indexOf(currentEntity);
    if (index == -1) {
      currentEntity.visitNum = 1;
    } else {
      // The old entry is removed so the room appears once, and it moves to the front with its
      // count carried over plus one.
      currentEntity.visitNum = visits.remove(index).visitNum + 1;
    }
    visits.add(0, currentEntity);
    // Example: with ten distinct rooms stored, a new room makes the size 11, and the last entry,
    // the least recently visited, is removed here and then deleted from the database.
    if (visits.size() > MAX_COUNT) {
      LogUtil.i("RoomVisitManager", "insert: size over MAX_COUNT just remove last");
      entityToRemove = visits.remove(visits.size() - 1);
    }
    if (entityToRemove != null) {
      // 房间超过上限，不在缓存里，删除
      dbHelper.deleteVisit(entityToRemove.roomId);
    }
    dbHelper.saveVisit(currentEntity);
  }

}
