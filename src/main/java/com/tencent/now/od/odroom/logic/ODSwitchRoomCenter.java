/*
 * Switch center that turns up and down swipes into room changes. switchRoom moves the helper's
 * cursor, reports the slide, exits the current ODRoom and enters the target through IRoom. On
 * success it rebuilds roomCross2 for the entered room and passes it to switchRoomCallback, which
 * forwards URLs and the new room id to the ISwitchRoomResult. roomDirection is stored on each
 * switchRoom call and read later by that callback, so results are handled with the latest
 * direction.
 */
package com.tencent.now.od.odroom.logic;

import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.interfaces.room.RoomContextNew;
import com.tencent.component.interfaces.room.RoomInterface;
import com.tencent.extroom.roomframework.protocol.pbprotoimpl.interfaces.IRoom;
import com.tencent.now.app.roommgr.switchroom.ISwitchRoomReqCallback;
import com.tencent.now.app.roommgr.switchroom.ISwitchRoomResult;
import com.tencent.now.app.roommgr.switchroom.SwitchRoomCenter;
import com.tencent.now.app.videoroom.entity.RoomCross;
import com.tencent.now.app.videoroom.entity.RoomInitArgs;
import com.tencent.now.app.videoroom.entity.StoryRoom;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.od.cs.NowCSChannelAdapterService;
import com.tencent.now.od.logic.core.report.NowODDataReporter;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;

/**
 * 切换房间中心
 */
public class ODSwitchRoomCenter extends SwitchRoomCenter {

  private IRoom room;
  private RoomContext roomContext;
  private RoomInitArgs roomInitArgs;

  private ODRoomSwitchHelper roomSwitchHelper; // 切换房间的数据管理类
  private ISwitchRoomResult switchRoomResult;
  private RoomCross roomCross2;
  /**
   * 0 until the first switchRoom; 1 means previous and 2 means next.
   */
  private int roomDirection = 0;

  private ISwitchRoomReqCallback switchRoomCallback = new ISwitchRoomReqCallback() {
    @Override
    public void onSwitchCode(int code) {
      if (switchRoomResult != null) {
        // Code 1 means failure; any other code pushes the stored cross's URLs, plus a room id
        // change with first argument 1 once a direction has been set.
        if (code == 1) {
          switchRoomResult.onSwitchFailed();
        } else {
          if (roomDirection == 0) {
            switchRoomResult.onUrlsUpdated(roomCross2.secondRoom.url,
                    roomCross2.thirdRoom.url);
          } else {
            switchRoomResult.onUrlsUpdated(roomCross2.secondRoom.url, roomCross2.thirdRoom.url);
            switchRoomResult.onRoomIdChanged(1, roomCross2.firstRoom.roomId);
          }
        }
      }
    }

    @Override
    public void onRoomCross(RoomCross roomCross) {
      // Stored so onSwitchCode can reuse the latest cross.
      roomCross2 = roomCross;
      if (switchRoomResult != null) {
        if (roomDirection == 0) {
          switchRoomResult.onUrlsUpdated(roomCross.secondRoom.url, roomCross.thirdRoom.url);
        } else {
          LogUtil.i("ODSwitchRoomCenter", "switch room roomid:" + roomCross.firstRoom.roomId);

          switchRoomResult.onUrlsUpdated(roomCross.secondRoom.url, roomCross.thirdRoom.url);
          // The id change goes out only after a directional switch; with direction 0 only URLs are
          // sent.
          switchRoomResult.onRoomIdChanged(0, roomCross.firstRoom.roomId);
        }
      }
    }
  };

  /**
   * create switchroomcenter
   */
  public ODSwitchRoomCenter(ISwitchRoomResult roomResult, RoomInitArgs roomInfo, IRoom iroom,
                            RoomContext rc, ODRoomManager.RoomSwitchDataListener listener) {
    super(roomResult, roomInfo);
    this.room = iroom;
    this.roomContext = rc;
    this.roomInitArgs = roomInfo;
    this.switchRoomResult = roomResult;
    StoryRoom storyRoom = new StoryRoom();
    storyRoom.roomId = roomInfo.roomId;
    // All three slots start as the same StoryRoom holding the launch room id.
    roomCross2 = new RoomCross();
    roomCross2.firstRoom = storyRoom;
    roomCross2.secondRoom = storyRoom;
    roomCross2.thirdRoom = storyRoom;

    // The launch source becomes the helper's referer; setRoomInitArgs later does not change it.
    roomSwitchHelper = new ODRoomSwitchHelper(roomInfo.source, listener);
  }

  @Override
  public void setRoomInitArgs(RoomInitArgs roomInfo) {
    this.roomInitArgs = roomInfo;
  }

  @Override
  public void setListeners(ISwitchRoomResult roomResult, RoomInitArgs roomInfo) {
    this.switchRoomResult = roomResult;
    this.roomInitArgs = roomInfo;
  }

  /**
   * Fetches a fresh list for the id in roomInitArgs, narrowed from long to int; the cursor stays
   * put until a response arrives.
   */
  @Override
  public void resetSwitch() {
    // 初始化，手动重试时的处理
    roomSwitchHelper.requestRoomsFromServer((int) roomInitArgs.roomId); // 重试，直接从服务器获取房间列表
  }

