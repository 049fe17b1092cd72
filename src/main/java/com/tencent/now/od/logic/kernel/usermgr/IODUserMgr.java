package com.tencent.now.od.logic.kernel.usermgr;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;

import public_room.proto.nano.EnterRoomRsp;

/**
 * user manager is responsible for user cache and request user information !
 */

public interface IODUserMgr {

  /**
   * Holds only an event name; the field is not final, so any code can reassign it.
   */
  class ODUserInfoEvt {

    public static String userInfoEvent = "user_info_event";
  }

  interface OnGotUserListener {
    /**
     * if errorCode == 0 ,user will not be null
     *
     * @param errorCode get user's errorCode
     * @param user user's information
     */
    void onGotUser(int errorCode, IODUser user);
  }

  interface OnGotUsersListener {
    /**
     * @param errorCode get users' errorCode
     * @param users user's information list
     */
    void onGotUsers(int errorCode, @NonNull List<IODUser> users);
  }

  /**
   * 从缓存中获取用户，createIfNotExist为true时缓存中没有会创建
   *
   * @param uin //用户的userID
   */
  @Nullable
  IODUser getUser(long uin, boolean createIfNotExist);

  /**
   * get self user, creating it if it is not cached yet
   *
   * @return user
   */
  IODUser getSelfUser();

  void addObserver(ODUserMgrObserver observer);

  void removeObserver(ODUserMgrObserver observer);

  void clearObservers();

  void onEnterRoom(EnterRoomRsp rsp);

  void reset();

  /**
   * With forceRefresh false, a cached user that does not need an update is answered without a
   * request.
   */
  void requestUser(long userId, OnGotUserListener listener, boolean forceRefresh);

  void requestUsers(List<Long> userList, OnGotUsersListener listener, boolean forceRefresh);

  /**
   * Receives the ids of refreshed users, one call per single request or per finished batch.
   */
  interface ODUserMgrObserver {
    void onUsersUpdated(List<Long> updatedUsers);
  }
}
