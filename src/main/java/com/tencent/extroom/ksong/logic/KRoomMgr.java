/*
 * Runs a karaoke room's stage flow. initManagers looks up six services by name and wraps them in
 * accompaniment, link-mic, AV, mic-list, admin and status managers; five of these get one of the
 * callback objects defined here. Those callbacks turn link-mic pushes, AV frame and failure
 * results, accompaniment ends, admin list updates and status changes into changes on the shared
 * room provider (link-mic user, rank) and into numeric UI events sent to uiEventListener. The
 * other shared state is the screen rectangle captured in initManagers and the streamDownloading
 * flag. initManagers must run before setUIEventListener, release or any callback, because those
 * use the managers directly. release tears the managers down, then ends any stage or download that
 * is still live.
 */
package com.tencent.extroom.ksong.logic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.extroom.R;
import com.tencent.extroom.ksong.service.basicservice.interfaces.IAccompanyService;
import com.tencent.extroom.ksong.service.basicservice.interfaces.IKAdminService;
import com.tencent.extroom.ksong.service.basicservice.interfaces.ILinkMicService;
import com.tencent.extroom.ksong.service.basicservice.interfaces.IListOperationService;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.KLinkMicUserInfo;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.LyricSyncInfo;
import com.tencent.extroom.ksong.service.logic.AVMgr.KRoomAVManager;
import com.tencent.extroom.ksong.service.logic.accompanymgr.AccompanyMgr;
import com.tencent.extroom.ksong.service.logic.accompanymgr.IAccompanyEvent;
import com.tencent.extroom.ksong.service.logic.adminmgr.AdminMgr;
import com.tencent.extroom.ksong.service.logic.adminmgr.KAdmRoomMsg;
import com.tencent.extroom.ksong.service.logic.kroomstatus.IKRoomStatusEvent;
import com.tencent.extroom.ksong.service.logic.kroomstatus.KRoomStatusMgr;
import com.tencent.extroom.ksong.service.logic.linkmicmgr.ILinkMicMgrEvent;
import com.tencent.extroom.ksong.service.logic.linkmicmgr.LinkMicMgr;
import com.tencent.extroom.ksong.service.logic.miclistmgr.MicListMgr;
import com.tencent.extroom.ksong.util.KsongUtil;
import com.tencent.extroom.room.service.ExtRoomEventInfo;
import com.tencent.extroom.room.service.IExtRoomService;
import com.tencent.extroom.room.service.basicservice.BaseServiceCenter;
import com.tencent.extroom.room.service.basicservice.IMicAVService;
import com.tencent.extroom.room.service.basicservice.IProtoRspCallback;
import com.tencent.extroom.room.service.basicservice.interfaces.IRoomStatusService;
import com.tencent.extroom.room.service.logic.BaseFlowControl;
import com.tencent.extroom.room.service.logic.IManager;
import com.tencent.extroom.room.service.logic.avmgr.AVRoomStatusController;
import com.tencent.extroom.room.service.logic.avmgr.IAVEvent;
import com.tencent.extroom.room.service.logic.roomstatus.IRoomStatusProvider;
import com.tencent.extroom.roomframework.common.event.ExtRoomEvent;
import com.tencent.extroom.util.ReportUtils;
import com.tencent.hy.common.utils.SharePreferenceUtil;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.utils.TimeUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.misc.ui.UIUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Implements ThreadCenter.HandlerKeyable so delayed UI tasks can be keyed to this instance;
 * showVideoTask is posted and removed under this key, and ThreadCenter.clear(this) in release
 * drops every task still pending.
 */
public class KRoomMgr extends BaseFlowControl implements ThreadCenter.HandlerKeyable {

    /**
     * The six manager fields below stay null until initManagers builds them; most methods here use
     * them without a null check.
     */
    private LinkMicMgr linkMicMgr;

    private KRoomAVManager avManager;

    private AccompanyMgr accompanyMgr;

    private MicListMgr micListMgr;

    private AdminMgr adminMgr;

    private KRoomStatusMgr statusMgr;

    /**
     * The four screen edges are in pixels. initManagers sets them to the full screen width and the
     * visible activity window height, and release zeroes them. Every Rect passed to the AV manager
     * is built from these values.
     */
    private int screenLeft;

    private int screenRight;

    private int screenTop;

    private int screenBottom;

    /**
     * Set to true once onStartDownloadAv starts a download. showVideo only shows audience lyrics
     * while this flag is true.
     */
    private boolean streamDownloading = false;

    public KRoomMgr(BaseServiceCenter serviceCenter, IRoomStatusProvider roomProvider) {
        // Only hands both arguments to BaseFlowControl; no manager exists until initManagers is
        // called.
        super(serviceCenter, roomProvider);
    }

