/*
 * Runs one room's entry and exit. enterRoom marks the room as entering (state 1), joins the
 * audio-video room and arms a 5-second timeout. Once the AV room reports entry, create() builds
 * the sequence synchronizer, dating list, heartbeat and waiting lists, and setRoomId fetches game
 * details. checkRoomReady is called from each of these completion callbacks and moves the room to
 * state 2 once its mode's flags are all set, then runs any deferred exit. exitRoom tears the same
 * pieces down and returns to state 0, while changes to waiting lists 0 and 1 reschedule a handler
 * task that asks the server to act on empty, stale or misordered seats.
 */
package com.tencent.now.od.logic.kernel.roommgr;

import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.jungle.videohub.proto.nano.AdminOperationPush;
import com.tencent.jungle.videohub.proto.nano.EditSendPrivReq;
import com.tencent.jungle.videohub.proto.nano.ForbidInfo;
import com.tencent.jungle.videohub.proto.nano.GetAnchorInfoReq;
import com.tencent.jungle.videohub.proto.nano.GetAnchorInfoRsp;
import com.tencent.jungle.videohub.proto.nano.MediaStartURLPush;
import com.tencent.jungle.videohub.proto.nano.SeatEditReq;
import com.tencent.mediasdk.nowsdk.video.RequestKey;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.userinfomation.logic.RoomAdminHelper;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.RoomReportMgr;
import com.tencent.now.od.cs.ODCSChannel;
import com.tencent.now.od.cs.SyncProcessUIPushListener;
import com.tencent.now.od.logic.LogP0;
import com.tencent.now.od.logic.app.room.helper.StageHelper;
import com.tencent.now.od.logic.common.IODState;
import com.tencent.now.od.logic.common.ODCommon;
import com.tencent.now.od.logic.common.eventcenter.IODObservable;
import com.tencent.now.od.logic.core.ODCore;
import com.tencent.now.od.logic.core.RoomInfoMgr;
import com.tencent.now.od.logic.core.av.DeviceRequestAVController;
import com.tencent.now.od.logic.core.av.impl.ODAVRoom;
import com.tencent.now.od.logic.core.report.NowODDataReporter;
import com.tencent.now.od.logic.core.report.ODDataReporter;
import com.tencent.now.od.logic.game.GameManager;
import com.tencent.now.od.logic.game.GameResult;
import com.tencent.now.od.logic.game.IGameManager;
import com.tencent.now.od.logic.game.SwitchGameEvent;
import com.tencent.now.od.logic.game.abstractgame.IGame;
import com.tencent.now.od.logic.kernel.ODKernel;
import com.tencent.now.od.logic.kernel.roommgr.stage.IResultListener;
import com.tencent.now.od.logic.kernel.roommgr.stage.IRoomMgrResultListener;
import com.tencent.now.od.logic.kernel.roommgr.stage.IdentityHelper;
import com.tencent.now.od.logic.kernel.roommgr.stage.MicAuthChange;
import com.tencent.now.od.logic.kernel.roommgr.stage.ODAVStage;
import com.tencent.now.od.logic.kernel.roommgr.stage.ODSelfStage;
import com.tencent.now.od.logic.kernel.roommgr.stage.RoomModeListener;
import com.tencent.now.od.logic.kernel.roommgr.stage.SelfOnStageObserver;
import com.tencent.now.od.logic.kernel.roommgr.stage.VideoViewListener;
import com.tencent.now.od.logic.kernel.usermgr.UserManager;
import com.tencent.now.od.logic.monitor.Monitor;
import com.tencent.now.od.logic.seqinfo.ISeqDataSynchronizer;
import com.tencent.now.od.logic.seqinfo.SeqDataSynchronizer;
import com.tencent.now.od.logic.waiting.CommonListInfo;
import com.tencent.now.od.logic.waiting.CommonSeqWaitingLists;
import com.tencent.now.od.logic.waiting.RoomStageInfo;
import com.tencent.now.od.logic.waiting.SeatInfo;
import com.tencent.now.od.logic.waiting.WaitingUser;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import talvarix.internal.ODRoomEnterTimer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import public_room.proto.nano.EnterRoomRsp;
import public_room.proto.nano.RoomInfo;
import public_room.proto.nano.UserInfo;

/**
 * 表示一个串流房
 */
public class ODRoom implements IODRoom {
  private static final Logger logger = LoggerFactory.getLogger(ODRoom.class);
  /**
   * Built with ids 0 and 0, which the constructor leaves at their defaults because it only stores
   * positive values; every caller of getDefaultRoom shares this instance, and its Handler is
   * created during class initialization on the thread that first loads this class.
   */
  private static final ODRoom defaultRoom = new ODRoom(0, 0L);
  /**
   * Assigned in the constructor, registered for push 0x2AB7 by create() and removed by destroy();
   * each parsed push is handed to every callback in adminOptCallbacks.
   */
  private SyncProcessUIPushListener adminOptPushListener;

  /**
   * 获取默认IODRoom
   */
  public static IODRoom getDefaultRoom() {
    return defaultRoom;
  }

  /**
   * Wall-clock milliseconds, used only to compute the enter duration reported in
   * onEnterRoomResult.
   */
  private long enterStartTime; //进场的开始时间
  /**
   * Created once by initHeartBeat and then kept, so a later create() does not rebuild it with the
   * new synchronizer.
   */
  private ODRoomHeartBeat heartBeat;
  // 进房上报时附带的标志
  public boolean exitFlag = false;
  /**
   * Sent with the room-in report once the dating list finishes initializing.
   */
  private int sourceType;

  /**
   * Read only by the mode-1 branch of checkRoomReady; enterRoom clears it.
   */
  private boolean pendingRoomReady;
  private boolean gameReady;
  private boolean datingListInit;
  private boolean avRoomEntered;
  private boolean avRoomTimeout;
  private boolean gameFinished;

  /**
   * Room id taken from the RequestKey in enterRoom; initWaitingLists copies it back into roomId,
   * and exitBusinessRoom does not reset it, so the enter report still has it.
   */
  private int roomShowNo;
  private byte[] roomSig;
  private RequestKey requestKey;
  /**
   * 进入音视频房间的时间戳，如果timeout的时候时间戳和变量保存的不一致，则表示已经又请求了房间，这个时候需要抛弃这次timeout，等待下次timeout
   */
  private long enterAvSeq = 0L;

  /**
   * Observers told about entry responses, state changes and refreshes; getObManager returns this
   * same manager.
   */
  public IODObservable.ObManager<IODRoomObserver> roomObservers = new IODObservable.ObManager<>();
  private RoomInfo roomInfo;
  private ODRoomEnterTimer enterTimer;
  private ODGameTime gameTime;
  private ISeqDataSynchronizer seqSynchronizer;
  // 用过记录当前房间的排麦列表信息
  private CommonSeqWaitingLists waitingLists;
  /**
   * 回调任务
   */
  private Runnable pendingEnterTask;
  private Runnable exitCallback;