  @Override
  public void switchRoom(int roomDirection, RoomInterface.OnEnterRoomListener listener) {
    this.roomDirection = roomDirection;
    // Starting from the current id means a missing neighbour leaves roomId on the current room,
    // and the code still goes on to re-enter that room.
    long requestRoomId = roomSwitchHelper.getCurrentRoom().roomId;
    int roomId = (int) requestRoomId;

    if (roomDirection == 1) { // 切换到上一个
      if (roomSwitchHelper.hasPreviousRoom()) {
        roomId = roomSwitchHelper.getPreviousRoom().roomId;

        // Reported with the old id, the new id and the direction.
        NowODDataReporter.reportRoomSlide(requestRoomId, roomId, 1);
      } else {
        LogUtil.e("ODSwitchRoomCenter", "getNeighborRooms hasPre : false");
      }
    } else if (roomDirection == 2) { // 切换到下一个
      if (roomSwitchHelper.hasNextRoom()) {
        roomId = roomSwitchHelper.getNextRoom().roomId;
        NowODDataReporter.reportRoomSlide(requestRoomId, roomId, 2);
      } else {
        LogUtil.e("ODSwitchRoomCenter", "getNeighborRooms hasNext : false");
      }
    } else {
      // Returns before any room change; only roomDirection has been stored.
      LogUtil.e("ODSwitchRoomCenter", "getNeighborRooms 不支持的direction:" + roomDirection);
      return;
    }
    LogUtil.i("ODSwitchRoomCenter", "getNeighborRooms direction:" + roomDirection);
    // 真正的切换
    if (roomContext == null || roomContext.initArgs == null) {
      // Nothing is entered here, but the helper's cursor and switch count have already moved.
      LogUtil.e("ODSwitchRoomCenter", "getNeighborRooms roomContext或者initArgs为空");
    } else {
      // Copies fields of the current initArgs under the keys below; seqNo goes under both "ts" and
      // "timestamp".
      final Bundle enterBundle = new Bundle();
      enterBundle.putLong("ts", roomContext.initArgs.seqNo);
      enterBundle.putByteArray("free_flow_sig", roomContext.initArgs.extraData);
      enterBundle.putBoolean("free_flow_state", roomContext.initArgs.isPrivate);
      enterBundle.putInt("room_type", roomContext.initArgs.seatNum);
      enterBundle.putString("private_key", roomContext.initArgs.coverUrl);
      // 2 for the anchor, 1 for anyone else.
      int enterType = 2;
      if (!roomContext.isAnchor()) {
        enterType = 1;
      }
      enterBundle.putString("referer_id", String.valueOf(roomContext.initArgs.source));
      enterBundle.putBoolean("enter_record_if_finish", roomContext.initArgs.autoPlay);
      enterBundle.putLong("timestamp", roomContext.initArgs.seqNo);
      enterBundle.putLong("tinyid", roomContext.initArgs.startTime);
      final int enterRoomId = roomId;
      // Order: point the channel at the new id, exit the old room, set the new id, then set
      // exitFlag before enterRoom.
      NowCSChannelAdapterService.getInstance().setRoomId(roomId);
      ODRoom.getDefaultRoom().exitRoom(0);
      ODRoom.getDefaultRoom().setRoomId(roomId);
      ((ODRoom) ODRoom.getDefaultRoom()).exitFlag = true;
      // 切换到另一个房间
      room.enterRoom(roomId, enterType, enterBundle, new RoomInterface.OnEnterRoomListener() {
        @Override
        public void onEnterRoom(int errCode, RoomContextNew dbInfo, boolean isfreeflow) {
          LogUtil.i("ODSwitchRoomCenter", "OnSuccess code:" + errCode);
          if (listener != null) {
            // The third argument is true whatever isfreeflow was.
            listener.onEnterRoom(errCode, dbInfo, true);
          }

          // 更新当前房间信息并通知切换结果
          StoryRoom storyRoom = new StoryRoom();
          // The cross collapses to the entered room in all three slots and goes through the same
          // callback path as a server cross, so with a direction set the result also gets the new
          // room id.
          storyRoom.roomId = enterRoomId;
          roomCross2.firstRoom = storyRoom;
          roomCross2.secondRoom = storyRoom;
          roomCross2.thirdRoom = storyRoom;
          switchRoomCallback.onRoomCross(roomCross2);
        }

        @Override
        public void onError(int errCode, String errMsg) {
          // Logged and passed to the listener. The helper's index and the channel room id stay on the target.
          LogUtil.e("ODSwitchRoomCenter", "切换房间失败 enter OnError code:" + errCode + " errMsg:" + errMsg);
          if (listener != null) {
            listener.onError(errCode, errMsg);
          }
        }
      });
    }
  }


  /**
   * 取消切换房间
   */
  @Override
  public void cancelSwitch() {
    if (roomSwitchHelper != null) {
      roomSwitchHelper.cancelRequest();
    }
  }

  /**
   * The fragment reads the switch count through this.
   */
  public ODRoomSwitchHelper getRoomSwitchHelper() {
    return roomSwitchHelper;
  }

}