    /**
     * Receives status outcomes from the status manager built in initManagers and maps them onto
     * accompaniment, AV and stage actions. roomProvider is cast to IRoomStatusProvider throughout
     * this class, so the provider given to the constructor must implement it.
     */
    private IKRoomStatusEvent roomStatusEvent = new IKRoomStatusEvent() {
        @Override
        public void onStatusRequestFailed() {
            LogUtil.e("KRoomMgr", "onGetStatusFailed-----");
            // After a failed status request during a live session, the code resumes from what is
            // already stored. Rank 3 with a network resumes the anchor accompaniment. Otherwise,
            // if lyric sync info exists, the audience accompaniment resumes from it. With no live
            // session, nothing happens.
            if (((IRoomStatusProvider) roomProvider).isLive()) {
                if (((IRoomStatusProvider) roomProvider).getRank() == 3 && NetworkUtil.isNetworkAvailable()) {
                    accompanyMgr.resumeAnchorAccompany();
                } else if (hasLyricInfo()) {
                    LyricSyncInfo lyricSyncInfo = ((IRoomStatusProvider) roomProvider).getLinkMicUser().lyricSyncInfo;
                    accompanyMgr.resumeAudienceAccompany(((IRoomStatusProvider) roomProvider).getLinkMicUser().songInfo,
                            lyricSyncInfo.songLength, lyricSyncInfo.audioTs, lyricSyncInfo.lyricsOffset);
                }
            }
        }

        @Override
        public void onLinkMicUserChanged(KLinkMicUserInfo kLinkMicUserInfo) {
            LogUtil.e("KRoomMgr", "onNotifyUserOnStage----");
            // Uses the same path as onAskUpStage, so repeated pushes from either source are
            // filtered in handleUserStagePush.
            handleUserStagePush(kLinkMicUserInfo);

        }

        @Override
        public void onSelfLinkMic() {
            // Leaves the stage as an abnormal exit; downStage(false) only logs the outcome.
            downStage(false);
        }

        @Override
        public void onStartDownloadAv() {
            LogUtil.e("KRoomMgr", "onStartDownloadStream-------");
            // Does nothing before initManagers has built the AV manager. Event 4096 with type 0
            // reaches the UI before the download starts, and the download targets the current
            // link-mic user's uid as a string.
            if (avManager != null) {
                streamDownloading = true;
                ExtRoomEventInfo extRoomInfo = ExtRoomEventInfo.obtain();
                extRoomInfo.eventType = 0;
                extRoomInfo.eventMessage = "success";
                if (null != uiEventListener) {
                    LogUtil.e("KRoomMgr", "onStartDownloadStream---mUICallback is NOT NULL!");
                    uiEventListener.onUiEvent(4096, extRoomInfo);
                }

                Rect showRect = new Rect(screenLeft, screenTop, screenRight, screenBottom);
                avManager.startDownloadMic(
                        String.valueOf(((IRoomStatusProvider) roomProvider).getLinkMicUser().uid), showRect);
            }
        }

        @Override
        public void onStopAv() {
            LogUtil.e("KRoomMgr", "onStopDownloadStream-----");
            if (accompanyMgr != null) {
                accompanyMgr.closeAccompany();
            }
            ((IRoomStatusProvider) roomProvider).setLinkMicUser(KLinkMicUserInfo.instance);
            if (avManager != null)
                avManager.stopAvLinkMic(((IRoomStatusProvider) roomProvider).getLinkMicUser().uid,
                        IMicAVService.LINKMIC_ORIENTION.DOWNLOAD);


        }

        @Override
        public void onNetworkChanged(boolean isClosed) {
            LogUtil.e("KRoomMgr", "onNetworkChanged , isClosed = " + isClosed);
            // When the network is lost, the toast shows only if isReady is false, and the
            // accompaniment pauses. On recovery, handleNetworkRecovery decides what to resume or
            // rebuild.
            if (isClosed) {
                if (!roomProvider.isReady()) {
                    UIUtil.showToast(AppRuntime.getContext().getString(R.string.ksong_network_closed), false, 0);
                }
                if (accompanyMgr != null) {
                    accompanyMgr.pauseAccompany();
                }
            } else {
                handleNetworkRecovery();
            }
        }

        @Override
        public void onBackground() {
            LogUtil.e("KRoomMgr", "onBackground-------");
            SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(AppRuntime.getContext(),
                    "saveUser");
            // Playback pauses when the local user is at rank 3, or when the saved
            // isPauseAVPlayBackground_key preference is false, which is its default. Only a user
            // below rank 3 with that preference set to true keeps playing in the background.
            if (((IRoomStatusProvider) roomProvider).getRank() == 3 || !sharePreferenceUtil.getPreferences().
                    getBoolean("isPauseAVPlayBackground_key", false)) {
                LogUtil.e("KRoomMgr", "onBackground-------cur is Linking, will pause accompany and video");
                if (accompanyMgr != null) {
                    accompanyMgr.pauseAccompany();
                }
                if (avManager != null) {
                    avManager.pauseVideo(((IRoomStatusProvider) roomProvider).getLinkMicUser().uid);
                }
            }
        }

        @Override
        public void onForeground() {
            LogUtil.e("KRoomMgr", "onForeground-------,will resume video");
            // Video resumes only during a live session. The anchor accompaniment resumes only when
            // shouldResumeAccompany holds, and the audience accompaniment is not resumed here.
            if (((IRoomStatusProvider) roomProvider).isLive()) {
                if (avManager != null) {
                    avManager.resumeVideo();
                }
            }
            if (shouldResumeAccompany()) {
                LogUtil.e("KRoomMgr", "onForeground-------,will resume owner accompany");
                accompanyMgr.resumeAnchorAccompany();
            }
        }

        @Override
        public void onCallIn() {
            LogUtil.e("KRoomMgr", "onCallIn-------");
            // A call pauses the current link-mic user's video and the accompaniment, but only
            // while a session is live; onCallOff reverses this the same way onForeground does.
            if (((IRoomStatusProvider) roomProvider).isLive()) {
                LogUtil.e("KRoomMgr", "Has user LinkMicing, will pause video and accompany");
                if (avManager != null) {
                    avManager.pauseVideo(((IRoomStatusProvider) roomProvider).getLinkMicUser().uid);
                }
                if (accompanyMgr != null) {
                    accompanyMgr.pauseAccompany();
                }
            }
        }

        @Override
        public void onCallOff() {
            LogUtil.e("KRoomMgr", "onCallOFF-------,will resume video");
            if (((IRoomStatusProvider) roomProvider).isLive()) {
                if (avManager != null) {
                    avManager.resumeVideo();
                }
            }
            if (shouldResumeAccompany()) {
                LogUtil.e("KRoomMgr", "onCallOFF-------,will resume owner accompany");
                accompanyMgr.resumeAnchorAccompany();
            }
        }

        @Override
        public void onSyncLyric() {
            LogUtil.e("KRoomMgr", "onSyncLyricByStatusUpdate");
            // Rank 3 is excluded, so this resync only applies to the audience side and needs a
            // live session and stored lyric info.
            if (((IRoomStatusProvider) roomProvider).getRank() != 3
                    && ((IRoomStatusProvider) roomProvider).isLive() && hasLyricInfo()) {
                LyricSyncInfo lyricSyncInfo = ((IRoomStatusProvider) roomProvider).getLinkMicUser().lyricSyncInfo;
                accompanyMgr.resumeAudienceAccompany(((IRoomStatusProvider) roomProvider).getLinkMicUser().songInfo,
                        lyricSyncInfo.songLength, lyricSyncInfo.audioTs, lyricSyncInfo.lyricsOffset);
            }
        }
    };