  /**
   * A set, so adding the same callback twice registers it once.
   */
  private Set<RoomAdminOptCallback> adminOptCallbacks = new HashSet<>();

  // 房间id
  private int roomId = 0;
  private long roomSeqId = 0;
  /**
   * 0 out of room, 1 entering, 2 entered, 3 exiting, going by the checks in exitRoom and
   * onEnterRoomResult; changed only through setRoomState.
   */
  private int roomState = 0;
  @Nullable
  private IODDatingList datingList;
  // 是否是主播或者副播
  private boolean selfLoveAnchor = false;
  // 是否是管理员
  private boolean selfAdmin = false;

  // 是否坐在0号位
  private boolean selfOnMic = false;
  /**
   * Only onModeChanged acts: it turns perform mode on in the AV controller when the room mode is 2
   * and off for any other mode.
   */
  private final RoomModeListener roomModeListener = new RoomModeListener() {
    @Override
    public void onAvailableChanged(boolean available) {
    }

    @Override
    public void onModeChanged(int roomMode, int extraType, int subMode) {
      DeviceRequestAVController.getInstance().setInPerformMode(roomMode == 2);
    }

    @Override
    public void onExtraTypeChanged(int extraType) {
    }

    @Override
    public void onUnknownMode(int mode, int extraType) {

    }

    @Override
    public void onExtraLiveModeChanged(int extraLiveMode) {
    }
  };

  private final boolean initialized;
  private SelfOnStageObserver selfStageObserver;
  private IGame game;
  private boolean micAuthEnabled = true;
  // 上麦时间
  private long selfOnStageTime = 0;
  /**
   * Both callbacks ignore uids of 0 or below and, when a game exists, recompute that uid's mic
   * state in the game's VIP seat list from StageHelper.isUidFlagged instead of taking on or off
   * from which event fired.
   */
  private final VideoViewListener videoViewListener =
      new VideoViewListener() {
        @Override
        public void onVideoViewAdded(long uid) {
          if (uid > 0) {
            if (logger.isInfoEnabled()) {
              logger.info("收到用户被开麦的通知：uid = {}", uid);
            }
            if (game != null) {
              game.getVipSeatList()
                  .setMicState(
                      uid,
                      StageHelper.isUidFlagged(uid)
                  );
            }
          }
        }

        @Override
        public void onVideoViewRemoved(long uid) {
          if (uid > 0) {
            if (logger.isInfoEnabled()) {
              logger.info("收到用户被关麦的通知：uid = {}", uid);
            }
            if (game != null) {
              game.getVipSeatList()
                  .setMicState(
                      uid,
                      StageHelper.isUidFlagged(uid)
                  );
            }
          }
        }
      };

  private List<SelfManageInfoChangeListener> selfManageListeners = new LinkedList<>();

  private ForbidInfo forbidInfo = null;

  /**
   * Forwards mic-auth changes from the dating list straight into the game's VIP seat list; changes
   * are dropped while no game is loaded.
   */
  private MicAuthChange micAuthChange = (uid, on) -> {
    if (game != null) {
      game.getVipSeatList().setMicState(uid, on);
    }
  };

  /**
   * Created on the constructing thread, so detectAnchorTask, its retries and the AV-entry timeout
   * all run on that thread's looper; destroy() clears every pending callback on it.
   */
  private Handler handler = new Handler();
  /**
   * Left true after a detection request is sent, until a later run sends nothing; the list
   * observers use it to reschedule in 1 s instead of the full invite timeout.
   */
  private volatile boolean detecting = false;

  /**
   * 检测候场列表中的空位或超时用户并通知server
   */
  private Runnable detectAnchorTask = () -> {
    // Stops detection when no dating list exists; otherwise it only does work while this user is
    // waiting in list 0 or list 1.
    if (getDatingList() == null) {
      detecting = false;
      return;
    }
    if (StageHelper.isSelfWaiting(0) || StageHelper.isSelfWaiting(1)) {
      RoomStageInfo stage = getDatingList().getStageInfo();
      List<SeatInfo> seats = stage.getData();
      // 首麦第一个座位没有人
      boolean firstEmpty = seats.isEmpty() || seats.get(0).uid == 0;
      if (logger.isDebugEnabled()) logger.debug("detecting anchor...");

      // Both slots look at seats of type 104 that hold a uid: firstSeat122 takes the first with
      // status 0, firstSeat104 the first with status 1 whose invite has outlasted the stage's
      // invite timeout.
      SeatInfo firstSeat122 = null;
      SeatInfo firstSeat104 = null;
      for (SeatInfo seat : seats) {
        if (firstSeat122 == null && seat.uid != 0 && seat.seatType == 104 && seat.status == 0) {
          firstSeat122 = seat;
        }
        // updateTime and the invite timeout are both in seconds and are scaled to ms; e.g.
        // updateTime 100 s before now with a 30 s timeout gives 100000 > 30000, so the seat is
        // picked.
        if (firstSeat104 == null
            && seat.uid != 0
            && seat.seatType == 104
            && seat.status == 1
            && System.currentTimeMillis() - seat.updateTime * 1000L > stage.getInviteTimeout() * 1000L) {
          firstSeat104 = seat;

        }
        // Only the first match of each kind is kept, so the scan stops once both are found.
        if (firstSeat122 != null && firstSeat104 != null) {
          break;
        }
      }
      // 麦序模式是否下麦有误
      boolean seatOrderMis = isSeatOrderMismatch();

      // The mismatch check runs whichever list this user waits in, so a misordered list 0 is
      // reported even by a user waiting only in list 1.
      sendAnchorDetect(firstEmpty, firstSeat122, firstSeat104, seatOrderMis);
    } else {
      if (logger.isDebugEnabled()) logger.debug("not in waiting list, needless to detect");
      detecting = false;
    }
  };

