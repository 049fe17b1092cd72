/*
 * Drives the FM radio game for one room. The constructor builds the seat list, the waiting list,
 * the stage operator and the admin push listener. It then hooks the default ODRoom's stage data:
 * right away if the room is already in state 2, or else through a room observer that waits for
 * that state and then removes itself. Each stage change reruns updateHostInfo, which feeds the
 * first seat's uid and timestamp into the seat list and flushes the cached link-mic report when
 * the host changes. Report data is recorded and sent only while the current uin equals hostUid.
 */
package com.tencent.now.od.logic.game.fmgame;

import com.tencent.now.od.logic.app.room.helper.StageHelper;
import com.tencent.now.od.logic.core.ODCore;
import com.tencent.now.od.logic.core.report.NowODDataReporter;
import com.tencent.now.od.logic.game.abstractgame.AbstractGame;
import com.tencent.now.od.logic.game.abstractgame.IGameOperator;
import com.tencent.now.od.logic.game.abstractgame.IVipSeatList;
import com.tencent.now.od.logic.game.abstractgame.IVipWaitingList;
import com.tencent.now.od.logic.game.abstractgame.MicActiveStateListenerRegister;
import com.tencent.now.od.logic.kernel.roommgr.IODRoom;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.logic.kernel.usermgr.IODUser;
import com.tencent.now.od.logic.seqinfo.CommonSeqData;
import com.tencent.now.od.logic.waiting.SeatInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 电台FM游戏处理类，实例与房间号相对应，
 * 对应四个管理类：
 * @see FmVipSeatList
 * @see FmWaitingList
 * @see FmStageOperator
 * @see FmStageAdminPushListener
 */
public class FmGame extends AbstractGame {

  private static final Logger logger = LoggerFactory.getLogger(FmGame.class);

  private final int roomId;
  /**
   * 分别对应于四个管理类
   */
  private final FmVipSeatList vipSeatList;
  private final FmWaitingList waitingList;
  private final FmStageOperator stageOperator;
  private final FmStageAdminPushListener adminPushListener;

  /**
   * Host uid last seen by updateHostInfo, and 0 until a first seat is found; the report methods
   * record only when it equals the current uin.
   */
  private long hostUid = 0;
  /**
   * 连麦列表的上报数据
   */
  private final LinkMicListTotalInfoDataReportData reportData;

  public FmGame(int roomId) {
    this.roomId = roomId;
    this.reportData = new LinkMicListTotalInfoDataReportData();
    vipSeatList = new FmVipSeatList(roomId, getGameType());
    waitingList = new FmWaitingList(roomId);
    stageOperator = new FmStageOperator(this, roomId);
    adminPushListener = new FmStageAdminPushListener();
    adminPushListener.register();

    // Field initializers run before the constructor body, so the observers declared further down
    // are already set here.
    waitingList.getObManager().addObserver(waitingListObserver);
    // State 2 is the entered-room state named in the log messages.
    if (ODRoom.getDefaultRoom().getState() == 2) {
      if (logger.isInfoEnabled()) {
        logger.info("构造FmGame时，ODRoom已在进房成功状态。");
      }
      registerStageObserver();
    } else {
      if (logger.isInfoEnabled()) {
        logger.info("构造FmGame时，ODRoom还未进房成功，roomStage={}。故监听房间变化", ODRoom.getDefaultRoom().getState());
      }
      ODRoom.getDefaultRoom().getObManager().addObserver(roomObserver);
    }
  }
  /**
   * 进房成功回调，来自ODRoom的回调
   */
  private IODRoom.IODRoomObserver roomObserver = new IODRoom.IODRoomObserver() {
    @Override
    public void onRoomStateChanged(int state, IODRoom.Reason reason) {
      super.onRoomStateChanged(state, reason);
      if (state == 2) {
        if (logger.isInfoEnabled()) {
          logger.info("收到进房成功回调");
        }
        // Removes itself first, so only the first state-2 callback reaches registerStageObserver.
        ODRoom.getDefaultRoom().getObManager().removeObserver(roomObserver);
        registerStageObserver();
      }
    }
  };