    /**
     * Guards the lyric dereference in the audience resume paths: both the link-mic user and its
     * lyricSyncInfo must be non-null.
     */
    private boolean hasLyricInfo() {
        return ((IRoomStatusProvider) roomProvider).getLinkMicUser() != null
                && ((IRoomStatusProvider) roomProvider).getLinkMicUser().lyricSyncInfo != null;
    }

    /**
     * True only at rank 3 with a network and a built accompaniment manager; callers rely on this
     * null check before calling resumeAnchorAccompany.
     */
    private boolean shouldResumeAccompany() {
        return ((IRoomStatusProvider) roomProvider).getRank() == 3 && NetworkUtil.isNetworkAvailable()
                && accompanyMgr != null;
    }

    /**
     * Runs when the network comes back. The anchor accompaniment resumes at rank 3 only if isReady
     * is false. The rest acts only when the AV room is not ready and its retry status is FAILED. A
     * rank-3 user then goes down stage and gets a dialog. Anyone else drops the link-mic user, the
     * accompaniment and any live download, refreshing the preview first for mic index 1 or 2. In
     * both cases the AV room is entered again.
     */
    private void handleNetworkRecovery() {
        if (!roomProvider.isReady()) {
            KsongUtil.showFreeFlowTip();
        }
        if (accompanyMgr != null && !roomProvider.isReady()
                && ((IRoomStatusProvider) roomProvider).getRank() == 3) {
            LogUtil.e("KRoomMgr", "onNetworkChanged----Network Recovery, LinkMicUser resume Accompany");
            accompanyMgr.resumeAnchorAccompany();
        }
        // avManager is used here without a null check, so this path needs initManagers to have
        // run.
        if (!avManager.isAVReady()) {
            if (avManager.getRetryStatus() == AVRoomStatusController.AVRoomRetryStatus.FAILED) {
                LogUtil.e("KRoomMgr", "onNetworkChanged----Network Recovery, AVRoom is Exit and retry " +
                        "Failed, will ReEnterAVRoom");
                if (((IRoomStatusProvider) roomProvider).getRank() == 3) {
                    downStage(false);
                    this.linkMicMgr.showDialog("已恢复连接，请重新点歌");
                } else {
                    if (((IRoomStatusProvider) roomProvider).getMicIndex() == 2 ||
                            ((IRoomStatusProvider) roomProvider).getMicIndex() == 1) {
                        avManager.refreshPreview();
                    }
                    ((IRoomStatusProvider) roomProvider).setLinkMicUser(KLinkMicUserInfo.instance);
                    if (accompanyMgr != null) {
                        accompanyMgr.closeAccompany();
                    }
                    if (((IRoomStatusProvider) roomProvider).isLive()) {
                        avManager.stopAvLinkMic(((IRoomStatusProvider) roomProvider).getLinkMicUser().uid,
                                IMicAVService.LINKMIC_ORIENTION.DOWNLOAD);
                    }
                }
                avManager.reAVEnterRoom();
            }
        }
    }