  /**
   * 发起主播(104)状态检测
   */
  private void sendAnchorDetect(boolean firstEmpty, SeatInfo firstSeat122, SeatInfo firstSeat104,
                                boolean seatOrderMis) {
    // 是否有检测操作
    boolean isDetected = false;
    // List 0 wins when seat order is mismatched, or when this user waits in list 0 and seat 0 is
    // empty or a status-0 seat exists; list 1 is checked only otherwise, so each run sends at most
    // one request.
    if (seatOrderMis || (StageHelper.isSelfWaiting(0) && (firstEmpty || firstSeat122 != null))) {
      LogP0.info(seatOrderMis ? "麦序模式顺序不一致上报" :
          "自己在首麦候场列表中，检测到0号位没人或者104超时，通知server");
      if (logger.isDebugEnabled()) {
        logger.debug("detecting chief anchor...");
      }

      SeatEditReq req = new SeatEditReq();
      req.roomId = roomId;
      req.listId = 0;
      ODCSChannel.sendMessage(
          MessageNano.toByteArray(req),
          10126,
          new ODCSChannel.Sink() {
            @Override
            public boolean onFailure(byte[] request, int cmd) {
              // A failed or errored request reruns the whole detection in 2 s; success schedules
              // nothing, so the next run waits for a list change.
              handler.postDelayed(detectAnchorTask, 2000);
              return false;
            }

            @Override
            public boolean onError(byte[] request, byte[] response, int cmd, int ret, String msg) {
              handler.postDelayed(detectAnchorTask, 2000);
              return false;
            }
          });

      isDetected = true;
    } else if (StageHelper.isSelfWaiting(1) && firstSeat104 != null) {
      LogP0.info("自己在连麦候场列表中，且有用户超时，通知server");
      if (logger.isDebugEnabled()) {
        logger.debug("detecting line anchor...");
      }

      SeatEditReq req = new SeatEditReq();
      req.roomId = roomId;
      req.listId = 1;
      ODCSChannel.sendMessage(
          MessageNano.toByteArray(req),
          10126,
          new ODCSChannel.Sink() {
            @Override
            public boolean onFailure(byte[] request, int cmd) {
              // Same 2 s retry as the list-0 request.
              handler.postDelayed(detectAnchorTask, 2000);
              return false;
            }

            @Override
            public boolean onError(byte[] request, byte[] response, int cmd, int ret, String msg) {
              handler.postDelayed(detectAnchorTask, 2000);
              return false;
            }
          });

      isDetected = true;
    }
    // False only when nothing was sent, which makes the next list change wait the full invite
    // timeout.
    detecting = isDetected;
  }

  /**
   * 麦序模式下，检测是否发生麦序错乱
   *
   * @return true：麦序异常
   */
  private boolean isSeatOrderMismatch() {
    // Set when a waiting seat has no counterpart in the waiting list; the loop keeps going, so a
    // later order mismatch can still return early.
    boolean mayReport = false;
    // Checked only in multi-seat mode with a stage present; otherwise the result is false.
    if (isMultiSeatMode() && getDatingList() != null && getDatingList().getStageInfo() != null) {
      //排麦用户
      List<SeatInfo> multiList = getDatingList().getStageInfo().getOccupiedSeats(101);
      //候场用户
      List<WaitingUser> waitingUsers = StageHelper.getWaitingUsers(0);
      if (multiList != null) {
        // i counts only waiting seats and indexes waitingUsers; e.g. waiting seat uids [A, C]
        // against users [A, B] return true at i = 1, while [A, B, C] against [A, B] set mayReport
        // at the third seat and return true at the end.
        int i = 0;
        for (SeatInfo seatInfo : multiList) {
          //排麦用户 是下麦用户
          if (seatInfo.waiting) {
            //防止数组越界
            if (waitingUsers.size() > i) {
              //判断麦序用户顺序 与 候场列表用户顺序是否一致
              if (seatInfo.uid != waitingUsers.get(i).uid) {
                LogP0.error("麦序模式下 105座位的用户顺序和等待列表顺序不一致  seatInfo:" + seatInfo + " waitInfo:" +
                    waitingUsers.get(i) + " i:" + i);
                return true;
              }
              i++;
            } else {
              LogP0.error("麦序模式下 排麦列表的人数小于舞台人数？？");
              mayReport = true;
            }
          }
        }
      }
    }
    return mayReport;
  }

  /**
   * 首席候场列表监听
   */
  private CommonSeqWaitingLists.ListDataObserver topListObserver = new CommonSeqWaitingLists.ListDataObserver() {
    @Override
    public int getListId() {
      // Id 0 ties this observer to the top waiting list; lineListObserver uses 1.
      return 0;
    }

    @Override
    public void onListChanged(CommonListInfo listInfo) {
      LogP0.info("首席候场列表发生变化:" + listInfo);
      if (getDatingList() != null) {
        RoomStageInfo stage = getDatingList().getStageInfo();
        // A pending detection is dropped and rescheduled, so a burst of list changes gives one
        // run; the delay is 1 s while detecting, else the invite timeout, e.g. 15 s becomes 15000
        // ms.
        handler.removeCallbacks(detectAnchorTask);
        handler.postDelayed(detectAnchorTask, detecting ? 1 * 1000 : stage.getInviteTimeout() * 1000);
      }
    }
  };
  /**
   * 连麦候场列表监听
   */
  private CommonSeqWaitingLists.ListDataObserver lineListObserver = new CommonSeqWaitingLists.ListDataObserver() {
    @Override
    public int getListId() {
      return 1;
    }

    @Override
    public void onListChanged(CommonListInfo listInfo) {
      LogP0.info("连麦候场列表发生变化:" + listInfo);
      if (getDatingList() != null) {
        RoomStageInfo stage = getDatingList().getStageInfo();
        handler.removeCallbacks(detectAnchorTask);
        // Shares the single detectAnchorTask with the top-list observer, so a change to either
        // list resets the pending run.
        handler.postDelayed(detectAnchorTask, detecting ? 1 * 1000 : stage.getInviteTimeout() * 1000);
      }
    }
  };

  // 进房(10001)、退房(10002)命令的回包与超时处理
  ODCSChannel.Sink roomCmdSink = new ODCSChannel.Sink() {
    @Override
    public boolean onError(byte[] request, byte[] response, int cmd, int ret, String msg) {
      // Only the exit command's error path is handled; errors for any other command are ignored
      // here.
      if (cmd == 10002) {
        LogP0.log(ret, "收到退房回包 CMD==" + cmd + " nErrorCode==" + ret + " sErrorMsg==" + msg);
        onExitRoomResponse(ret, msg, request);
      }
      return false;
    }

    @Override
    public boolean onFailure(byte[] request, int cmd) {
      // Transport failures are routed by command to the enter or exit timeout handler; other
      // commands are ignored.
      if (cmd == 10001) {
        onEnterRoomTimeout();
      } else if (cmd == 10002) {
        onExitRoomTimeout();
      }
      return false;
    }
  };

  /**
   * Sets up timers and the admin push parser but registers nothing; create() does the
   * registration, and non-positive ids leave both fields at 0.
   */
  public ODRoom(int roomId, long roomSeqId) {
    initialized = true;
    enterTimer = new ODRoomEnterTimer();
    gameTime = new ODGameTime();

    adminOptPushListener = new SyncProcessUIPushListener() {
      @Override
      public void onPush(byte[] buffer) {
        AdminOperationPush pb;
        // A push that fails to parse is logged and dropped without reaching any callback.
        try {
          pb = AdminOperationPush.parseFrom(buffer);
        } catch (InvalidProtocolBufferNanoException e) {
          logger.error("parse adminOpt error", e);
          return;
        }
        for (RoomAdminOptCallback callback : adminOptCallbacks) {
          callback.onAdminOperation(pb);
        }
      }
    };
    if (roomId > 0) {
      this.roomId = roomId;
    }
    if (roomSeqId > 0) {
      this.roomSeqId = roomSeqId;
    }
  }

