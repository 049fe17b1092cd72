/*
 * Shows the room's audience count for the landscape anchor-info view, leaving out the anchor
 * except in rooms whose roomType is 9001. After the base init, it sets a starting count,
 * subscribes a listener to the room's state profile, and requests the user list from page 0. Every
 * later room-info, join, quit or change callback passes its count to updateUserCount. That method
 * posts to the UI thread and also notifies the optional count listener. unInit unsubscribes before
 * the base class tears down.
 */
package com.tencent.now.app.room.bizplugin.anchorinfoplugin.landscape;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.module.room.OnRoomInfoListener;
import com.tencent.hy.module.room.Room;
import com.tencent.now.app.room.bizplugin.anchorinfoplugin.AnchorInfoLogic;
import com.tencent.now.app.videoroom.logic.RoomContext;

import java.util.List;

public class LandscapeAnchorInfoLogic extends AnchorInfoLogic {
  private final String logTag = "LandscapeAnchorInfoLogic";

  //人数变化监听
  public interface OnUserCountChangedListener {
    /**
     * Receives the same adjusted count that is passed to setUserNum, delivered from the UI task.
     */
    void onCountChanged(int count);
  }

  private OnUserCountChangedListener userCountListener;

  @Override
  public void init(Context context, RoomContext roomContext) {
    super.init(context, roomContext);

    registerRoomListener();
  }

  /**
   * Seeds the count with 1, so outside roomType 9001 the display starts at 0 before any server
   * count arrives. Does nothing when roomContext is null.
   */
  private void registerRoomListener() {
    if (roomContext != null) {
      updateUserCount(1);
      Room room = roomContext.getRoom();
      if (room != null && room.getStateProfile() != null) {
        room.getStateProfile().add(roomInfoListener);
      }
      reportAnchorOn();
    }
  }

  OnRoomInfoListener roomInfoListener = new OnRoomInfoListener() {
    @Override
    public void onRoomStatusChanged(int status) {

    }

    @Override
    public void onRoomInfoUpdated(int audienceCount, int nQualityFlag, long audienceTotalCount,
                                        boolean mIsPlayback, List<User> pushingStreamAudiences, int nApplyRoomCount) {
      //更新人数
      LogUtil.i(logTag,"onPullMemberResult: count=" + nApplyRoomCount);
      updateUserCount(nApplyRoomCount);
    }

    @Override
    public void onUserJoinRoomEvent(int memberCount, int position, User user, boolean bSpecialUser,
                                          boolean bNotice) {
      //新用户进房
      if (!bSpecialUser) {
        // Reached only for non-special users; special users leave the shown count untouched, both
        // on join and on quit.
        LogUtil.i(logTag,"onUserJoinRoomEvent: count=" + memberCount);
        updateUserCount(memberCount);
      }
    }

    @Override
    public void onUserQuitRoomEvent(int memberCount, int position, User user, boolean bSpecialUser) {
      if (!bSpecialUser) {
        LogUtil.i(logTag,"onUserQuitRoomEvent: count=" + memberCount);
        updateUserCount(memberCount);
      }
    }

    @Override
    public void onUserChangeEvent(int admin_id, long push_uin, long roomId, List<User> user_list) {
      LogUtil.i(logTag,"onUserChangeEvent: count=" + admin_id);
      updateUserCount(admin_id);
    }
  };

  @Override
  public boolean isPendantEnabled() {
    return true;
  }

  /**
   * Posts to the UI thread under anchorInfoCtrl and subtracts one for the anchor: a member count
   * of 5 shows 4, while in roomType 9001 it shows 5 unchanged. The listener gets the adjusted
   * value.
   */
  private void updateUserCount(final int count) {
    ThreadCenter.postUITask(anchorInfoCtrl, new Runnable() {
      @Override
      public void run() {
        //不包括主播自己
        int showCount = count - 1;
        if(roomContext != null && roomContext.roomType == 9001){
          showCount = count;
        }
        setUserNum(showCount);
        if (userCountListener != null) {
          userCountListener.onCountChanged(showCount);
        }
      }
    });
  }

  /**
   * Requests the paged user list from index 0, only when both a room and its state profile exist.
   */
  void reportAnchorOn() {
    if (roomContext != null) {
      Room room =  roomContext.getRoom();
      if(room != null && room.getStateProfile() != null){
        room.getStateProfile().requestUserListPaged(0);
      }

    }
  }

  @Override
  public void unInit() {
    // Unsubscribes from the same state profile the listener was added to, before the base class
    // tears down.
    if (roomContext != null) {
      Room room = roomContext.getRoom();
      if (room != null && room.getStateProfile() != null) {
        room.getStateProfile().remove(roomInfoListener);
      }
    }

    super.unInit();
  }
}