    /*处理上麦推送*/
    private void handleUserStagePush(KLinkMicUserInfo kLinkMicUserInfo) {

        // Pushes with no user or no song are dropped before anything is logged or stored.
        if (kLinkMicUserInfo == null || kLinkMicUserInfo.songInfo == null) {
            return;
        }

        LogUtil.e("KRoomMgr", "handleNotifyUserStagePush---uid = " + kLinkMicUserInfo.uid);
        KLinkMicUserInfo curLinkMicUser = ((IRoomStatusProvider) roomProvider).getLinkMicUser();

        if (curLinkMicUser.songInfo != null) {
            LogUtil.e("KRoomMgr", "handleNotifyUserStagePush, curLinkMicUser:uid="
                    + curLinkMicUser.uid + ",start_time=" + curLinkMicUser.startTime
                    + curLinkMicUser.songInfo.toString());
        } else {
            LogUtil.e("KRoomMgr", "handleNotifyUserStagePush----curLinkMicUser, songInfo is NULL!!!");
        }

        LogUtil.e("KRoomMgr", "handleNotifyUserStagePush, kLinkMicUserInfo:uid="
                + kLinkMicUserInfo.uid + ",start_time=" + kLinkMicUserInfo.startTime
                + kLinkMicUserInfo.songInfo.toString());

        // A push for the same user and song counts as a repeat unless the earlier attempt is
        // marked Failed. Both downStageWithCallback without network and a failed confirm can set
        // that state, so a repeated push can retry after a failure.
        if (curLinkMicUser.isSameUserSong(kLinkMicUserInfo)
                && curLinkMicUser.upStageState != KLinkMicUserInfo.UserUpStageState.Failed) {
            LogUtil.e("KRoomMgr", "handleNotifyUserStagePush------push repeat, Return!!!");
            //received msg repeatedly. just return.
            return;
        } else {
            // For the local user, rank becomes 2 and the pushed user is stored. startTime is in
            // seconds and server time in milliseconds. For example, startTime 1000 with server
            // time 1011000 ms gives 1011 - 1000 = 11 > 10, so the stage is dropped; within 10
            // seconds, event 4105 asks the UI instead. A push for another user only raises event
            // 4115.
            if (UserManager.getInstance().getCurrentUser().uin == kLinkMicUserInfo.uid) {
                ((IRoomStatusProvider) roomProvider).setRank(2);
                ((IRoomStatusProvider) roomProvider).setLinkMicUser(kLinkMicUserInfo);
                //is current user, ask if confirm online
                if (TimeUtil.getServerCurTime() / 1000 - kLinkMicUserInfo.startTime > 10) {
                    LogUtil.e("KRoomMgr", "handleNotifyUserStagePush----timeout,downstage");
                    downStage(false);
                } else {
                    askUserIfOnStage2(kLinkMicUserInfo);
                }
            } else {
                if (uiEventListener != null) {
                    uiEventListener.onUiEvent(4115, null);

                }
            }
        }
    }

    /**
     * Shared by onUserBanned and onForbidLinkMic. A pending delayed showVideo is cancelled first
     * so it cannot run against the cleared link-mic user. The role is read before the reset and
     * used for the upload stop. For the local user, rank drops to 0 and event 4114 fires. For
     * others, event 4098 carries the link-mic user read after the reset, which is the empty
     * instance, and the download for userId stops.
     */
    private void handleKickoutOrForbid(long userId) {
        ThreadCenter.removeUITask(this, showVideoTask);

        accompanyMgr.closeAccompany();

        /*  防止操作 roomProvider.setLinkMicUser 之后的主播状态不对，所以提前存一下主播身份*/
        int originOwnerShip = ((IRoomStatusProvider) roomProvider).getRole();
        ((IRoomStatusProvider) roomProvider).setLinkMicUser(KLinkMicUserInfo.instance);

        if (UserManager.getInstance().getCurrentUser().uin == userId) {
            LogUtil.e("KRoomMgr", "Self DownStage By Kickout or Forbid, Will Stop UPLOAD AV");
            ((IRoomStatusProvider) roomProvider).setRank(0);
            if (uiEventListener != null) {
                ExtRoomEventInfo extRoomEventInfo = ExtRoomEventInfo.obtain();
                uiEventListener.onUiEvent(4114, extRoomEventInfo);
            }
            avManager.stopAvLinkMic(userId,
                    IMicAVService.LINKMIC_ORIENTION.UPLOAD, originOwnerShip);
        } else {
            LogUtil.e("KRoomMgr", "User DownStage By Kickout or Forbid, Will Stop DOWNLOAD AV");
            ExtRoomEventInfo extra = ExtRoomEventInfo.obtain();
            extra.extras.put("userinfo", ((IRoomStatusProvider) roomProvider).getLinkMicUser());
            if (uiEventListener != null) {
                uiEventListener.onUiEvent(4098, extra);
            }
            avManager.stopAvLinkMic(userId, IMicAVService.LINKMIC_ORIENTION.DOWNLOAD);
        }
    }

    /*用于回掉显示画面*/
    private void showVideo() {
        // Reached directly or through showVideoTask after the first downloaded frame. Nothing
        // happens while the link-mic user's uid is 0 or less. Video starts only for karaokeType 0
        // and is paused again at once during a call. Lyrics show once streamDownloading is true
        // and songLength is positive, and event 65537 is sent last.
        Rect showRect = new Rect(screenLeft, screenTop, screenRight, screenBottom);
        KLinkMicUserInfo linkMicUser = ((IRoomStatusProvider) roomProvider).getLinkMicUser();
        if (linkMicUser.uid > 0) {
            if (linkMicUser.karaokeType == 0) {
                avManager.startAvWithRect(((IRoomStatusProvider) roomProvider).getLinkMicUser().uid, showRect);
            }
            if (((IRoomStatusProvider) roomProvider).isInCall() && avManager != null) {
                avManager.pauseVideo(linkMicUser.uid);
            }
            if (streamDownloading && linkMicUser.lyricSyncInfo.songLength > 0) {
                accompanyMgr.showAudienceLyric(linkMicUser.songInfo, linkMicUser.uid,
                        linkMicUser.lyricSyncInfo.songLength, linkMicUser.lyricSyncInfo.audioTs,
                        linkMicUser.lyricSyncInfo.lyricsOffset);
            }
            if (null != uiEventListener) {
                uiEventListener.onUiEvent(65537, null);
            }
        }
    }