  /**
   * Called from avEnterObserver after the AV room is entered, so the synchronizer and lists are
   * built only for a successful AV join. Always returns false.
   */
  @Override
  public boolean create() {
    ODCSChannel.addPushListener(
        0x2AB7,
        adminOptPushListener
    );
    initWaitingLists();
    return false;
  }

  /**
   * Undoes create(): drops the push listener, stage listeners and every handler callback, then
   * destroys the dating list, releases the waiting lists and synchronizer and unregisters the game
   * manager. Always returns false.
   */
  @Override
  public boolean destroy() {

    ODCSChannel.removePushListener(
        0x2AB7,
        adminOptPushListener
    );

    getDatingList().removeSelfOnStageObserver(selfStageObserver);
    getDatingList().removeVideoViewListener(videoViewListener);
    selfStageObserver = null;
    getDatingList().removeRoomModeListener(roomModeListener);

    // Cancels the AV-entry timeout and any scheduled detection or retry.
    handler.removeCallbacksAndMessages(null);

    // 清理房间信息
    roomInfo = null;

    if (datingList != null) {
      datingList.removeMicAuthListener(micAuthChange);
      datingList.destroy();
      datingList = null;
    }

    if (waitingLists != null) {
      waitingLists.release();
      LogP0.info("释放候场列表");
    }

    if (seqSynchronizer != null) {
      seqSynchronizer.release();
      seqSynchronizer = null;
      LogP0.info(
          "停止房间SeqDataSynchronizer mRoomId==" + roomId + " CMD==10601");
    }

    GameManager.getInstance().unregister();

    return false;
  }

  /**
   * Starts an entry and returns true without waiting: the outcome arrives later through
   * setRoomState, from the AV observers, the timeout or the game fetch.
   */
  @Override
  public boolean enterRoom(final RequestKey requestKey, final int roomSeqId) {
    enterTimer.onEnterStart();
    enterStartTime = System.currentTimeMillis();
    this.requestKey = requestKey;
    setRoomState(1, null);

    pendingRoomReady = false;

    // The key's long id is narrowed to int, keeping the low 32 bits, e.g. 4294967297 becomes 1;
    // roomId and roomShowNo then hold the same value.
    this.roomShowNo = (int) requestKey.getRoomId();
    this.roomId = roomShowNo;
    this.roomSeqId = roomSeqId;

    roomSig = requestKey.getRoomSig();
    if (logger.isInfoEnabled()) {
      logger.info("开始进房,roomToEnterShowNo=={} openSdkAvAuthBuffer.length=={}", roomShowNo,
          roomSig.length);
    }

    // An EnterRoomRsp holding only a new empty UserInfo goes to UserManager before any server
    // reply exists.
    EnterRoomRsp selfUserInfo = new EnterRoomRsp();
    selfUserInfo.selfInfo = new UserInfo();
    UserManager.getInstance().onEnterRoom(selfUserInfo);
    // Observers get a null response here; null entries in the observer list are skipped.
    for (IODRoomObserver roomObserver : getObManager().getObservers()) {
      if (roomObserver != null) {
        roomObserver.onEnterRoomRsp(this, null);
      }
    }
    // The old disconnect observer is removed and the entry observer added before enterAvRoom, so
    // the AV state callback cannot arrive before the observer is in place.
    IODObservable.ObManager<IODState.IODStateObserver> stateObManager = ODAVRoom.getInstance().getStateObManager();
    stateObManager.removeObserver(avDisconnectObserver);
    stateObManager.addObserver(avEnterObserver);
    enterAvRoom(this.roomId);

    ODGiftReportHelper.resetHostGift();
    return true;
  }

  /**
   * roomId 0 means the current room, and a different non-zero id is ignored; every path returns
   * true.
   */
  @Override
  public boolean exitRoom(final int roomId) {
    if ((roomId != 0) && (roomId != this.roomId)) {
      // 若给了房间号，但是和当前生效的不一致，则不处理
      return true;
    }
    if ((roomState == 0) || (roomState == 3)) {
      // 不在房间中或正在退房，本次退房请求忽略
      if (logger.isDebugEnabled()) {
        logger.debug("试图退房时遇mState=={},忽略退房", roomState);
      }
      return true;
    } else if (roomState == 1) {
      // 上一次进房没完成
      if (logger.isDebugEnabled()) {
        logger.debug("试图退房时遇mState=={},等进房完成后再继续退房.", roomState);
      }
      // The deferred exit runs at the end of checkRoomReady. It clears itself before calling
      // exitRoom again, so if the state is still 1 it simply defers once more.
      pendingEnterTask = new Runnable() {
        @Override
        public void run() {
          pendingEnterTask = null;
          // 若第一次未传入roomId, callback时候也不需要传, callback里会去自己取正确的
          exitRoom(roomId);
        }
      };
      return true;
    }

    if (logger.isDebugEnabled()) {
      logger.debug("开始退房");
    }
    // From here the exit is committed: state 3 makes further exitRoom calls return early until
    // exitBusinessRoom sets state 0.
    exitFlag = false;
    setRoomState(3, null);

    // 退房上报
    ODDataReporter.reportWatchTotalTime(this.roomId,
        (SystemClock.elapsedRealtime() - enterTimer.enterStart) / 1000, false);
    // Watch time is measured on the elapsed-realtime clock from enterTimer.enterStart; the
    // total-time report above gets whole seconds (e.g. 125400 ms becomes 125), this one
    // milliseconds.
    NowODDataReporter.reportWatchTime(this.roomId,
        SystemClock.elapsedRealtime() - enterTimer.enterStart,
        false);

    // 释放直播间信息
    destroy();

    // 收到退出房间通知，视频SDK调用exitRoom接口
    ODAVRoom.getInstance().getStateObManager().addObserver(avExitObserver);
    // avExitObserver is added first so the AV exit result is caught; it clears avRoomEntered on
    // success.
    leaveAvRoom();
    RoomConfigManager.getInstance().unregister();
    UserManager.getInstance().clearObservers();
    RoomInfoMgr.getInstance().stopObserving();

    exitBusinessRoom();

    ODGiftReportHelper.resetGuestGift();
    return true;
  }

  /**
   * 获取当前所属房间的状态
   */
  @Override
  public int getState() {
    return roomState;
  }

