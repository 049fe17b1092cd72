/*
 * Reads the seat stage and waiting queues of the default room from ODRoom and answers questions
 * about them for the current user or a given uid. Every lookup first needs a non-null default room
 * whose getState() is 2. Otherwise the method falls back to false, 0, null or an empty list. Seat
 * answers come from getDatingList().getStageInfo().getData(), and waiting answers come from
 * getSeqWaitingLists().getListUsers(type). isUidOnStage and isUidFlagged go through getSeatList,
 * so they inherit the same guards. No state is kept between calls, so each call sees the room as
 * it is at that moment.
 */
package com.tencent.now.od.logic.app.room.helper;

import android.support.annotation.NonNull;

import com.tencent.now.od.logic.core.ODCore;
import com.tencent.now.od.logic.kernel.roommgr.IODRoom;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.logic.waiting.RoomStageInfo;
import com.tencent.now.od.logic.waiting.SeatInfo;
import com.tencent.now.od.logic.waiting.WaitingUser;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StageHelper {
  private static final Logger logger = LoggerFactory.getLogger(StageHelper.class);

  /**
   * 是否排麦中
   */
  public static boolean isSelfWaiting(int type) {
    // The result is true as soon as the current uin appears in the waiting list of the given type.
    // A missing room, a state other than 2 or missing waiting lists all give false.
    IODRoom room = ODRoom.getDefaultRoom();

    if (room != null && room.getState() == 2) {

      if (room.getSeqWaitingLists() != null) {
        List<WaitingUser> userList = room.getSeqWaitingLists().getListUsers(type);

        // Each entry's uid is compared with ODCore.getCurrentUin(), which is read again on every
        // iteration.
        for (WaitingUser user : userList) {
          if (user.uid == ODCore.getCurrentUin()) {
            return true;
          }
        }
      }
    }

    return false;
  }

  /**
   * 我是否上麦中
   */
  public static boolean isSelfSeated(int type) {
    IODRoom room = ODRoom.getDefaultRoom();

    if (room != null && room.getState() == 2) {
      if (room.getDatingList() != null && room.getDatingList().getStageInfo() != null) {
        RoomStageInfo roomStageInfo = room.getDatingList().getStageInfo();

        if (roomStageInfo.getData() != null && !roomStageInfo.getData().isEmpty()) {
          for (SeatInfo seatInfo : roomStageInfo.getData()) {
            // A seat counts only when its uid is the current user's and its seatType equals the
            // requested type, so sitting on a seat of another type gives false.
            if (seatInfo.uid == ODCore.getCurrentUin() && seatInfo.seatType == type) {
              return true;
            }
          }
        }
      }
    }

    return false;
  }

  /**
   * 获取第一个麦位用户id
   */
  public static long getFirstSeatUid() {
    IODRoom room = ODRoom.getDefaultRoom();

    if (room != null && room.getState() == 2) {
      if (room.getDatingList() != null && room.getDatingList().getStageInfo() != null) {
        RoomStageInfo roomStageInfo = room.getDatingList().getStageInfo();

        if (roomStageInfo.getData() != null && !roomStageInfo.getData().isEmpty()) {
          // The first element of the stage data is taken as the first seat. 0 comes back when
          // there is no room, the state is not 2, or the data is null or empty, so that case looks
          // the same as a first seat whose uid is 0.
          return roomStageInfo.getData().get(0).uid;
        }
      }
    }

    return 0;
  }

  /**
   * 获取第一个麦位
   */
  public static SeatInfo getFirstSeat() {
    IODRoom room = ODRoom.getDefaultRoom();

    if (room != null && room.getState() == 2) {
      if (room.getDatingList() != null && room.getDatingList().getStageInfo() != null) {
        RoomStageInfo roomStageInfo = room.getDatingList().getStageInfo();

        if (roomStageInfo.getData() != null && !roomStageInfo.getData().isEmpty()) {
          // The result is null in exactly the cases where getFirstSeatUid returns 0.
          return roomStageInfo.getData().get(0);
        }
      }
    }

    return null;
  }

  /**
   * 获取麦位列表
   */
  @NonNull
  public static ArrayList<SeatInfo> getSeatList() {
    // A new list is filled on each call, so adding to or removing from it leaves the room's stage
    // data list alone. It is empty, never null, when any guard fails.
    ArrayList<SeatInfo> seatList = new ArrayList<>();

    IODRoom room = ODRoom.getDefaultRoom();

    if (room != null && room.getState() == 2) {
      if (room.getDatingList() != null && room.getDatingList().getStageInfo() != null
          && room.getDatingList().getStageInfo().getData() != null) {
        seatList.addAll(room.getDatingList().getStageInfo().getData());
      }
    }

    return seatList;
  }

  /**
   * 获取排麦用户列表
   */
  @NonNull
  public static ArrayList<WaitingUser> getWaitingUsers(int type) {
    // This follows the same pattern as getSeatList for the waiting list of the given type: a fresh
    // list, empty when the room is missing, the state is not 2 or there are no waiting lists.
    ArrayList<WaitingUser> userList = new ArrayList<>();

    IODRoom room = ODRoom.getDefaultRoom();

    if (room != null && room.getState() == 2) {
      if (room.getSeqWaitingLists() != null) {
        userList.addAll(room.getSeqWaitingLists().getListUsers(type));
      }
    }

    return userList;
  }

  /**
   * 是否有麦位被占用
   */
  public static boolean hasOccupiedSeat() {
    // A seat counts as occupied only when its seatMode is 0 and its uid is positive. For example,
    // seats (mode 0, uid 0) and (mode 1, uid 42) give false, and adding (mode 0, uid 7) gives
    // true.
    boolean hasOccupiedSeat = false;

    IODRoom room = ODRoom.getDefaultRoom();

    if (room != null && room.getState() == 2) {
      if (room.getDatingList() != null && room.getDatingList().getStageInfo() != null) {
        List<SeatInfo> seatList = room.getDatingList().getStageInfo().getData();

        if (seatList != null) {
          for (SeatInfo seatInfo : seatList) {
            if (seatInfo.seatMode == 0 && seatInfo.uid > 0) {
              hasOccupiedSeat = true;
            }
          }
        }
      }
    }

    return hasOccupiedSeat;
  }

  /**
   * 我是否普通麦上
   */
  public static boolean isSelfOnSeat() {
    IODRoom room = ODRoom.getDefaultRoom();

    if (room != null && room.getState() == 2) {
      if (room.getDatingList() != null && room.getDatingList().getStageInfo() != null) {
        List<SeatInfo> seatList = room.getDatingList().getStageInfo().getData();

        if (seatList != null) {
          for (SeatInfo seatInfo : seatList) {
            // The current user is matched only on a seat with seatMode 0 whose maiXuSeat flag is
            // false, so a seat flagged maiXuSeat or one with another mode is not counted.
            if (seatInfo.seatMode == 0 && seatInfo.uid == ODCore.getCurrentUin()
                && !seatInfo.maiXuSeat) {
              return true;
            }
          }
        }
      }
    }

    return false;
  }

  /**
   * 某用户是否上麦中
   */
  public static boolean isUidOnStage(long uid) {
    // This works on the list from getSeatList, so it returns false whenever the state is not 2.
    // Passing 0 matches any seat whose uid is 0.
    for (SeatInfo seatInfo : getSeatList()) {
      if (seatInfo.uid == uid) {
        return true;
      }
    }

    return false;
  }

  /**
   * 麦位是否允许开麦
   */
  public static boolean isUidFlagged(long uid) {
    // The result is audioRight of the first seat holding the uid, or false when the uid is on no
    // seat, so false alone does not tell whether the user is seated.
    for (SeatInfo seatInfo : getSeatList()) {
      if (seatInfo.uid == uid) {
        return seatInfo.audioRight;
      }
    }

    return false;
  }
}