    /**
     * Must run before any other method. Any pending link-mic is cancelled with the room duration
     * before the managers are built, and the admin list fetch starts at once. statusMgr is created
     * last, after every manager its callback uses. The callback fields passed here are already
     * set, because field initialisers run during construction.
     */
    public void initManagers() {
        Activity activity = AppRuntime.getActivityMgr().getTopAliveActivity();
        // activity may be null. The context fallback only covers the width call; the visible
        // height is still read from activity.
        Context context = (activity != null) ? activity : AppRuntime.getContext();
        screenLeft = 0;
        screenRight = DeviceManager.getScreenWidth(context);
        screenTop = 0;
        screenBottom = DeviceManager.getActivityWindowVisibleHeight(activity);
        // Services are found by fixed names and cast without checks, so a service of another type
        // throws ClassCastException here.
        IRoomStatusService roomStatusService = (IRoomStatusService) serviceCenter.getServiceByName
                ("roomstatus");
        ILinkMicService linkMicService = (ILinkMicService) serviceCenter.getServiceByName
                ("klinkmic");
        IKAdminService adminService = (IKAdminService) serviceCenter.getServiceByName
                ("roomadmin");
        IMicAVService micAVService = (IMicAVService) serviceCenter.getServiceByName
                ("mediaplayer");
        IAccompanyService accompanyService = (IAccompanyService) serviceCenter.getServiceByName
                ("accompany");
        IListOperationService listOperationService = (IListOperationService) serviceCenter
                .getServiceByName("klistoperation");

        linkMicService.cancelLinkMic(roomProvider.getDuration());

        accompanyMgr = new AccompanyMgr(accompanyService, (IRoomStatusProvider) roomProvider, accompanyEvent);
        linkMicMgr = new LinkMicMgr(linkMicService, (IRoomStatusProvider) roomProvider, linkMicEvent);
        avManager = new KRoomAVManager(micAVService, (IRoomStatusProvider) roomProvider,
                avDownloadEvent, avUploadEvent);
        micListMgr = new MicListMgr(listOperationService, (IRoomStatusProvider) roomProvider);
        adminMgr = new AdminMgr(adminService, (IRoomStatusProvider) roomProvider, adminEvent);
        adminMgr.fetchAdminList();
        statusMgr = new KRoomStatusMgr((IRoomStatusProvider) roomProvider, roomStatusService, roomStatusEvent);
    }

    @Override
    public void setUIEventListener(IExtRoomService.OnUIEvent event) {
        // Hands the same listener to all six managers, so this must be called after initManagers.
        super.setUIEventListener(event);
        accompanyMgr.setUiEventListener(event);
        avManager.setUiEventListener(event);
        micListMgr.setUiEvent(event);
        adminMgr.setUiEventListener(event);
        linkMicMgr.setUiEvent(event);
        statusMgr.setUiEventListener(event);
    }

    public void release() {

        // Clears every task keyed to this object, including a pending showVideoTask, then releases
        // the managers and drops the listener before any stage exit below. While live, rank 3 goes
        // down stage and anyone else stops the download. Without a live session, rank 1 cancels
        // the pending application.
        screenLeft = screenTop = screenBottom = screenRight = 0;
        ThreadCenter.clear(this);

        accompanyMgr.release();
        avManager.destroy();
        micListMgr.release();
        adminMgr.release();
        linkMicMgr.release();
        statusMgr.clearUiEventListener();
        statusMgr.stop();
        uiEventListener = null;
        if (((IRoomStatusProvider) roomProvider).isLive()) {
            if (((IRoomStatusProvider) roomProvider).getRank() == 3) {
                downStage(false);
            } else {
                avManager.stopAvLinkMic(((IRoomStatusProvider) roomProvider).getLinkMicUser().uid,
                        IMicAVService.LINKMIC_ORIENTION.DOWNLOAD);
            }
        } else if (((IRoomStatusProvider) roomProvider).getRank() == 1) {
            //cancel the applied one.
            linkMicMgr.cancelApply(null);
        }
    }

    /**
     * Wrapper that ignores the result: the callback only logs success and does nothing on failure.
     * Only the end of the local user's own accompaniment passes true; every other caller passes
     * false.
     */
    void downStage(final boolean isNormal) {

        LogUtil.e("KRoomMgr", "downStage: isNormal:" + isNormal);

        downStageWithCallback(isNormal, new IProtoRspCallback.Result() {
            @Override
            public void onFailure() {
                //nothing done.
            }

            @Override
            public void onSuccess() {
                if (isNormal) {
                    LogUtil.e("KRoomMgr", "downStage: Normal end ! ");
                } else {
                    LogUtil.e("KRoomMgr", "downStage: unNormal end! ");
                }
            }
        });
    }

    /**
     * Without a network nothing is sent and result is not called. The link-mic user is marked
     * Failed, so handleUserStagePush stops filtering a repeat of the same push. A normal exit also
     * shows a toast when isReady is false. With a network, the role is read first, the
     * accompaniment closes, the stage-leave request goes out with result, and the upload for the
     * current link-mic user stops.
     */
    public void downStageWithCallback(boolean isNormal, IProtoRspCallback.Result result) {
        LogUtil.e("LinkMicMgr", "downStage");
        if (!NetworkUtil.isNetworkAvailable()) {
            LogUtil.e("KRoomMgr", "downStage----Network is Not Available");
            if (!((IRoomStatusProvider) roomProvider).isReady() && isNormal) {
                UIUtil.showToast("网络不可用，请检查你的网络设置", false, 0);
            }
            ((IRoomStatusProvider) roomProvider).getLinkMicUser().upStageState =
                    KLinkMicUserInfo.UserUpStageState.Failed;
            return;
        }
        int originOwnerShip = ((IRoomStatusProvider) roomProvider).getRole();
        accompanyMgr.closeAccompany();
        this.linkMicMgr.downStage2(result);
        avManager.stopAvLinkMic(((IRoomStatusProvider) roomProvider).getLinkMicUser().uid,
                IMicAVService.LINKMIC_ORIENTION.UPLOAD, originOwnerShip);
    }


