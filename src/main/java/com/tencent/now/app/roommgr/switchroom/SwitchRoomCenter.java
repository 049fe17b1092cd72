/*
 * Keeps the current three-room RoomCross for switching and hands each switch request to
 * SwitchRoomHelper, whose results come back through reqCallback. switchRoom records the mode, and
 * both callback paths read it to decide whether to report only the second and third room urls or
 * the first room's id as well. onRoomCross replaces the held RoomCross, so later switches and
 * error reports use the latest rooms.
 */
package com.tencent.now.app.roommgr.switchroom;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.interfaces.room.RoomInterface;
import com.tencent.hy.common.plugin.NowPluginProxy;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.now.app.videoroom.entity.RoomCross;
import com.tencent.now.app.videoroom.entity.RoomInitArgs;
import com.tencent.now.app.videoroom.entity.StoryRoom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 切换房间协议的管理
 */

public class SwitchRoomCenter
{
  private String tag = "";
  private List<String> roomIds = new ArrayList();
  /**
   * This is the mode of the latest switchRoom call. Mode 0 reports only urls, and any other value
   * also reports a room id change.
   */
  private int switchMode = 0;
  private int pendingCount = 0;

  private RoomCross roomCross;
  private ISwitchRoomResult resultListener;
  private RoomInitArgs initArgs;//切换房间时需要的房间信息

  private SwitchRoomHelper switchHelper;
  private  HashMap<String, StoryRoom> storyRooms = new HashMap();

  public SwitchRoomCenter(ISwitchRoomResult result, RoomInitArgs args)
  {
    this.initArgs = args;
    this.resultListener = result;

    // reqCallback is a field initializer, so it is already set when it is passed here.
    switchHelper = new SwitchRoomHelper(reqCallback);

    // Until the first response, all three slots share one StoryRoom holding only the initial room
    // id, so url is unset.
    StoryRoom storyRoom = new StoryRoom();
    storyRoom.roomId = args.roomId;
    roomCross = new RoomCross();
    roomCross.firstRoom = storyRoom;
    roomCross.secondRoom = storyRoom;
    roomCross.thirdRoom = storyRoom;

  }

  public void setRoomInitArgs(RoomInitArgs args){
    this.initArgs = args;
  }

  /**
   * 重新设置回调更新
   */
  public void setListeners(ISwitchRoomResult result,RoomInitArgs args){
    resultListener = result;
    initArgs = args;
  }


  public void resetSwitch()
  {
    // This runs a mode 0 switch with no enter listener.
    switchRoom(0,null);
  }

  /**
   * 切换房间
   */
  public void switchRoom(int mode,RoomInterface.OnEnterRoomListener toRoom)
  {
    switchMode = mode;
    // In a test environment, source is overwritten from the plugin token before each request, so
    // initArgs must be non-null.
    if (BasicUtils.isTestEnvironment()) {
      initArgs.source = Integer.valueOf(NowPluginProxy.getPluginToken());
    }
    switchHelper.switchRoom(mode,roomCross,initArgs,toRoom);
  }

  /**
   * 为取消切换房间做处理
   */
  public void cancelSwitch()
  {
    switchHelper.cancel();
  }

  private ISwitchRoomReqCallback reqCallback = new ISwitchRoomReqCallback(){
    @Override
    public void onSwitchCode(int errCode) {
      if(resultListener != null) {
        // Any code other than 1 re-reports the urls of the held RoomCross. With a non-zero mode,
        // the first room id is also reported as type 1.
        if(errCode == 1) {//正常切换房间进行失败错误，并且系统无回退操作
          resultListener.onSwitchFailed();
        }else{
          if( switchMode == 0 ) {
            resultListener.onUrlsUpdated(roomCross.secondRoom.url, roomCross.thirdRoom.url);
          }else{
            resultListener.onUrlsUpdated(roomCross.secondRoom.url, roomCross.thirdRoom.url);
            resultListener.onRoomIdChanged(1, roomCross.firstRoom.roomId);
          }
        }
      }
    }

    @Override
    public void onRoomCross(RoomCross room) {
      roomCross = room;
      if (resultListener != null) {
        if ( switchMode == 0) {
          resultListener.onUrlsUpdated(room.secondRoom.url, room.thirdRoom.url);
        }else{
          LogUtil.i("SwitchRoomCenter","switch room roomid:"+room.firstRoom.roomId);
          resultListener.onUrlsUpdated(room.secondRoom.url, room.thirdRoom.url);
          resultListener.onRoomIdChanged(0, room.firstRoom.roomId);
        }
      }
    }
  };
}