  /**
   * 房间模式
   */
  @Override
  public int getMode() {
    // -1 when no dating list exists, e.g. before create() or after destroy(), which also makes
    // isMultiSeatMode false.
    return datingList != null ? datingList.getMode() : -1;
  }

  // 房间子模式
  public int getSubMode() {
    return datingList != null ? datingList.getSubMode() : -1;
  }

  /**
   * 是否是排麦模式
   */
  public boolean isMultiSeatMode() {
    // True only for mode 2 with sub mode 1.
    return getMode() == 2 && getSubMode() == 1;
  }

  /**
   * 当前的DatingList
   */
  @Override
  public IODDatingList getDatingList() {
    return datingList;
  }

  @Override
  public int getRoomId() {
    return roomId;
  }

  @Override
  public boolean isGameReady() {
    return gameReady;
  }

  @Override
  public boolean isGameCreated() {
    // Returns gameFinished, which onGameResult sets together with gameReady and which exit or
    // setRoomId clears.
    return gameFinished;
  }

  /**
   * 获取玩法数据
   */
  @Override
  public IGame getGame() {
    return game;
  }

  /**
   * Replaces any existing dating list, destroying the old one first, and hooks the mic-auth,
   * self-stage, room-mode and video-view listeners that destroy() later removes.
   */
  private void initDatingList(ISeqDataSynchronizer synchronizer) {
    if (datingList != null) {
      if (logger.isWarnEnabled()) {
        logger.warn("初始化DatingList时发现存在旧的DatingList");
      }
      datingList.destroy();
    }
    datingList = new ODAVStage(roomId, synchronizer, new IODDatingList.InitListener() {
      @Override
      public void onInitFinished() {
        // Sets the list part of the readiness gate before checkRoomReady reads it.
        datingListInit = true;
        enterTimer.onListReady();
        RoomInfoMgr.getInstance().startObserving();
        // 检查是否已经进房
        checkRoomReady(getMode());
        // 用户进房上报,此处是拿到麦序列表后，避免没有取到头麦用户就进房上报
        NowODDataReporter.reportRoomIn(StageHelper.getFirstSeatUid(), ODRoom.this.exitFlag,
            ODRoom.this.sourceType);
      }
    });
    datingList.create();
    datingList.addMicAuthListener(micAuthChange);
    // onSeatTaken stamps the elapsed time and, for seat 0 only, sets selfOnMic and reports list
    // type 1 plus the queue time; onIdle clears the stamp and reports type 2 only if seat 0 was
    // held.
    selfStageObserver = new SelfOnStageObserver() {
      @Override
      public void onIdle() {
        LogP0.info("收到自己下台的通知");
        selfOnStageTime = 0;
        if (selfOnMic) {
          // 判断麦序列表下麦
          NowODDataReporter.reportListType(2);
          selfOnMic = false;
        }
      }

      @Override
      public void onSeatTaken(int myPort, boolean isQueue) {
        LogP0.info("收到自己上台坐" + myPort + "号位的通知  showPre:" + isQueue);

        selfOnStageTime = SystemClock.elapsedRealtime();
        if (myPort == 0) {
          selfOnMic = true;

          NowODDataReporter.reportListType(1);
          // 上报排麦时长
          if (ODSelfStage.lastWaitingListTime != 0) {
            // The queue time is reported once and the shared timestamp zeroed, e.g. queued at
            // 10000 ms and seated at 25000 ms gives 15000 ms.
            NowODDataReporter.reportListTime(
                SystemClock.elapsedRealtime() - ODSelfStage.lastWaitingListTime);
            ODSelfStage.lastWaitingListTime = 0;
          }
        }
      }
    };
    datingList.addSelfOnStageObserver(selfStageObserver);
    datingList.addRoomModeListener(roomModeListener);
    datingList.addVideoViewListener(videoViewListener);
  }

  // 进房成功后若自己在音视频舞台上，请求后台重置自己的音视频权限
  private void resetAvPermission() {
    // Only a user in a type-101 seat sends the request, and the reply or timeout is only logged.
    if (StageHelper.isSelfSeated(101)) {
      logger.info("进房成功后，发现我在音视频舞台上，so调用一下后台重置一下我的音视频权限");
      EditSendPrivReq req = new EditSendPrivReq();
      req.roomId = getRoomId();
      req.uid = ODCore.getCurrentUin();
      ODCSChannel.sendMessage(
          MessageNano.toByteArray(req),
          10115,
          new ODCSChannel.Sink() {
            @Override
            public boolean onError(byte[] request, byte[] response, int cmd, int ret, String msg) {
              logger.info("重置音视频权限收到回包：errCode={}, errMsg={}", ret, msg);
              return false;
            }

            @Override
            public boolean onFailure(byte[] request, int cmd) {
              logger.info("重置音视频权限超时");
              return false;
            }
          });
    }
  }

  private void requestFirstAnchorUrl() {
    // Both the dating list and the AV room must be ready; checkRoomReady calls this only after
    // checking both flags.
    if (!datingListInit) {
      throw new AssertionError();
    }
    if (!avRoomEntered) {
      throw new AssertionError();
    }
    // 获取房间信息
    RoomStageInfo stageInfo = datingList.getStageInfo();
    List<SeatInfo> seats = stageInfo.getData();
    long firstAnchorUin = 0;
    // Takes the first seat of type 101 at seatNo 0 with a uid; if none matches, 0 is passed on and
    // pullRtmpUrl treats it as no first anchor.
    for (SeatInfo seatInfo : seats) {
      if ((seatInfo.seatType == 101) &&
          (seatInfo.seatNo == 0) &&
          (seatInfo.uid != 0)) {
        firstAnchorUin = seatInfo.uid;
        break;
      }
    }
    pullRtmpUrl(firstAnchorUin);
  }

