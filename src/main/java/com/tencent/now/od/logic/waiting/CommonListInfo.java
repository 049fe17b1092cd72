/*
 * Holds one waiting list: its id and its ordered users, built either empty or from the protobuf
 * message. isContentEqual compares the users in order using each user's isSameState. updateFrom
 * replaces the users in place, so anyone holding the users list sees the new contents.
 */
package com.tencent.now.od.logic.waiting;

import java.util.ArrayList;

/**
 * 排麦列表数据
 */
public class CommonListInfo {

  public int listId;
  public ArrayList<WaitingUser> users = new ArrayList<>();

  public CommonListInfo(int listId) {
    this.listId = listId;
  }

  /** 从pb中构造 */
  public CommonListInfo(com.tencent.jungle.videohub.proto.nano.CommonListInfo info) {
    // A null message leaves listId at 0 and users empty.
    if (info != null) {
      this.listId = info.listId;
      users.clear();
      for (int j = 0; j < info.waitingUsers.length; j++) {
        WaitingUser u = new WaitingUser(info.waitingUsers[j]);
        users.add(u);
      }
    }
  }

  /**
   * 数据是否相同
   */
  public boolean isContentEqual(CommonListInfo info) {
    if (info != null && info.listId == listId) {
      if (info.users == null && this.users == null) {
        return true;
      } else if (info.users != null && this.users != null) {
        if (info.users.size() != this.users.size()) {
          return false;
        }
        for (int i = 0; i < this.users.size(); i++) {
          if (!info.users.get(i).isSameState(this.users.get(i))) {
            return false;
          }
        }
        return true;
      }
    }
    return false;
  }

  /**
   * 数据更新
   */
  public void updateFrom(CommonListInfo info) {
    if (info != null && info.listId == listId) {
      // Users are cleared and refilled rather than reassigned, so references to this list stay
      // valid. The WaitingUser objects themselves are shared with info.
      users.clear();
      if (info.users != null) {
        users.addAll(info.users);
      }
    }
  }

  public void clearUsers() {
    if (users != null) {
      users.clear();
    }
  }

  @Override
  public String toString() {
    return "id[" + listId + "]:" + users.toString();
  }
}
