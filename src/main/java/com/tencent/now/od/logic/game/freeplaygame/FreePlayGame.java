/*
 * Holds the free-play game for one room: its seat list, built from the fetched basic info, its
 * waiting list, and an operator that edits both. Like the FM game, it hooks the default ODRoom's
 * stage data once the room reaches state 2, waiting through a self-removing room observer when
 * needed. On every stage change it copies the first seat's uid into the seat list as host. release
 * detaches both observers before destroying the lists.
 */
package com.tencent.now.od.logic.game.freeplaygame;

import com.tencent.now.od.logic.app.room.helper.StageHelper;
import com.tencent.now.od.logic.game.abstractgame.AbstractGame;
import com.tencent.now.od.logic.game.abstractgame.IGameOperator;
import com.tencent.now.od.logic.game.abstractgame.IVipSeatList;
import com.tencent.now.od.logic.game.abstractgame.IVipWaitingList;
import com.tencent.now.od.logic.game.abstractgame.MicActiveStateListenerRegister;
import com.tencent.now.od.logic.kernel.roommgr.IODRoom;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.logic.seqinfo.CommonSeqData;

import free_play.nano.FreePlayBasicInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FreePlayGame extends AbstractGame {

  private static final Logger logger = LoggerFactory.getLogger(FreePlayGame.class);

  private final int roomId;
  private final FreePlayVipSeatList vipSeatList;
  private final FreePlayWaitingList waitingList;
  private final FreePlayGameOperator gameOperator;

  public FreePlayGame(int roomId, FreePlayBasicInfo basicInfo) {
    this.roomId = roomId;
    // basicInfo is null when the factory could not fetch or parse it.
    this.vipSeatList = new FreePlayVipSeatList(roomId, basicInfo);
    this.waitingList = new FreePlayWaitingList(roomId);
    // State 2 is the entered-room state named in the log messages; the observer fields are already
    // set because field initializers run before this body.
    if (ODRoom.getDefaultRoom().getState() == 2) {
      if (logger.isInfoEnabled()) {
        logger.info("构造FreePlayGame时，ODRoom已在进房成功状态。");
      }
      registerStageObserver();
    } else {
      if (logger.isInfoEnabled()) {
        logger.info("构造FreePlayGame时，ODRoom还未进房成功，roomStage={}。故监听房间变化",
            ODRoom.getDefaultRoom().getState());
      }
      ODRoom.getDefaultRoom().getObManager().addObserver(roomObserver);
    }
    // Created last; the operator constructor only stores this reference, so nothing here depends
    // on its position.
    gameOperator = new FreePlayGameOperator(this);
  }

  /**
   * 进房成功回调，来自ODRoom的回调
   */
  private IODRoom.IODRoomObserver roomObserver =
      new IODRoom.IODRoomObserver() {
        @Override
        public void onRoomStateChanged(int state, IODRoom.Reason reason) {
          super.onRoomStateChanged(state, reason);
          if (state == 2) {
            if (logger.isInfoEnabled()) {
              logger.info("收到进房成功回调");
            }
            // Removing itself first means only the first state-2 callback registers the stage
            // observer.
            ODRoom.getDefaultRoom().getObManager().removeObserver(roomObserver);
            registerStageObserver();
          }
        }
      };

  private void registerStageObserver() {
    // Expects the dating list and its stage info to be present once the room is in state 2.
    ODRoom.getDefaultRoom().getDatingList().getStageInfo().addObserver(stageObserver);
    // 自己先更新一次主播信息，以防没有收到
    updateHostInfo();
  }

  private CommonSeqData.DataObserver stageObserver = new CommonSeqData.DataObserver() {
    @Override
    public void onDataChanged() {
      if (logger.isInfoEnabled()) {
        logger.info("收到房间舞台发生变化回调");
      }
      updateHostInfo();
    }
  };

  /**
   * Unlike the FM game, only the host uid is passed on, with no start seq and no report flush.
   */
  private void updateHostInfo() {
    long host = StageHelper.getFirstSeatUid();
    if (logger.isInfoEnabled()) {
      logger.info("setHost2VipSeatList： host={}", host);
    }
    vipSeatList.setHostUid(host);
  }

  @Override
  public int getGameType() {
    // Game type 2, distinct from the FM game's 3.
    return 2;
  }

  @Override
  public IVipSeatList getVipSeatList() {
    return vipSeatList;
  }

  @Override
  public IVipSeatList getCurrentVipSeatList() {
    return getFreePlayVipSeatList();
  }

  public FreePlayVipSeatList getFreePlayVipSeatList() {
    return vipSeatList;
  }

  @Override
  public IVipWaitingList getWaitingList() {
    return getFreePlayWaitingList();
  }

  public IFreePlayWaitingList getFreePlayWaitingList() {
    return waitingList;
  }



  @Override
  public String getGameName() {
    return "甜蜜派对";
  }

  @Override
  public IGameOperator getGameOperator() {
    return getFreePlayGameOperator();
  }

  public IFreePlayGameOperator getFreePlayGameOperator() {
    return gameOperator;
  }

  public int getRoomId() {
    return roomId;
  }

  public void setMicActiveStateListener(MicActiveStateListenerRegister micActiveStateListenerRegister) {
    if (vipSeatList != null) {
      vipSeatList.setMicActiveStateListener(micActiveStateListenerRegister);
    }
  }



  @Override
  public void release() {
    // Removing roomObserver covers a room that never reached state 2.
    ODRoom.getDefaultRoom().getObManager().removeObserver(roomObserver);
    if (ODRoom.getDefaultRoom().getDatingList() != null
        && ODRoom.getDefaultRoom().getDatingList().getStageInfo() != null) {
      ODRoom.getDefaultRoom().getDatingList().getStageInfo().removeObserver(stageObserver);
    }
    vipSeatList.destroy();
    waitingList.destroy();

  }

  @Override
  public String sgetLocalNotificationContent(String roomName, String hostName) {
    return String.format("%s邀你参加甜蜜派对", hostName);
  }
}
