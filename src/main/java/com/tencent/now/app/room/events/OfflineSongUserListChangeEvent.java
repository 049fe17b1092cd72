/*
 * Event carrying a replay listener list, the current user and a force-refresh flag; the
 * constructor stores the list reference directly.
 */
package com.tencent.now.app.room.events;

import com.tencent.now.app.videoroom.entity.OfflineSongUserInfo;

import java.util.List;

/**
 * 回听用户列表更新事件
 */

public class OfflineSongUserListChangeEvent {

  public List<OfflineSongUserInfo> userList;
  public OfflineSongUserInfo currentUser;
  public boolean forceRefresh; //强制刷新

  public OfflineSongUserListChangeEvent(List<OfflineSongUserInfo> userList, OfflineSongUserInfo currentUser, boolean forceRefresh) {
    this.userList = userList;
    this.currentUser = currentUser;
    this.forceRefresh = forceRefresh;
  }
}