    /**
     * Only raises event 4105 with an empty info object; the pushed user was already stored by the
     * caller and is not used here.
     */
    private void askUserIfOnStage2(KLinkMicUserInfo kLinkMicUserInfo) {
        LogUtil.e("KRoomMgr", "askUserIfOnStage()");

        ExtRoomEventInfo extra = ExtRoomEventInfo.obtain();
        if (uiEventListener != null) {
            LogUtil.e("KRoomMgr", "askUserIfOnStage: callback not null !");
            uiEventListener.onUiEvent(4105, extra);
        }

    }

    /**
     * Every accompaniment end raises 16385. Only the local user's own accompaniment ending at rank
     * 3 also raises 4116 and leaves the stage with isNormal true.
     */
    private IAccompanyEvent accompanyEvent = new IAccompanyEvent() {
        @Override
        public void onAccompanyStateChanged(boolean isOwnerAccompany) {
            LogUtil.e("KRoomMgr", "Accompany Play Finish");
            uiEventListener.onUiEvent(16385, null);
            if (isOwnerAccompany) {
                if (((IRoomStatusProvider) roomProvider).getRank() == 3) {
                    if (null != uiEventListener) {
                        uiEventListener.onUiEvent(4116, null);
                    }
                    downStage(true);
                }
            }
        }

        @Override
        public boolean onAccompanyRequest(long uin, String pushContactId, long pushTimeStamp) {
            LogUtil.e("KRoomMgr", "onPushValidCheck:" + uin);
            boolean pushValid = statusMgr.checkPushValid(uin, pushContactId, pushTimeStamp);
            return pushValid;
        }
    };

