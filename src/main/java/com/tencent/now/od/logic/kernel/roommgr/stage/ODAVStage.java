/*
 * Keeps six video seat slots mapping seat number to uid and turns stage events from the parent
 * into stream requests, video-view notifications, a mic-off tip and a local AV role.
 * onUserOnStage, onUserOffStage and onSeatUpdate apply each seat's camera and audio rights through
 * handleChiefSeat, fill or empty slots via openVideoView and notifyExtraTypeChanged, and call
 * updateVideoVisible, which ends in handleOffStageSeq. onStageChanged reads the slots to count
 * occupied ones and locate the local user, then chooses and stores an AVRole. create registers a
 * user observer that refreshes display info for seated users, and destroy removes it.
 */
package com.tencent.now.od.logic.kernel.roommgr.stage;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.core.impl.AVRootViewILVBRoom;
import com.tencent.jungle.videohub.proto.nano.MicStatusReportReq;
import com.tencent.jungle.videohub.proto.nano.MicStatusReportRsp;
import com.tencent.jungle.videohub.proto.nano.UserVoiceCover;
import com.tencent.now.od.cs.ODCSChannel;
import com.tencent.now.od.logic.LogP0;
import com.tencent.now.od.logic.core.ODCore;
import com.tencent.now.od.logic.core.av.IODAV;
import com.tencent.now.od.logic.core.av.impl.AVController;
import com.tencent.now.od.logic.core.av.impl.ODVideoSizeConfigProvider;
import com.tencent.now.od.logic.kernel.ODKernel;
import com.tencent.now.od.logic.kernel.roommgr.IODDatingList;
import com.tencent.now.od.logic.kernel.roommgr.IODRoom;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.logic.kernel.usermgr.IODUser;
import com.tencent.now.od.logic.kernel.usermgr.IODUserMgr;
import com.tencent.now.od.logic.kernel.usermgr.UserManager;
import com.tencent.now.od.logic.seqinfo.ISeqDataSynchronizer;
import com.tencent.now.od.logic.waiting.RoomStageInfo;
import com.tencent.now.od.logic.waiting.SeatInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * desc 音视频麦位阶段的实现
 */
public class ODAVStage extends ODSelfStage {

  private static final Logger logger = LoggerFactory.getLogger(ODAVStage.class);
  /**
   * 有人离开视频麦位后, 延迟一秒再刷新闭麦提示
   */
  private boolean pendingDelay;
  /**
   * 正在延迟刷新闭麦提示
   */
  private boolean delaying;
  /**
   * Holds the last micOpened value seen for the uid in slot 0; handleOffStageSeq shows the tip
   * only while this is false.
   */
  private boolean firstSeatMuted;


  /**
   * Marks an empty slot; slots hold boxed Long values, so the loops compare with equals rather
   * than ==.
   */
  private static final Long noUid = -1L;
  /**
   * Indexed by seat number; the constructor fills all six, so indexes 0 to 5 are always readable
   * and callers log an error instead of writing past 5.
   */
  private final ArrayList<Long> seatUids;
  private List<StageChangeListener> stageChangeListeners = new ArrayList<>();
  /**
   * Written only by switchAvRole and read by notifyObservers for its debug log.
   */
  private AVController.AVRole avRole;
  /**
   * description: 用户信息更新时刷新麦位用户的展示信息
   */
  private IODUserMgr.ODUserMgrObserver userMgrObserver = new IODUserMgr.ODUserMgrObserver() {

    @Override
    public void onUsersUpdated(List<Long> users) {
      //成员信息更新
      IODAV iodav = ODCore.getODAV();
      // Without an ODAV instance the whole batch of user updates is dropped.
      if (iodav == null) {
        return;
      }
      AVRootViewILVBRoom.UserInfoProvider provider = iodav.getUserInfoProvider();

      IODUserMgr userMgr = UserManager.getInstance();

      for (Long uid : users) {
        // Only users currently held in a slot are refreshed; the name goes to the provider when
        // non-null, and in mode 2 the voice cover url and offsetY also do.
        if (seatUids.contains(uid)) {
          IODUser savedUser = userMgr.getUser(uid, false);
          if (savedUser != null) {
            if (savedUser.getName() != null) {
              provider.a(uid, savedUser.getName());
            }
            if (getMode() == 2) {
              UserVoiceCover userVoiceCover = savedUser.getVoiceCover();
              if (userVoiceCover != null) {
                String url = userVoiceCover.url;
                float offsetY = userVoiceCover.offsetY;
                provider.a(uid, url, offsetY);
              }
            }
          }
        }
      }
    }
  };


