/*
 * Holds one visit row plus its table and column names. Equality and hash use only roomId, so a
 * list lookup with a probe object finds a room's entry whatever its time and count.
 */
package com.tencent.now.app.videoroom.guide.follow.dao;

public class RoomEntity {
  public static final String TABLE_NAME = "visit_table";
  public static final String ROOM_ID = "room_id";
  public static final String VISIT_TIME = "visit_time";
  public static final String VISIT_NUM = "visit_num";

  public long roomId;
  public long visitTime;
  public int visitNum;

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof RoomEntity)) {
      return false;
    }
    RoomEntity otherEntity = (RoomEntity) o;
    return roomId == otherEntity.roomId;
  }

  @Override
  public int hashCode() {
    // Folds the high and low 32 bits of the id together, which is how Long.hashCode works.
    return (int) (roomId ^ (roomId >>> 32));
  }
}