    private ILinkMicMgrEvent linkMicEvent = new ILinkMicMgrEvent() {

        // Receives the bytes obtained for going on stage and starts the upload with the role,
        // false, those bytes and the screen rect. The upload outcome arrives in avUploadEvent.
        @Override
        public void onRawData(int index, byte[] sight) {
            LogUtil.e("KRoomMgr", "mILinkMicMgrEvent: onSigGetSuccess()," + Arrays.toString(sight));
            Rect showRect = new Rect(screenLeft, screenTop, screenRight, screenBottom);
            avManager.startUploadMic(roomProvider.getRole(), false, sight, showRect);
        }

        // A failed request leaves the stage abnormally. As with every toast here, it shows only
        // when isReady is false.
        @Override
        public void onError(String msg) {
            LogUtil.e("KRoomMgr", "onSigGetFail: " + msg);

            downStage(false);
            if (!((IRoomStatusProvider) roomProvider).isReady()) {
                UIUtil.showToast("上麦失败，请检测你的网络设置", false, 0);
            }
        }

        @Override
        public void onConfirmResult(int result, String msg) {
            // A non-zero result is a failure and leaves the stage abnormally. Zero marks the
            // stored link-mic user Success, which keeps later repeats of the same push filtered.
            if (result != 0) {
                LogUtil.e("KRoomMgr", "onConfirmOnStageResult----上台失败，开始发送下台协议");
                downStage(false);
                if (!((IRoomStatusProvider) roomProvider).isReady()) {
                    UIUtil.showToast("上麦失败，请检测你的网络设置", false, 0);
                }
            } else {
                ((IRoomStatusProvider) roomProvider).getLinkMicUser().upStageState =
                        KLinkMicUserInfo.UserUpStageState.Success;
            }
        }

        @Override
        public void onAskUpStage(KLinkMicUserInfo kLinkMicUserInfo) {
            LogUtil.e("KRoomMgr", "onNotifyUserStage:" + kLinkMicUserInfo.uid);
            handleUserStagePush(kLinkMicUserInfo);
        }

        @Override
        public void onUserUpStage(KLinkMicUserInfo kLinkMicUserInfo) {
            LogUtil.e("KRoomMgr", "onUserUpStage");
            if (kLinkMicUserInfo.songInfo != null) {
                // The song id and mid are joined with a dash for the event bus; for example,
                // songId 12 and mid abc give 12-abc. Event 12296 then carries the new user's uid
                // as adminuid.
                String songMid = kLinkMicUserInfo.songInfo.songId + "-" + kLinkMicUserInfo.songInfo.mid;
                EventCenter.post(new ExtRoomEvent(65537, songMid));

            }
            ExtRoomEventInfo extra = ExtRoomEventInfo.obtain();
            extra.eventMessage = "admin speaker stop";
            extra.eventType = 0;
            extra.extras.put("adminuid", kLinkMicUserInfo.uid);
            if(uiEventListener != null)
                uiEventListener.onUiEvent(12296, extra);
            // For another user, a local rank 3 drops to 0. Only if the uid differs from the stored
            // link-mic user is the new user stored, event 4096 sent and that uid downloaded, so a
            // repeat for the current singer does not restart the download.
            if (AppRuntime.getAccountInfo().getUid() == kLinkMicUserInfo.uid) {
                LogUtil.e("KRoomMgr", "New User is SELF, NOT PROCESS, Uid = " + kLinkMicUserInfo.uid);
            } else {

                if (((IRoomStatusProvider) roomProvider).getRank() == 3) {
                    ((IRoomStatusProvider) roomProvider).setRank(0);
                }

                if (kLinkMicUserInfo.uid != ((IRoomStatusProvider) roomProvider).getLinkMicUser().uid) {
                    LogUtil.e("KRoomMgr", "Has New User KSong, Uid = " + kLinkMicUserInfo
                            .uid);
                    ((IRoomStatusProvider) roomProvider).setLinkMicUser(kLinkMicUserInfo);
                    ExtRoomEventInfo extra1 = ExtRoomEventInfo.obtain();
                    extra1.extras.put("userinfo", kLinkMicUserInfo);
                    if (null != uiEventListener) {
                        uiEventListener.onUiEvent(4096, extra1);
                    }

                    Rect showRect = new Rect(screenLeft, screenTop, screenRight, screenBottom);
                    LogUtil.e("KRoomMgr", "onUserUpStagePush: userId:"
                            + ((IRoomStatusProvider) roomProvider).getMicIndex());
                    avManager.startDownloadMic(String.valueOf(kLinkMicUserInfo.uid),
                            showRect);
                }
            }
        }

        @Override
        public void onUserDownStage(KLinkMicUserInfo kLinkMicUserInfo) {
            LogUtil.e("KRoomMgr", "onDownStageBySelf User DOWN STAGE BY SELF");

            // The role is read and the link-mic user reset before the branch. The local upload
            // stop therefore uses the empty instance's uid but the original role. A local user
            // below rank 3 only gets the reset.
            accompanyMgr.closeAccompany();

             /*  防止操作 roomProvider.setLinkMicUser 之后的主播状态不对，所以提前存一下主播身份*/
            int originOwnerShip = ((IRoomStatusProvider) roomProvider).getRole();
            ((IRoomStatusProvider) roomProvider).setLinkMicUser(KLinkMicUserInfo.instance);
            if (UserManager.getInstance().getCurrentUser().uin == kLinkMicUserInfo.uid) {
                //当前是上传，则关闭上传视频。否则关闭下载视频
                if (((IRoomStatusProvider) roomProvider).getRank() == 3) {
                    LogUtil.e("KRoomMgr", "onDownStageBySelf----DownStage User is Self, is "
                            + "Downed By Server for owner and admin exit room");
                    avManager.stopAvLinkMic(((IRoomStatusProvider) roomProvider).getLinkMicUser().uid,
                            IMicAVService.LINKMIC_ORIENTION.UPLOAD, originOwnerShip);
                    if (uiEventListener != null) {
                        uiEventListener.onUiEvent(4099,
                                null);
                    }
                }
            } else {
                // For another user, the UI gets 4098 with the departing user, a pending delayed
                // showVideo is cancelled, and that user's download stops.
                LogUtil.e("KRoomMgr", "RECV User DOWN STAGE BY SELF, STOP AV");
                ExtRoomEventInfo extra = ExtRoomEventInfo.obtain();
                extra.extras.put("userinfo", kLinkMicUserInfo);
                if (uiEventListener != null) {
                    uiEventListener.onUiEvent(4098, extra);
                }
                ThreadCenter.removeUITask(KRoomMgr.this, showVideoTask);
                avManager.stopAvLinkMic(kLinkMicUserInfo.uid,
                        IMicAVService.LINKMIC_ORIENTION.DOWNLOAD);
            }
        }

        @Override
        public void onUserBanned(KLinkMicUserInfo kLinkMicUserInfo) {
            LogUtil.e("KRoomMgr", "User DOWN STAGE BY ADMIN KICKOUT");
            handleKickoutOrForbid(kLinkMicUserInfo.uid);
        }

        @Override
        public void onForbidLinkMic(long userId) {
            LogUtil.e("KRoomMgr", "User DOWN STAGE BY ADMIN FORBID");
            // Acts only when the forbidden uid is the current link-mic user, while onUserBanned
            // acts on any uid it is given.
            if (((IRoomStatusProvider) roomProvider).getLinkMicUser().uid == userId) {
                handleKickoutOrForbid(userId);
            }
        }

        @Override
        public void onCountChanged(int seatNum) {
            if (micListMgr != null) {
                micListMgr.updateStagePosition(seatNum);
            }
        }

        @Override
        public boolean onCheckPermission(long uin, String pushContactId, long pushTimeStamp) {
            return statusMgr.checkPushValid(uin, pushContactId, pushTimeStamp);
        }
    };

    /**
     * A single shared Runnable, so removeUITask can cancel it by identity in the kickout and
     * down-stage paths.
     */
    private Runnable showVideoTask = new Runnable() {
        @Override
        public void run() {
            showVideo();
        }
    };