  public ODAVStage(int stageId, ISeqDataSynchronizer seqDataSync,
      IODDatingList.InitListener initListener) {
    super(stageId, seqDataSync, initListener);
    // Stays audience until onStageChanged computes a role.
    avRole = AVController.AVRole.audience;
    // All six slots start as noUid, so a fresh stage counts zero occupied seats.
    seatUids = new ArrayList<>(6);
    for (int i = 0; i < 6; i++) {
      seatUids.add(noUid);
    }
  }

  @Override
  public void onSeatsAdded(List<SeatInfo> seatInfoList) {
    // Each video seat (type 101) has its slot set to uid 0 and listeners are told about uid 0;
    // other seat types are ignored. Such slots count as occupied for the role but empty for the
    // tip.
    for (SeatInfo seatInfo : seatInfoList) {
      switch (seatInfo.seatType) {
        case 101:
          openVideoView(0, seatInfo.seatNo, false, false);
          break;
        default:
          break;
      }
    }
  }

  @Override
  public void onSeatsRemoved(List<SeatInfo> seatInfoList) {

    for (SeatInfo seatInfo : seatInfoList) {
      switch (seatInfo.seatType) {
        case 101: {

        }
        break;
        default: {
        }
        break;
      }
    }
  }

  @Override
  public boolean create() {
    // The observer is added after parent create and the parent's result is returned whatever it
    // was.
    boolean result = super.create();
    UserManager.getInstance().addObserver(userMgrObserver);
    return result;
  }

  @Override
  public boolean destroy() {
    // The observer is removed and the tip and stage-change listeners are dropped before the parent
    // tears down.
    UserManager.getInstance().removeObserver(userMgrObserver);
    biggestVideoMicOffTipListener = null;
    stageChangeListeners = new ArrayList<>();
    return super.destroy();
  }

  @Override
  public void onUserOffStage(SeatInfo seatInfo) {
    // uid 0 skips the whole step, including the parent's handling.
    if (seatInfo.uid == 0) {
      return;
    }

    super.onUserOffStage(seatInfo);

    // Runs for every non-zero uid before the seat-type handling.
    ILiveRoomManager.getContext().createDownloadUser(String.valueOf(seatInfo.uid));

    switch (seatInfo.seatType) {
      case 101:
        // In mode 2, a video-seat leave blocks both camera and audio and then empties that seat's
        // slot. Mode 1 blocks only the camera. handleChiefSeat later applies videoRight/audioRight
        // again.
        if (getMode() == 2) {
          disallowCameraPlay(new long[]{seatInfo.uid});
          disallowAudioPlay(new long[]{seatInfo.uid});
          notifyExtraTypeChanged(seatInfo.seatNo);
        } else if (getMode() == 1) {
          disallowCameraPlay(new long[]{seatInfo.uid});
        }
        break;
      // An audio seat leave only cancels that user's audio streams, in any mode.
      case 103:
        disallowAudioPlay(new long[]{seatInfo.uid});
        break;
      default:
        break;
    }
  }