  private void pullRtmpUrl(long firstAnchorUin) {
    if (firstAnchorUin == 0) {
      if (logger.isInfoEnabled()) {
        logger.info("pullRtmpUrl 没有首麦，忽略");
      }
    } else {
      // Asks for the anchor's info within this room; on result 0 the returned rtmpUrl is handed to
      // the AV room wrapped as a media-start push.
      GetAnchorInfoReq reqBody = new GetAnchorInfoReq();
      reqBody.anchorUin = firstAnchorUin;
      reqBody.specRoomId = roomId;
      new CsTask()
          .setCmd(20481)
          .setSubCmd(16)
          .setRecvCallback(new OnCsRecv() {
            @Override
            public void onRecv(byte[] bytes) {
              if (logger.isInfoEnabled()) {
                logger.info("pullRtmpUrl收到回包");
              }
              try {
                GetAnchorInfoRsp getAnchorInfoRsp = GetAnchorInfoRsp.parseFrom(bytes);
                if (getAnchorInfoRsp.result != 0) {
                  if (logger.isErrorEnabled()) {
                    logger.error("getAnchorInfoRsp.result != 0");
                  }
                } else {
                  // 通知拉取rtmp
                  MediaStartURLPush push = new MediaStartURLPush();
                  push.rtmpUrl = getAnchorInfoRsp.rtmpUrl;
                  ODAVRoom.getInstance().onMediaStartURLPush(push);
                }
              } catch (InvalidProtocolBufferNanoException e) {
                // A parse failure crashes debug builds and is only logged in release builds.
                if (AppUtils.config.isDebug()) {
                  throw new RuntimeException(e);
                } else {
                  if (logger.isErrorEnabled()) {
                    logger.error("pullRtmpUrl回包pb解析失败", e);
                  }
                }
              }
            }
          })
          .setErrorCallback(new OnCsError() {
            @Override
            public void onError(int i, String s) {
              if (logger.isErrorEnabled()) {
                logger.error("pullRtmpUrl onError code=={} msg=={}", i, s);
              }
            }
          })
          .setTimeoutCallback(new OnCsTimeout() {
            @Override
            public void onTimeout() {
              if (logger.isErrorEnabled()) {
                logger.error("pullRtmpUrl onTimeout");
              }
            }
          })
          .send(MessageNano.toByteArray(reqBody));
    }
  }

  private void initHeartBeat(ISeqDataSynchronizer synchronizer) {
    if (heartBeat == null) {
      heartBeat = new ODRoomHeartBeat(this, synchronizer);
    }
  }

  private void initKernel() {
    ODKernel.init();
  }

  private void onEnterRoomTimeout() {
    if (logger.isInfoEnabled()) {
      logger.info("enter room timeout!");
    }
    // Result type 3 with local code -100001 sends the room back to state 0 through
    // onEnterRoomResult.
    onEnterRoomResult(3,
        new Reason(-100001, "本地判断超时", "进房超时,请检查网络状况"));
  }

  private void onExitRoomTimeout() {
    if (logger.isInfoEnabled()) {
      logger.info("exit room timeout!");
    }

    // setRoomState notifies only if the state actually changes, so this reason is lost if the room
    // is already in state 0.
    setRoomState(0,
        new Reason(-100001, "本地判断超时", "退房超时,请检查网络状况"));
  }