    private IAVEvent.IAVDownloadEvent avDownloadEvent = new IAVEvent.IAVDownloadEvent() {
        @Override
        public void onProgress(long uin) {
            // Handles the first downloaded frame. A frame for another uid is ignored only when no
            // session is live.
            LogUtil.e("KRoomMgr", "DownloadCallback: onFirstFrame.RECV DOWNLOAD FIRST FRAME");
            KLinkMicUserInfo linkMicUser = ((IRoomStatusProvider) roomProvider).getLinkMicUser();
            if (uin != linkMicUser.uid && !((IRoomStatusProvider) roomProvider).isLive()) {
                return;
            }
            // The delay is previewLagency minus the whole seconds since onstageConfirmTs, floored
            // at zero. With previewLagency 5, onstageConfirmTs 100 and server time 102500 ms,
            // elapsed is 2500 / 1000 = 2, so realDelay is 3 and video shows after 3000 ms. Mic
            // index 0 waits for this delay; any other index shows at once.
            int previewDelay = linkMicUser.previewLagency;
            long curTime = TimeUtil.getServerCurTime();
            int realDelay = (curTime - linkMicUser.onstageConfirmTs * 1000L) / 1000L >
                    previewDelay ? 0 : previewDelay - (int) (curTime - linkMicUser.onstageConfirmTs *
                    1000L) / 1000;
            LogUtil.e("KRoomMgr", "onFirstFrame------previewDelay = " + linkMicUser.previewLagency
                    + ", " +
                    "curTime = " + curTime + ", confirmLinkMicTs = " + linkMicUser
                    .onstageConfirmTs * 1000L);
            if (((IRoomStatusProvider) roomProvider).getMicIndex() == 0) {
                LogUtil.e("KRoomMgr", "General User Open AV Success, will delay Show Video, "
                        + "delay = " + realDelay);
                ThreadCenter.postDelayedUITask(KRoomMgr.this, showVideoTask, realDelay * 1000);
            } else {
                LogUtil.e("KRoomMgr", "Owner or Admin Open AV Success, will Show Video");
                showVideo();
            }
        }

        @Override
        public void onFailure(int errCode, String errMsg) {
            LogUtil.e("KRoomMgr", "Download AV onFailed: errCode:" + errCode + ",errMsg" + errMsg);
            // A failed download stops the download for the stored link-mic user, whatever uid
            // failed.
            avManager.stopAvLinkMic(((IRoomStatusProvider) roomProvider).getLinkMicUser().uid,
                    IMicAVService.LINKMIC_ORIENTION.DOWNLOAD);
        }

        @Override
        public void onSuccess() {
            // A successful download pauses the accompaniment, and onStart below asks the status
            // manager to refresh.
            accompanyMgr.pauseAccompany();
        }

        @Override
        public void onStart() {
            statusMgr.refresh();
        }
    };

    private IAVEvent.IAVUploadEvent avUploadEvent = new IAVEvent.IAVUploadEvent() {
        @Override
        public void onFailure(int errCode, String errMsg) {
            LogUtil.e("KRoomMgr", "Upload AV onFailed: errCode:" + errCode + ",errMsg" + errMsg);

            // Reports start_failed with the error code, then leaves the stage abnormally and shows
            // a toast when isReady is false.
            ReportUtils.newReport("ktv_video", "start_failed")
                    .addKeyValue("obj1", 1)
                    .addKeyValue("obj2", errCode)
                    .addKeyValue("res2", 4)
                    .send();
            downStage(false);
            if (!roomProvider.isReady()) {
                UIUtil.showToast("上麦失败，请检测你的网络设置", false, 0);
            }
        }

        @Override
        public void onSuccess() {
            // The first uploaded frame sets rank 3, the value every stage check in this class
            // tests for. Only then is the stage confirmed, and the result comes back in
            // linkMicEvent.onConfirmResult.
            LogUtil.e("KRoomMgr", "mUploadCallback onFirstFrame RECV UPLAOD FIRST FRAME!!!");
            ((IRoomStatusProvider) roomProvider).setRank(3);
            linkMicMgr.confirmOnStage(roomProvider.getRole());
            if (null != uiEventListener) {
                uiEventListener.onUiEvent(65536, null);
            }
        }
    };

    private AdminMgr.IAdminEvent adminEvent = new AdminMgr.IAdminEvent() {
        @Override
        public void onAdminEvent(int status, KAdmRoomMsg msg) {
            // The list under key data is stored on the provider through a raw cast. It is also
            // sent in a fresh extras map with the error code and message as event 12294.
            LogUtil.e("LinkMicMgr", "onAdminListrefresh");

            ((IRoomStatusProvider) roomProvider).setAdmins((ArrayList) msg.params.get("data"));
            ExtRoomEventInfo extRoomEventInfo = ExtRoomEventInfo.obtain();
            extRoomEventInfo.eventType = msg.errCode;
            extRoomEventInfo.eventMessage = msg.errMsg;
            extRoomEventInfo.extras = new HashMap<>();
            extRoomEventInfo.extras.put("data",msg.params.get("data"));
            if (uiEventListener != null) {
                uiEventListener.onUiEvent(12294, extRoomEventInfo);
            }
        }
    };

    /**
     * Picks the field for the type and returns it through an unchecked cast. An unmatched type
     * returns a new empty IManager, and before initManagers the chosen field is null. A caller
     * whose T does not match gets a ClassCastException at its own assignment.
     */
    public <T extends IManager> T getManager(IManager.KSong_ManagerType type) {
        IManager manager = new IManager() {
        };
        if (type == IManager.KSong_ManagerType.MANAGER_TYPE_ADMIN) {
            manager = adminMgr;
        } else if (type == IManager.KSong_ManagerType.MANAGER_TYPE_AV) {
            manager = avManager;
        } else if (type == IManager.KSong_ManagerType.MANAGER_TYPE_LINKMIC) {
            manager = linkMicMgr;
        } else if (type == IManager.KSong_ManagerType.MANAGER_TYPE_MICLIST) {
            manager = micListMgr;
        } else if (type == IManager.KSong_ManagerType.MANAGER_TYPE_ACCOMPANY) {
            manager = accompanyMgr;
        } else if (type == IManager.KSong_ManagerType.MANAGER_TYPE_STATUS) {
            manager = statusMgr;
        }
        return (T) manager;
    }
}