  @Override
  public void onUserOnStage(SeatInfo seatInfo) {
    // Parent handling runs first, then room-manager cleanup keyed on whether the seated user is
    // the local one.
    super.onUserOnStage(seatInfo);

    // The local user takes a different room-manager path from other users.
    if (seatInfo.uid == selfUid) {
      ILiveRoomManager.getContext().closeVideoSender();
      if (seatInfo.uid == selfUid) {
        ILiveRoomManager.getContext().clearSeat(seatInfo.seatNo);
      }
    } else {
      ILiveRoomManager.getContext().deleteUser(String.valueOf(seatInfo.uid));
    }

    // Seat 0 also triggers onHostLeave with the new uid.
    if (seatInfo.seatNo == 0) {
      ILiveRoomManager.getContext().onHostLeave(String.valueOf(seatInfo.uid));
    }

    if (getMode() == 2) {
      // Arms the one-second delay for the next tip refresh, unless a delay is already running; uid
      // 0 never arms it.
      if (seatInfo.seatType == 101 && seatInfo.uid != 0 && !delaying) {
        pendingDelay = true;
      }
    }

    // Rights are applied before the view opens, so stream requests match videoRight and audioRight
    // at that moment.
    handleChiefSeat(seatInfo);

    switch (seatInfo.seatType) {
      case 101:
        // landscape and maiXuSeat fill openVideoView's audioOpen and videoOpen parameters, which
        // it ignores.
        openVideoView(seatInfo.uid, seatInfo.seatNo, seatInfo.landscape,
            seatInfo.maiXuSeat);
        // Only non-maiXu video seats in mode 2 update mic visibility; audio seats always do.
        if (getMode() == 2 && !seatInfo.maiXuSeat) {
          updateVideoVisible(seatInfo.uid, seatInfo.micOpened);
        }
        break;
      case 103:
        updateVideoVisible(seatInfo.uid, seatInfo.micOpened);
        break;
      default:
        break;
    }
  }

  @Override
  public boolean onSeatChanged(int seatType, int from, int to) {

    // Only video seats (101) return true, and they do so even when the swap is refused for an
    // out-of-range index.
    boolean result = false;
    // 只支持swap后的位置直接更新
    switch (seatType) {
      case 101:
        result = true;

        // Only the upper bound is checked. Example: slots [A,B,C,-1,-1,-1] with from 0 and to 2
        // become [C,B,A,-1,-1,-1].
        if (from < seatUids.size() && to < seatUids.size()) {
          Long ahead = seatUids.get(from);
          Long next = seatUids.get(to);
          seatUids.set(from, next);
          seatUids.set(to, ahead);
        } else {
          logger.error("why you swap from: {} to to: {}", from, to);
        }
        break;
    }
    return result;
  }

  @Override
  public void notifyStateChanged() {
    onStageChanged();
  }

  @Override
  public void onSeatUpdate(SeatInfo seatInfo) {
    super.onSeatUpdate(seatInfo);

    // Rights are reapplied on every update, so a change to videoRight or audioRight takes effect
    // here.
    handleChiefSeat(seatInfo);

    switch (seatInfo.seatType) {
      case 101:
        // Landscape and maiXu flags reach the room manager only in mode 2.
        if (getMode() == 2) {
          ILiveRoomManager.getContext().setSeatLandscape(seatInfo.seatNo,
              seatInfo.landscape);

          // 大小视频处理
          ILiveRoomManager.getContext().setSeatMaiXu(seatInfo.seatNo, seatInfo.maiXuSeat);

          // A closed camera sends event code 1 with false; if screen share and media are also
          // closed, codes 2 and 3 follow.
          if (!seatInfo.cameraOpened) {
            LogP0.info("onUserSeatInfoUpdate 返回camera状态为false，通知刷新视频状态");
            ILiveRoomManager.getContext().notifyVideoEvent(String.valueOf
                    (seatInfo.uid),
                1, false);

            if (!seatInfo.screenOpened && !seatInfo.mediaOpened) {
              LogP0.info("onUserSeatInfoUpdate 摄像头,屏幕分享,媒体文件都没有打开,通知刷新视频状态");
              ILiveRoomManager.getContext().notifyVideoEvent(String.valueOf
                      (seatInfo.uid),
                  2, false);
              ILiveRoomManager.getContext().notifyVideoEvent(String.valueOf
                      (seatInfo.uid),
                  3, false);
            }
          }

          if (!seatInfo.maiXuSeat) {
            updateVideoVisible(seatInfo.uid, seatInfo.micOpened);
          }
        }

        break;
      case 103:
        updateVideoVisible(seatInfo.uid, seatInfo.micOpened);
        break;
      default:
        break;
    }

    // Applies to any seat type whose info carries screen share capture dimensions.
    if (seatInfo.screenShareInfo != null) {
      ILiveRoomManager.getContext().setScreenShareSize(String.valueOf(seatInfo.uid),
          seatInfo.screenShareInfo.captureWidth,
          seatInfo.screenShareInfo.captureHeight);
    }

    // 将该麦位的麦克风权限告知监听者
    for (MicAuthChange change : micAuthChanges) {
      change.onMicAuthChanged(seatInfo.uid, seatInfo.audioRight);
    }
  }

