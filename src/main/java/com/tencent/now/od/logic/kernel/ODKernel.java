/*
 * Static access point to the current room and to users. getRoom returns whatever init last read
 * from ODRoom.getDefaultRoom, so it returns null before init runs. getUser passes every lookup to
 * UserManager with the create flag set.
 */
package com.tencent.now.od.logic.kernel;

import com.tencent.now.od.logic.kernel.roommgr.IODRoom;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.logic.kernel.usermgr.IODUser;
import com.tencent.now.od.logic.kernel.usermgr.UserManager;

/**
 * 逻辑内核的入口：当前房间和用户。
 */
public class ODKernel {

  private static IODRoom room;

  /** 进房建立等待列表时调用，记下当前房间 */
  public static void init() {
    room = ODRoom.getDefaultRoom();
  }

  public static IODRoom getRoom() {
    return room;
  }

  /** 用户uid对应的用户对象，没有时创建；uid不大于0时为null */
  public static IODUser getUser(long uid) {
    return UserManager.getInstance().getUser(uid, true);
  }
}
