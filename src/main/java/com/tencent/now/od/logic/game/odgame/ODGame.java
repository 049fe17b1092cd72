/*
 * Builds the dating game for one room. A SeqDataSynchronizer is shared by its own copy of the
 * stage info and the waiting lists, and ODWaitingList wraps those lists. The guest seats, however,
 * follow the stage info of the default room's dating list, bound once the room reaches state 2
 * either at construction or through a room observer. release() unhooks the seats before it frees
 * the stage info, the lists, and finally the synchronizer they were all built on.
 */
package com.tencent.now.od.logic.game.odgame;

import com.tencent.now.od.logic.game.abstractgame.AbstractGame;
import com.tencent.now.od.logic.game.abstractgame.IGameOperator;
import com.tencent.now.od.logic.game.abstractgame.IVipSeatList;
import com.tencent.now.od.logic.game.abstractgame.IVipWaitingList;
import com.tencent.now.od.logic.game.abstractgame.MicActiveStateListenerRegister;
import com.tencent.now.od.logic.kernel.roommgr.IODRoom;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.logic.seqinfo.SeqDataSynchronizer;
import com.tencent.now.od.logic.waiting.CommonSeqWaitingLists;
import com.tencent.now.od.logic.waiting.RoomStageInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 交友玩法：嘉宾席跟随房间舞台，排麦列表是房间的候场列表（ODWaitingList），上下麦走房间舞台，没有玩法自己的操作。
 */
public class ODGame extends AbstractGame {

  private static final Logger logger = LoggerFactory.getLogger(ODGame.class);

  private final int roomId;
  private final ODVipDatingList datingList = new ODVipDatingList();
  /**
   * 交友玩法的舞台和候场列表：玩法一生成（进房时先于音视频房间和房间自己的舞台）界面就要用，所以玩法自己同步一份。
   */
  private final SeqDataSynchronizer synchronizer;
  private final RoomStageInfo stageInfo;
  private final CommonSeqWaitingLists userInfo;
  private final ODWaitingList waitingList;

  /**
   * 房间已进房成功（状态2）时立即跟随舞台，否则等房间进入状态2。
   */
  public ODGame(int roomId) {
    this.roomId = roomId;
    // Widens the int id without sign extension; for example, roomId -1 gives 4294967295.
    long instanceId = roomId & 0xffffffffL;
    synchronizer = new SeqDataSynchronizer(instanceId, roomId, 10601);
    stageInfo = new RoomStageInfo(instanceId, synchronizer);
    userInfo = new CommonSeqWaitingLists(instanceId, synchronizer);
    // The waiting list watches userInfo, so it must be built after it.
    waitingList = new ODWaitingList(userInfo);
    if (ODRoom.getDefaultRoom().getState() == 2) {
      bindStage();
    } else {
      if (logger.isInfoEnabled()) {
        logger.info("构造ODGame时，ODRoom还未进房成功，roomStage={}。故监听房间变化", ODRoom.getDefaultRoom().getState());
      }
      // roomObserver is already set here: Java runs field initializers before the constructor
      // body, even when they appear later in the source.
      ODRoom.getDefaultRoom().getObManager().addObserver(roomObserver);
    }
  }

  private IODRoom.IODRoomObserver roomObserver = new IODRoom.IODRoomObserver() {
    @Override
    public void onRoomStateChanged(int state, IODRoom.Reason reason) {
      super.onRoomStateChanged(state, reason);
      if (state == 2) {
        // The observer removes itself first, so the binding happens only once even if state 2 is
        // reported again.
        ODRoom.getDefaultRoom().getObManager().removeObserver(roomObserver);
        bindStage();
      }
    }
  };

  private void bindStage() {
    // With no dating list on the room, nothing is bound and the seat list stays empty.
    if (ODRoom.getDefaultRoom().getDatingList() != null) {
      // Binds to the room's own stage info, not to this game's stageInfo field.
      datingList.bind(ODRoom.getDefaultRoom().getDatingList().getStageInfo());
    }
  }

  public void setMicActiveStateListener(MicActiveStateListenerRegister micActiveStateListenerRegister) {
    datingList.setMicActiveStateListener(micActiveStateListenerRegister);
  }

  public int getRoomId() {
    return roomId;
  }

  /** 交友玩法的舞台：房间的麦位信息（玩法自己同步的一份） */
  public RoomStageInfo getStageInfo() {
    return stageInfo;
  }

  /** 交友玩法的排麦用户：房间的候场列表（玩法自己同步的一份） */
  public CommonSeqWaitingLists getUserInfo() {
    return userInfo;
  }

  /** 选心动嘉宾菜单的数据：交友舞台的座位（男嘉宾选女嘉宾，女嘉宾选男嘉宾） */
  public IVipSeatList getMenuModel() {
    return datingList;
  }

  @Override
  public int getGameType() {
    return 0;
  }

  @Override
  public String getGameName() {
    return "交友";
  }

  @Override
  public IVipSeatList getVipSeatList() {
    return datingList;
  }

  @Override
  public IVipSeatList getCurrentVipSeatList() {
    return datingList;
  }

  /** 交友玩法的排麦：房间的候场列表（玩法自己同步的一份） */
  @Override
  public IVipWaitingList getWaitingList() {
    return waitingList;
  }

  /** 交友玩法的上下麦走房间舞台 */
  @Override
  public IGameOperator getGameOperator() {
    // Callers must handle a null operator for this game.
    return null;
  }

  @Override
  public void release() {
    // Covers the case where the room never reached state 2 and the observer is still registered.
    ODRoom.getDefaultRoom().getObManager().removeObserver(roomObserver);
    datingList.unbind();
    // The stage info and the lists are freed before the synchronizer they depend on.
    stageInfo.release();
    userInfo.release();
    synchronizer.release();
  }

  @Override
  public String sgetLocalNotificationContent(String roomName, String hostName) {
    return String.format("%s邀你来交友", hostName);
  }
}