  @Override
  public void reset() {
    LogP0.info("onEnteredAVRoom");
    // Re-entering the room recomputes the role from the current slots.
    onStageChanged();
  }

  private void openVideoView(long uid, int seatNo, boolean audioOpen, boolean videoOpen) {
    // Writes the uid into the slot, replacing any previous value, and tells every video-view
    // listener about the new uid.
    if (seatNo < seatUids.size()) {
      seatUids.set(seatNo, (uid));
      LogP0.info("通知onOpenVideoView uid==" + uid);
      Iterator<VideoViewListener> it = videoViewListeners.iterator();
      while (it.hasNext()) {
        VideoViewListener listener = it.next();
        listener.onVideoViewAdded(uid);
      }
    } else {
      logger.error("why you open this video, it not in seatList");
    }
  }

  private void notifyExtraTypeChanged(int seatNo) {
    // Listeners are told about the uid before the slot is reset to noUid; an already empty slot
    // reports -1.
    if (seatNo < seatUids.size()) {
      long closedUid = seatUids.get(seatNo);
      LogP0.info("通知closeVideoView uid==" + closedUid);
      Iterator<VideoViewListener> it = videoViewListeners.iterator();
      while (it.hasNext()) {
        VideoViewListener listener = it.next();
        listener.onVideoViewRemoved(closedUid);
      }
      seatUids.set(seatNo, noUid);
    } else {
      logger.error("no one in seat: {}", seatNo);
    }
  }


  /**
   * 根据麦位上的用户情况，判断自己的视频流配置
   **/
  /**
   * 是否是排麦模式：模式2且排麦状态为1，与 ODRoom.isMultiSeatMode 相同。
   */
  boolean isMultiSeatMode() {
    // Both conditions are needed; mode 2 with any other sub-mode uses the size-provider path in
    // onStageChanged.
    return getMode() == 2 && getSubMode() == 1;
  }

  @Override
  protected void onStageChanged() {
    // Example: slots [self,0,-1,-1,-1,-1] give videoAtSeatCount 2 and selfIndex 0, because a slot
    // holding 0 counts as occupied.
    int videoAtSeatCount = 0;
    int selfIndex = -1;
    for (int i = 0; i < seatUids.size(); i++) {
      Long uid = seatUids.get(i);
      if (uid.equals(selfUid)) {
        selfIndex = i;
      }
      if (!uid.equals(noUid)) {
        videoAtSeatCount++;
      }
    }


    // In mode 2 the role only changes while the local user holds a slot; in other modes it is
    // recomputed even with selfIndex -1.
    if (getMode() != 2 || selfIndex != -1) {
      AVController.AVRole newAvRole;
      if (isMultiSeatMode()) {
        // Multi-seat mode implies mode 2, so selfIndex is a real slot here. Example: count 2,
        // selfIndex 0 gives biggest; selfIndex 1 gives smallest192144.
        newAvRole = notifyUnknownMode(videoAtSeatCount, selfIndex);
      } else {
        newAvRole = ODVideoSizeConfigProvider
            .getAVRole(videoAtSeatCount, selfIndex);
      }
      LogP0.info("refreshSelfAVRole  changeAndSaveRole：" + newAvRole.name());
      switchAvRole(newAvRole);
      notifyObservers();
    }
  }