  // 进入到直播间
  private void enterAvRoom(final int roomId) {
    enterTimer.onAvStart();
    ODAVRoom.getInstance().setRoomId(roomId);
    // The wall-clock ms of this attempt tags its timeout; a newer enterAvRoom overwrites
    // enterAvSeq, so an older timeout sees a different value and does nothing.
    final long seq = System.currentTimeMillis();
    this.enterAvSeq = seq;
    ODAVRoom.getInstance().enterRoom(requestKey);
    if (logger.isInfoEnabled()) {
      logger.info("enterAVRoom mRoomId=={} mEnterAvRoomSeq={}", roomId, this.enterAvSeq);
    }

    // 做超时，5秒没有进音视频回调，则直接回调进房失败
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (logger.isInfoEnabled()) {
          logger.info("enterAVRoom check timeOut mRoomId=={} mAVRoomEntered={} seq={}", roomId,
              avRoomEntered, seq);
        }
        // Fires only for the latest attempt that still has no AV entry: it sets avRoomTimeout,
        // which blocks readiness outside mode 1, detaches the entry observer, leaves the AV room
        // and fails the entry with type 3.
        if ((seq == enterAvSeq) && (avRoomEntered == false)) {
          avRoomTimeout = true;
          String errMsg = AppUtils.config.isDebug() ? "进音视频房间超时，5s没有回调" : "进房超时，请检查网络";
          ODAVRoom.getInstance().getStateObManager().removeObserver(avEnterObserver);
          ODAVRoom.getInstance().exitRoom();

          enterTimer.onAvEntered();

          onEnterRoomResult(3,
              new Reason(-100001, "本地判断进音视频房间5s超时", errMsg));
        }
      }
    }, 5000);
  }

  /**
   * cur 2 with result 0 counts as entered and result 1 as failed; both remove this observer, while
   * other transitions leave it registered.
   */
  private IODState.IODStateObserver avEnterObserver = new IODState.IODStateObserver() {
    @Override
    public void onStateChanged(IODState s, final int cur, final int reason,
                               final int result) {
      if ((cur == 2)
          && (result == 0)) {
        ODAVRoom.getInstance().getStateObManager().removeObserver(avEnterObserver);
        avRoomEntered = true;
        enterTimer.onAvEntered();

        // 只待进房完成后,才能去观察是否被关麦
        ODAVRoom.getInstance().getStateObManager().addObserver(avDisconnectObserver);
        create();
        checkRoomReady(getMode());
      } else if (result == 1) {
        ODAVRoom.getInstance().getStateObManager().removeObserver(avEnterObserver);
        onEnterRoomResult(3,
            new Reason(1L,
                "进入音视频房间失败", "进入音视频房间失败"));
      }
    }
  };

  /**
   * cur 4 with reason 2 counts as an AV disconnect and is reported to the single exit listener,
   * after which this observer removes itself.
   */
  private IODState.IODStateObserver avDisconnectObserver = new IODState.IODStateObserver() {
    @Override
    public void onStateChanged(IODState s, final int cur, final int reason,
                               final int result) {
      if ((cur == 4)
          && (reason == 2)) {
        if (exitListener != null) {
          exitListener.onRoomExit(new Exception("音视频房间断开"));
        }

        // 释放观察者
        ODAVRoom.getInstance().getStateObManager().removeObserver(avDisconnectObserver);
      }
    }
  };

  /**
   * cur 0 with result 0 clears avRoomEntered; result 2 throws in debug builds and goes to the
   * crash reporter in release; both paths unregister this observer.
   */
  private IODState.IODStateObserver avExitObserver = new IODState.IODStateObserver() {
    @Override
    public void onStateChanged(IODState s, final int cur, final int reason,
                               final int result) {
      if ((cur == 0)
          && (result == 0)) {
        ODAVRoom.getInstance().getStateObManager().removeObserver(avExitObserver);
        avRoomEntered = false;
      } else if (result == 2) {
        // 释放观察者
        ODAVRoom.getInstance().getStateObManager().removeObserver(avExitObserver);

        IllegalStateException exception = new IllegalStateException("退出音视频房间失败!");
        if (AppUtils.config.isDebug()) {
          throw exception;
        } else {
          CrashReport.postCatchedException(exception);
        }
      }
    }
  };

  private void leaveAvRoom() {
    ODAVRoom.getInstance().exitRoom();
  }

  private void exitBusinessRoom() {
    if (logger.isDebugEnabled()) {
      logger.debug("exitBusinessRoom");
    }
    // Resets the room to pre-entry values; avRoomEntered is not touched here because
    // avExitObserver clears it.
    setRoomState(0, null);

    roomId = 0;
    roomSeqId = 0;
    gameReady = false;
    gameFinished = false;
    // micAuthEnabled goes back to true on exit.
    micAuthEnabled = true;

    if (game != null) {
      game.release();
    }
    game = null;

    if (exitCallback != null) {
      exitCallback.run();
    }

    Monitor.getInstance().flush();
  }

  /**
   * Reached from the AV-entry observer, dating-list init and the game-detail callback; entry
   * succeeds in a call that finds every flag its mode needs set, and any deferred exit runs at the
   * end whether or not entry completed.
   */
  private void checkRoomReady(int roomMode) {
    if (logger.isInfoEnabled()) {
      logger.info(
          "checkRoomReady mode=={} mAVRoomEntered=={} mGameReady=={} mDatingListInit=={} mEnterAvRoomTimeout=={}",
          roomMode, avRoomEntered, gameReady, datingListInit, avRoomTimeout);
    }

    // Mode 1 waits only on pendingRoomReady and AV entry; other modes, including -1 when no list
    // exists, need AV entry, game, list and no AV timeout.
    if (roomMode == 1) {
      if (pendingRoomReady && avRoomEntered) {
        onEnterRoomResult(0, null);
        resetAvPermission();
      }
    } else {
      if (avRoomEntered && gameReady && datingListInit && (!avRoomTimeout)) {
        // 一次性同步部分排麦状态到game里
        syncSeatsToGame();
        // Seats are synced to the game first, so observers of state 2 already find those mic
        // states in the game.
        onEnterRoomResult(0, null);
        resetAvPermission();

        // requestFirstAnchorUrl's assertions hold here because both flags were just checked.
        if (AppConfig.isPullRtmpEnabled()) {
          requestFirstAnchorUrl();
        }
      }
    }

    if (pendingEnterTask != null) {
      pendingEnterTask.run();
    }
  }

  /**
   * Marks every occupied type-101 seat as mic-on in the game; seats not listed are left unchanged,
   * and nothing happens without a game, list or stage.
   */
  private void syncSeatsToGame() {
    if (game == null) {
      return;
    }
    if (getDatingList() == null) {
      return;
    }
    if (getDatingList().getStageInfo() == null) {
      return;
    }

    List<SeatInfo> seats =
        getDatingList().getStageInfo().getOccupiedSeats(101);
    for (SeatInfo seat : seats) {
      game.getVipSeatList().setMicState(seat.uid, true);
    }
  }

  /**
   * Type 0 is success: state 2, room config registered, users reset. Any other type returns to
   * state 0 with the reason, and type 1 skips the failure monitor report. Every call ends in one
   * enter report with its duration, e.g. started at 1000 ms and finished at 3500 ms gives 2500.
   */
  private void onEnterRoomResult(int resultType, Reason value) {
    if (resultType == 0) {
      if (logger.isInfoEnabled()) {
        logger.info("onEnterRoomHasResult resultType=={} reason=={}", resultType, value);
      }
      enterTimer.onEnterResult(true, 0);
      setRoomState(2, null);
      RoomConfigManager.getInstance().register();
      UserManager.getInstance().reset();
      Monitor.getInstance().report("3197617");
    } else {
      if (logger.isErrorEnabled()) {
        logger.error("onEnterRoomHasResult resultType=={} reason=={}", resultType, value);
      }
      setRoomState(0, value);
      if (resultType != 1) {
        Monitor.getInstance().report("3197618");
      }
      enterTimer.onEnterResult(false, resultType);
    }

    // A null reason is reported as code 0 with an empty message.
    long errCode = value == null ? 0 : value.errorCode;
    String errMsg = value == null ? "" : value.errorMessage;
    ODDataReporter.reportEnterRoom(roomShowNo, resultType, errCode, errMsg,
        System.currentTimeMillis() - enterStartTime, getMode());
  }


  private void initWaitingLists() {
    roomId = this.roomShowNo;
    // Masks the int to an unsigned long so ids above Integer.MAX_VALUE stay positive, e.g. -1
    // becomes 4294967295.
    long roomIdLong = roomId & 0xffffffffL;
    enterTimer.onListStart();

    // One synchronizer is shared by the dating list, heartbeat and waiting lists; destroy()
    // releases it.
    seqSynchronizer = new SeqDataSynchronizer(roomIdLong, roomId, 10601);
    LogP0.info("启动房间SeqDataSynchronizer mRoomId==" + roomId + " CMD==10601");

    initDatingList(seqSynchronizer);
    initHeartBeat(seqSynchronizer);
    initKernel();

    // With a null listener only the role flags and the self-manage listeners are updated.
    addRoomMgrResultListener(null);

    // 创建候场列表
    waitingLists = new CommonSeqWaitingLists(roomIdLong, seqSynchronizer);

    // 监听0号候场列表的变化
    waitingLists.addObserver(topListObserver);

    // 监听1号候场列表的变化
    waitingLists.addObserver(lineListObserver);

    LogP0.info("创建候场列表");

    // Pairs with the unregister in destroy().
    GameManager.getInstance().register();
  }


  /**
   * Clears all five readiness flags, including avRoomEntered and datingListInit.
   */
  private void resetRoomFlags() {
    gameReady = false;
    avRoomEntered = false;
    datingListInit = false;
    avRoomTimeout = false;
    gameFinished = false;
  }

  /**
   * A non-zero code fails the entry; a zero code with success false posts a SwitchGameEvent and
   * keeps the current game; otherwise the new game replaces the old one, which is released only
   * after the swap, and both game flags are set.
   */
  private void onGameResult(GameResult result) {
    if (result.code != 0) {
      onGameFailed(result.code, result.message);
    } else if (!result.success) {
      SwitchGameEvent event = new SwitchGameEvent();
      event.gameId = result.game.getGameType();
      event.oldVersion = "不支持的玩法，请下载最新APP进行体验";
      EventCenter.post(event);
      if (logger.isErrorEnabled()) {
        logger.error("不支持的玩法，请下载最新APP进行体验 gameId {}", result.game.getGameType());
      }
    } else {
      IGame oldGame = game;
      this.game = result.game;
      if (oldGame != null) {
        oldGame.release();
      }
      gameFinished = true;
      gameReady = true;
      gameTime.end(0);
    }
  }

  /**
   * Clears every readiness flag before fetching game details, so if the AV room or dating list had
   * already finished, readiness waits until they set their flags again; the callback applies the
   * result and rechecks readiness.
   */
  @Override
  public void setRoomId(int newRoomId) {
    resetRoomFlags();
    roomId = newRoomId;
    enterTimer.onGameStart();
    gameTime.start();
    if (logger.isInfoEnabled()) {
      logger.info("getGameInfo mRoomId=={}", roomId);
    }
    GameManager.getInstance().fetchGameDetail(newRoomId, result -> {
      onGameResult(result);
      checkRoomReady(getMode());
    });
  }

  /**
   * Expects a loaded game, whose type is sent as the old id; the callback resyncs seats only when
   * the dating list is already initialized, since checkRoomReady syncs them otherwise.
   */
  @Override
  public void switchGame(int newGameId) {
    int oldGameId = game.getGameType();
    GameManager.getInstance().enterGame(oldGameId, newGameId, (IGameManager.IGetGameResultListener) result -> {
      onGameResult(result);
      if (datingListInit) {
        // 如果DatingList已经初始化完成需要去手动同步座位状态到Game里面
        syncSeatsToGame();
      }
    });
  }

  private void onGameFailed(int nErrorCode, String sErrorMsg) {
    if (logger.isErrorEnabled()) {
      logger.error("getGameFailed nErrorCode {} sErrorMsg {}", nErrorCode, sErrorMsg);
    }
    gameTime.end(nErrorCode);
    // Positive codes fail the entry with type 2, zero or negative with type 3; both show the same
    // user message and both count in the failure monitor report.
    if (nErrorCode > 0) {
      onEnterRoomResult(2,
          new Reason(nErrorCode, sErrorMsg, "玩法拉取失败，请重新进房 code:" + nErrorCode));
    } else {
      onEnterRoomResult(3,
          new Reason(nErrorCode, sErrorMsg, "玩法拉取失败，请重新进房 code:" + nErrorCode));
    }
  }

  private void setRoomState(int state, Reason value) {
    // Setting the current state again is a no-op, so its reason is neither posted nor passed on;
    // on a change the event bus hears first, then each observer.
    if (this.roomState != state) {
      this.roomState = state;
      // 通过eventbus对外通知
      ODRoomStateChangeEvt event = new ODRoomStateChangeEvt();
      event.state = state;
      event.reason = value;
      ODCommon.postEvent(ODRoomStateChangeEvt.EVENT_NAME, event);
      for (IODRoomObserver observer : roomObservers.getObservers()) {
        observer.onRoomStateChanged(state, value);
      }
    }
  }

  /**
   * 退房返回包解析
   */
  private void onExitRoomResponse(int nRetCode, String sMoreInfo, byte[] vRspData) {
    if (logger.isDebugEnabled()) {
      logger.debug("exit room收到回包 retcode = " + nRetCode);
    }
  }

  void notifyRoomReady() {
    for (IODRoomObserver observer : getObManager().getObservers()) {
      observer.onRoomRefresh();
    }
  }

  @Override
  public IODObservable.ObManager<IODRoomObserver> getObManager() {
    return roomObservers;
  }

  @Override
  public CommonSeqWaitingLists getSeqWaitingLists() {
    return waitingLists;
  }

  private void notifySelfManageChanged(int flags) {
    for (SelfManageInfoChangeListener listener : selfManageListeners) {
      listener.onSelfManageInfoChanged(flags);
    }
  }

  @Override
  public void addSelfManageInfoListener(SelfManageInfoChangeListener listener) {
    // Duplicates are skipped, so each listener is told once per change.
    if (!selfManageListeners.contains(listener)) {
      selfManageListeners.add(listener);
    }
  }

  @Override
  public void removeSelfManageInfoListener(SelfManageInfoChangeListener listener) {
    if (selfManageListeners.contains(listener)) {
      selfManageListeners.remove(listener);
    }
  }

  @Override
  public int getFlags() {
    // Derived on each call from the two role booleans that addRoomMgrResultListener keeps current.
    return IdentityHelper.computeFlags(selfLoveAnchor, selfAdmin);
  }

  /**
   * 增加角色改变监听
   */
  @Override
  public void addRoomMgrResultListener(final IRoomMgrResultListener outListener) {
    // Single-element array so both nested callbacks share one flag: set when the anchor role
    // changed, then OR-ed with an admin change, e.g. anchor unchanged and admin false to true
    // gives true.
    final boolean[] roleChanged = {false};
    // The admin check starts only after the anchor check returns, so the final flags use both
    // fresh answers; the room id is masked to unsigned as in initWaitingLists.
    getDatingList().fetchLoveAnchor(new IResultListener() {
      @Override
      public void onResult(boolean loveAnchor) {
        LogP0.info("isSelfLoveAnchor " + loveAnchor);
        roleChanged[0] = ODRoom.this.selfLoveAnchor != loveAnchor;
        ODRoom.this.selfLoveAnchor = loveAnchor;
        RoomAdminHelper.checkIsAdmin(AppRuntime.getComponent(RoomReportMgr.class).getAnchorUin(),
            AppRuntime.getAccountInfo().getUid(), (roomId & 0xffffffffL),
            new RoomAdminHelper.AdminCallback() {
              @Override
              public void onResult(boolean isAdmin) {
                LogP0.info("isAdminCallback : " + isAdmin);
                roleChanged[0] = roleChanged[0] || ODRoom.this.selfAdmin != isAdmin;
                ODRoom.this.selfAdmin = isAdmin;
                // The caller's listener always gets the flags, the self-manage listeners only when
                // a role changed.
                if (outListener != null) {
                  outListener.onRoomMgrResult(getFlags());
                }

                // 只有前面的mSelfIsLoveAnchor和isSelfAdmin有变化,才通知
                if (roleChanged[0]) {
                  notifySelfManageChanged(getFlags());
                }
              }
            });
      }
    });
  }

  /**
   * Single slot: addRoomExitListener replaces any earlier listener, and only avDisconnectObserver
   * calls it.
   */
  private OnRoomExitListener exitListener;

  @Override
  public void addRoomExitListener(final OnRoomExitListener listener) {
    exitListener = listener;
  }

  @Override
  public void setSourceType(int sourceType) {
    this.sourceType = sourceType;
    // Source type 9 is stored here but not copied to NowODDataReporter.lastRoomType, which keeps
    // the previous value.
    if (sourceType != 9) {
      NowODDataReporter.lastRoomType = sourceType;
    }
  }

  @Override
  public int getSourceType() {
    return this.sourceType;
  }

  @Override
  public boolean isAutoEnterStage() {
    // Backed by micAuthEnabled, which starts true and is set back to true by exitBusinessRoom.
    return micAuthEnabled;
  }

  @Override
  public void setAutoEnterStage(boolean open) {
    this.micAuthEnabled = open;
  }

  @Override
  public void addRoomAdminOptCallback(RoomAdminOptCallback callback) {
    adminOptCallbacks.add(callback);
  }

  @Override
  public void removeRoomAdminOptCallback(RoomAdminOptCallback callback) {
    adminOptCallbacks.remove(callback);
  }
}