  private void registerStageObserver() {
    // Assumes the dating list and its stage info exist once the room is in state 2.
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
   * With no first seat, host uid and start seq both fall back to 0. Example: a first seat with uid
   * 1001 and timestamp 500 sets host 1001 and start seq 500 on the seat list, and since 1001
   * differs from the previous 0 the cache is flushed.
   */
  private void updateHostInfo() {
    long hostUid = 0;
    long startSeq = 0;
    SeatInfo seatInfo = StageHelper.getFirstSeat();
    if (seatInfo != null) {
      hostUid = seatInfo.uid;
    }
    if (seatInfo != null) {
      startSeq = seatInfo.timestamp;
    }
    if (logger.isInfoEnabled()) {
      logger.info("setHostInfo2VipSeatList： hostUid={}, startSeq = {}", hostUid, startSeq);
    }
    vipSeatList.setHostUid(hostUid);
    vipSeatList.setStartSeq(startSeq);
    if (hostUid != this.hostUid) {
      // Runs before this.hostUid is overwritten, so the cache is checked and sent under the
      // outgoing host, then cleared for the new one.
      flushReport();
    }
    this.hostUid = hostUid;
  }
  /**
   * 嘉宾上麦时，记录上麦数据
   * @param uid 上麦的用户uid
   */
  public void reportMicOn(long uid) {
    if (ODCore.getCurrentUin() == hostUid) {
      reportData.recordMicOn(uid);
    }
  }

  /**
   * Each waiting-list change passes every user from getWaitingUsers(4) to reportUserJoin, so a
   * user still waiting is passed again on each later change.
   */
  private IVipWaitingList.IVipWaitingListObserver waitingListObserver = new IVipWaitingList.IVipWaitingListObserver() {
    @Override
    public void onWaitingListChanged() {
      if (hostUid == ODCore.getCurrentUin()) {
        for (IODUser user : waitingList.getWaitingUsers(4)) {
          reportUserJoin(user.getUserIdLong());
        }
      }
    }
  };

  /**
   * 有用户加入排麦时，记录排麦时间
   * @param uid 排麦的用户uid
   */
  private void reportUserJoin(long uid) {
    if (ODCore.getCurrentUin() == hostUid) {
      reportData.recordJoinWaiting(uid);
    }
  }

  /**
   * 有用户离开排麦时，记录离开排麦时间
   * @param uid 离开排麦的用户uid
   */
  public void reportUserLeave(long uid) {
    if (ODCore.getCurrentUin() == hostUid) {
      reportData.recordLeaveWaiting(uid);
    }
  }
  /**
   * 自己是主播时上报缓存的连麦列表数据，然后清空缓存
   */
  public void flushReport() {
    // Sends only when the current uin is the host, but the cache is cleared in every case.
    if (ODCore.getCurrentUin() == hostUid) {
      NowODDataReporter
          .reportPhoneList(reportData.getWaitingInfo(), reportData.getMicOnInfo(),
              reportData.getDurationInfo(), this.roomId, this.hostUid);
    }
    resetReportData();
  }
  /**
   * 清空缓存的上报数据
   */
  private void resetReportData() {
    reportData.clear();
  }

  /**
   * 游戏创建后调用
   * @param micActiveStateListenerRegister 麦克风状态监听设置
   */
  public void setMicActiveStateListener(MicActiveStateListenerRegister micActiveStateListenerRegister) {
    if (vipSeatList != null) {
      vipSeatList.setMicActiveStateListener(micActiveStateListenerRegister);
    }
  }

  public FmStageAdminPushListener getAdminPushListener() {
    return adminPushListener;
  }

  @Override public int getGameType() {
    return 3;
  }

  @Override public IVipSeatList getVipSeatList() {
    return getFmSeatList();
  }

  /**
   * getVipSeatList and getCurrentVipSeatList both return the same FmVipSeatList.
   */
  @Override public IVipSeatList getCurrentVipSeatList() {
    return getFmVipSeatList();
  }

  public FmVipSeatList getFmSeatList() {
    return vipSeatList;
  }

  public FmVipSeatList getFmVipSeatList() {
    return vipSeatList;
  }

  @Override public IVipWaitingList getWaitingList() {
    return waitingList;
  }


  @Override public String getGameName() {
    return "电台FM";
  }

  @Override public IGameOperator getGameOperator() {
    return stageOperator;
  }

  @Override public void release() {
    if (vipSeatList.getLinkMicRole() == 1) {
      // 连麦角色为1时才上报缓存数据
      flushReport();
    }
    // Teardown runs for every link-mic role; with a role other than 1 the cache is left unsent.
    vipSeatList.destroy();
    waitingList.destroy();
    adminPushListener.unregister();
    // Covers a room that never reached state 2, where roomObserver is still attached.
    ODRoom.getDefaultRoom().getObManager().removeObserver(roomObserver);
    // On exit the room drops its dating list before the game is released.
    if (ODRoom.getDefaultRoom().getDatingList() != null
        && ODRoom.getDefaultRoom().getDatingList().getStageInfo() != null) {
      ODRoom.getDefaultRoom().getDatingList().getStageInfo().removeObserver(stageObserver);
    }
  }

  @Override public String sgetLocalNotificationContent(String roomName, String hostName) {
    return String.format("%s邀你收听语音电台", hostName);
  }
}