  /**
   * Maps occupied slot count and the local slot to a role: one or zero gives biggest; two favours
   * slot 0 with biggest; three or four favour slot 0 with midbiggest; every other slot gets
   * smallest192144. Five or six occupied slots, which seatUids allows, reach the default branch
   * and throw.
   */
  public static AVController.AVRole notifyUnknownMode(int videoAtStageCount, int selfIndex) {
    AVController.AVRole newAvRole;
    switch (videoAtStageCount) {
      case 0:
      case 1:
        newAvRole = AVController.AVRole.biggest;
        break;
      case 2:
        newAvRole = selfIndex == 0 ? AVController.AVRole.biggest
            : AVController.AVRole.smallest192144;
        break;
      case 3: {
        boolean isFirstSeat = selfIndex == 0;
        newAvRole = isFirstSeat ? AVController.AVRole.midbiggest
            : AVController.AVRole.smallest192144;
      }
      break;
      case 4:
        newAvRole = selfIndex == 0 ? AVController.AVRole.midbiggest
            : AVController.AVRole.smallest192144;
        break;
      default:
        throw new UnsupportedOperationException("不支持" + videoAtStageCount + "个视频");
    }
    return newAvRole;
  }


  @Override
  protected void switchAvRole(AVController.AVRole newRole) {
    // With no room-manager context the previous role is kept.
    if (ILiveRoomManager.getContext() == null) {
      return;
    }
    avRole = newRole;
  }

  private void notifyObservers() {
    if (ILiveRoomManager.getContext() == null) {
      return;
    }
    // Only logs the chosen role and its width and height; no listener is called.
    if (logger.isDebugEnabled()) {
      logger.debug(
          "通知自己的视频尺寸为" + "" + avRole.name() + " 流控分辨率为 width==" + avRole.getWidth()
              + " height==" + avRole.getHeight());
    }
  }

  private void handleChiefSeat(SeatInfo seatInfo) {
    switch (seatInfo.seatType) {
      case 101: {
        // videoRight drives camera, screen share and media file permission together for video
        // seats.
        if (seatInfo.videoRight) {

          allowCameraPlay(new long[]{seatInfo.uid});
          allowScreenSharePlay(new long[]{seatInfo.uid});
          allowMediaFilePlay(new long[]{seatInfo.uid});

        } else {
          disallowCameraPlay(new long[]{seatInfo.uid});
          disallowScreenSharePlay(new long[]{seatInfo.uid});
          disallowMediaFilePlay(new long[]{seatInfo.uid});
        }

        // Video-seat audio follows audioRight only in mode 2 and only for non-maiXu seats;
        // otherwise audio is left as it was.
        if (getMode() == 2 && !seatInfo.maiXuSeat) {
          if (seatInfo.audioRight) {
            allowAudioPlay(new long[]{seatInfo.uid});
          } else {
            disallowAudioPlay(new long[]{seatInfo.uid});
          }
        }
      }
      break;
      case 103: {
        // Audio seats (103) follow audioRight in any mode.
        if (seatInfo.audioRight) {
          allowAudioPlay(new long[]{seatInfo.uid});
        } else {
          disallowAudioPlay(new long[]{seatInfo.uid});
        }
      }
      break;
      default: {
      }
      break;
    }
  }

  /**
   * 音频麦 和 视频麦(除maixu)要监听麦克风状态，麦序视频麦 还要监听标志位 landscape
   */
  private void updateVideoVisible(long uid, boolean micOpened) {

    IODAV iodav = ODCore.getODAV();
    if (iodav == null) {
      return;
    }

    SeatInfo firstSeat = getFirstSeat();
    // In multi-seat mode the first seat's user in portrait always gets true; in landscape, and for
    // everyone else, micOpened is passed.
    if (firstSeat != null && isMultiSeatMode() && uid == firstSeat.uid) {
      if (!firstSeat.landscape) {
        iodav.getUserInfoProvider().a(uid, true);
      } else {

        iodav.getUserInfoProvider().a(uid, micOpened);
      }
    } else {
      iodav.getUserInfoProvider().a(uid, micOpened);
    }


    // The long uid is compared with the unboxed slot 0 value, so this also matches uid 0 or -1
    // when slot 0 holds that.
    if (uid == seatUids.get(0)) {
      firstSeatMuted = micOpened;
    }

    handleOffStageSeq();
  }

  private void handleOffStageSeq() {
    // Calls during a delay return without touching the tip; the posted runnable reruns this once
    // the delay ends.
    if (delaying) {
      return;
    }

    // Example: a user lands on a video seat in mode 2, pendingDelay becomes true, this call posts
    // the rerun and returns, and the tip is computed about 1000 ms later.
    if (pendingDelay) {
      pendingDelay = false;
      delaying = true;

      mainHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          delaying = false;
          handleOffStageSeq();
        }
      }, 1000);

      return;
    }

    // 第一个麦序上有人
    long firstUid = seatUids.get(0);
    // A slot holding 0 counts as empty here because onSeatsAdded fills slots with uid 0.
    // refreshSelfAVRole still counts such slots as occupied.
    boolean firstOccupied = firstUid != noUid && firstUid != 0;

    // Counts slots that are not noUid, so slots holding 0 count here too.
    int videoSeatOccupiedCount = 0;
    for (int i = 0; i < seatUids.size(); i++) {
      if (!seatUids.get(i).equals(noUid)) {
        videoSeatOccupiedCount++;
      }
    }

    // 混开模式下至少一个麦序上有人，否则只有一个麦序上有人
    boolean multiOccupied = isMultiSeatMode() ? videoSeatOccupiedCount >= 1
        : videoSeatOccupiedCount == 1;
    SeatInfo seatInfo = getFirstSeat();
    // The tip shows only with a real uid in slot 0, the occupancy rule met, firstSeatMuted false
    // and a portrait first seat in stage info; every other case hides it. A null listener skips
    // both.
    if (firstOccupied && multiOccupied && !firstSeatMuted
        && seatInfo != null && !seatInfo.landscape) {
      if (biggestVideoMicOffTipListener != null) {
        biggestVideoMicOffTipListener.onMicOffTip(true);
      }
    } else {
      if (biggestVideoMicOffTipListener != null) {
        biggestVideoMicOffTipListener.onMicOffTip(false);
      }
    }
  }


  private void allowCameraPlay(long[] uid) {
    LogP0.info("设置业务允许UID==" + Arrays.toString(uid) + "播放摄像头视频");
    // Each uid becomes its decimal string before the request.
    String[] uids = new String[uid.length];
    for (int i = 0; i < uid.length; i++) {
      uids[i] = Long.toString(uid[i]);
    }
    // Requests camera streams for these uids from the room manager.
    ILiveRoomManager.getContext().requestVideoStreams(uids);
  }

  private void disallowCameraPlay(long[] uid) {
    LogP0.info("设置业务不再允许UID==" + Arrays.toString(uid) + "播放摄像头视频");
    String[] uids = new String[uid.length];
    for (int i = 0; i < uid.length; i++) {
      uids[i] = Long.toString(uid[i]);
    }
    ILiveRoomManager.getContext().cancelVideoStreams(uids);
  }

  private void allowScreenSharePlay(long[] uid) {
    LogP0.info("设置业务允许UID==" + Arrays.toString(uid) + "播放屏幕分享视频");
    String[] uids = new String[uid.length];
    for (int i = 0; i < uid.length; i++) {
      uids[i] = Long.toString(uid[i]);
    }
  }

  private void disallowScreenSharePlay(long[] uid) {
    LogP0.info("设置业务不再允许UID==" + Arrays.toString(uid) + "播放屏幕分享视频");
    String[] uids = new String[uid.length];
    for (int i = 0; i < uid.length; i++) {
      uids[i] = Long.toString(uid[i]);
    }
  }

  private void allowMediaFilePlay(long[] uid) {
    LogP0.info("设置业务允许UID==" + Arrays.toString(uid) + "播放媒体文件视频");
    String[] uids = new String[uid.length];
    for (int i = 0; i < uid.length; i++) {
      uids[i] = Long.toString(uid[i]);
    }
  }

  private void disallowMediaFilePlay(long[] uid) {
    LogP0.info("设置业务不再允许UID==" + Arrays.toString(uid) + "播放媒体文件视频");
    String[] uids = new String[uid.length];
    for (int i = 0; i < uid.length; i++) {
      uids[i] = Long.toString(uid[i]);
    }
  }

  private void allowAudioPlay(long[] uid) {
    LogP0.info("设置业务允许UID==" + Arrays.toString(uid) + "播放音频");
    String[] uids = new String[uid.length];
    for (int i = 0; i < uid.length; i++) {
      uids[i] = Long.toString(uid[i]);
    }
    // Requests audio streams for these uids.
    ILiveRoomManager.getContext().requestAudioStreams(uids);
  }

  private void disallowAudioPlay(long[] uid) {
    LogP0.info("设置业务不再允许UID==" + Arrays.toString(uid) + "播放音频");
    String[] uids = new String[uid.length];
    for (int i = 0; i < uid.length; i++) {
      uids[i] = Long.toString(uid[i]);
    }
    // Cancels audio streams for these uids.
    ILiveRoomManager.getContext().cancelAudioStreams(uids);
  }


  @Override
  public void sendMicStatusReport(MicStatusReportReq req) {
    // The report is sent only while dating or on stage; otherwise it is dropped with a debug log.
    if (isDating() || isSelfOnStage()) {
      if (logger.isDebugEnabled()) {
        logger.debug(
            "上报音视频状态.isSelfOnStageWithTypeAudio()==" + isDating()
                + " isSelfOnStageWithTypeVideo()==" + isSelfOnStage());
      }
      // The request is serialized with protobuf nano and sent as command 10113.
      byte[] micStatusReqBuf = MessageNano.toByteArray(req);
      ODCSChannel
          .sendMessage(micStatusReqBuf, 10113,
              new ODCSChannel.Sink() {
                @Override
                public boolean onError(byte[] data, byte[] extInfo, int nCmd, int nErrorCode,
                    String sErrorMsg) {
                  // Error code 0 in onError is handled as success: the response is parsed and its
                  // roomStageSeqInfo is stored in the default room's stage info.
                  if (nErrorCode == 0) {
                    try {
                      MicStatusReportRsp rspBody = MicStatusReportRsp
                          .parseFrom(data);
                      IODRoom roomImpl = ODRoom.getDefaultRoom();
                      if (roomImpl != null) {
                        IODDatingList datingList = roomImpl.getDatingList();
                        if (datingList != null) {
                          datingList.getStageInfo()
                              .setData(rspBody.roomStageSeqInfo);
                        }
                      }
                    } catch (InvalidProtocolBufferNanoException e) {
                      // A malformed response is logged and stage info is left unchanged.
                      LogP0.error("上报音视频设备状态回包解包失败");
                    }
                  } else {
                    LogP0.error(
                        "上报音视频设备状态异常.nCmd==" + nCmd + " nErrorCode==" + nErrorCode
                            + " sErrorMsg==" + sErrorMsg);
                  }
                  // Both callbacks return false after handling.
                  return false;
                }

                @Override
                public boolean onFailure(byte[] bytes, int i) {
                  return false;
                }
              });
    } else {
      if (logger.isDebugEnabled()) {
        logger.debug("自己不在音视频座位上,忽略上报音视频状态操作.");
      }
    }
  }

  /**
   * A HashSet, so the same video-view listener is held and notified only once.
   */
  private Set<VideoViewListener> videoViewListeners = new HashSet<>();
  private BiggestVideoMicOffTipListener biggestVideoMicOffTipListener;

  /**
   * A list, so a listener added twice is notified twice and each remove drops one occurrence.
   */
  private List<MicAuthChange> micAuthChanges = new ArrayList<>();

  @Override
  public void addVideoViewListener(VideoViewListener listener) {
    videoViewListeners.add(listener);
  }

  @Override
  public void removeVideoViewListener(VideoViewListener listener) {
    videoViewListeners.remove(listener);
  }

  /**
   * Returns element 0 of the kernel room's stage info, or null when the room, dating list, stage
   * info or its data is missing or empty. This reads stage info, not seatUids, so the two may name
   * different users.
   */
  private SeatInfo getFirstSeat() {
    IODRoom room = ODKernel.getRoom();
    if (room != null && room.getDatingList() != null) {
      RoomStageInfo roomStageInfo = room.getDatingList().getStageInfo();
      if (roomStageInfo != null) {
        if (roomStageInfo.getData() != null && roomStageInfo.getData().size() > 0) {
          return roomStageInfo.getData().get(0);
        }
      }
    }
    return null;
  }


  @Override
  public void addMicAuthListener(MicAuthChange micAuthListener) {
    micAuthChanges.add(micAuthListener);
  }

  @Override
  public void removeMicAuthListener(MicAuthChange micAuthListener) {
    micAuthChanges.remove(micAuthListener);
  }
}
