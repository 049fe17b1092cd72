/*
 * Enters, switches and leaves an extension room by handing protocol calls to an IRoom
 * implementation and turning the enter result into calls on an IRoomCallback.OnEnterRoom.
 * enterRoom stores the callback, RoomContext and Channel as shared state, packs the init arguments
 * into a Bundle and passes enterRoomListener to the room implementation. On success that listener
 * checks the stream type, copies the server's RoomContextNew into the RoomContext and signals
 * ready; otherwise it maps the failure to onEnterFailed. Switch results reach the same listener
 * through enterRoomForwarder, so it relies on channel and callback set by an earlier enterRoom.
 * exitRoom clears the context, resets the channel and zeroes the anchor service's room ids.
 */
package com.tencent.extroom.roomframework.logic;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.biz.common.util.Util;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.component.interfaces.room.RoomContextNew;
import com.tencent.component.interfaces.room.RoomInterface;
import com.tencent.extroom.roomframework.protocol.interfaces.IRoomCallback;
import com.tencent.extroom.roomframework.protocol.pbprotoimpl.interfaces.IRoom;
import com.tencent.extroom.roomframework.protocol.pbprotoimpl.roomimp.ExtRoomImpl;
import com.tencent.hy.common.service.ProtocolContext;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.hy.module.room.AnchorInfo;
import com.tencent.hy.module.room.AnchorService;
import com.tencent.hy.module.room.LiveVideoInfo;
import com.tencent.hy.module.room.Room;
import com.tencent.hy.module.room.RoomUser;
import com.tencent.hy.module.roomaction.RoomStateInfo;
import com.tencent.hy.module.roomlist.RoomInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.framework.RoomReportHelper;
import com.tencent.now.app.roommgr.logic.parse.EnterRoomRspCenter;
import com.tencent.now.app.roommgr.switchroom.ISwitchRoomResult;
import com.tencent.now.app.roommgr.switchroom.SwitchRoomCenter;
import com.tencent.now.app.videoroom.entity.RoomInitArgs;
import com.tencent.now.app.videoroom.logic.FansGroupController;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.channel.AFChannelPush2Pull;
import com.tencent.streamextrainfo.StreamExtraInfo;

import java.util.ArrayList;
import java.util.List;

public class ExtRoomManager {
    /**
     * Set by enterRoom; on a compatible successful entry the listener casts it to
     * AFChannelPush2Pull, so callers must pass that subtype.
     */
    private Channel channel;
    private IRoomCallback.OnEnterRoom enterRoomCallback;
    /**
     * Assigned by enterRoom and switchRoom, cleared by exitRoom, and filled in place by
     * copyRoomContext when entry succeeds.
     */
    protected RoomContext roomContext;
    protected IRoom roomImpl;

    private long enterTime;
    /**
     * Created lazily by startSwitchRoom and kept for later switches.
     */
    private SwitchRoomCenter switchRoomCenter;

    /**
     * Receives the enter result from roomImpl; both branches first report the time since
     * markEnterRoomBegin in enterRoom.
     */
    private RoomInterface.OnEnterRoomListener enterRoomListener = new RoomInterface.OnEnterRoomListener() {
        @Override
        public void onEnterRoom(int code, RoomContextNew roomContextNew, boolean isReEnter) {
            LogUtil.e("ExtRoomManager", "ENTER ROOM SUCCESS, Code = " + code);
            RoomReportHelper.reportEnterRoomTime();

            if (code == 0) {
                // Counts only first entries whose source is 1; see reportEnterRoom.
                ExtRoomManager.this.reportEnterRoom(isReEnter, roomContext.initArgs.source);

                // If the server's stream type suits the requested room type, the context is filled
                // and onReady fires; otherwise nothing is copied.
                if (RoomContext.isCompatibleType(roomContext.roomType, roomContextNew.streamType)) {
                    ((AFChannelPush2Pull) ExtRoomManager.this.channel).setRoomType(roomContextNew.streamType);
                    // The channel id is the server priority, the same value copyRoomContext stores
                    // as the sub room id.
                    ExtRoomManager.this.channel.setChannelId(roomContextNew.priority);
                    // The copy runs before the anchor service and onReady read the context, so
                    // both see the server's ids.
                    ExtRoomManager.this.copyRoomContext(roomContext,roomContextNew);
                    AnchorService anchorService = (AnchorService) ProtocolContext.getInstance().get("anchor_service");
                    if (anchorService != null) {
                        anchorService.setRoomIds(roomContext.getMainRoomId(), roomContext.getSubRoomId());
                    }
                    enterRoomCallback.onReady();
                } else {
                    LogUtil.e("ExtRoomManager","ERROR: Room Type is Not Match, RoomType = "+roomContextNew.streamType+", sourceTnow = "+roomContext.initArgs.roomTitle);
                    // A mismatched stream type goes back through onEnterSuccess with the title,
                    // stream type, seq and list name, letting the caller decide how to open that
                    // room type.
                    enterRoomCallback.onEnterSuccess(roomContext.initArgs.roomTitle,roomContextNew.streamType,roomContextNew.seq,roomContext.initArgs.listName);
                }
            } else if(code == 101){
                LogUtil.e("ExtRoomManager", "ENTER ROOM FAILED, errmsg" + roomContextNew.errMsg +", code = " + code);

                String errbuff = com.tencent.biz.common.util.Util.formatErrorInfo(""+roomContextNew.errMsg, code, null, 16423, 1, roomContextNew.seq, roomContextNew.priority, 0L);
                String errMsg = roomContextNew.errMsg;
                enterRoomCallback.onEnterFailed(1000107, "", errMsg, errbuff);
            }else {
                LogUtil.e("ExtRoomManager", "ENTER ROOM FAILED, errmsg" + roomContextNew.errMsg +", code = " + code);

                String errbuff = com.tencent.biz.common.util.Util.formatErrorInfo(""+roomContextNew.errMsg, 1000100, String.format("", Integer.valueOf(code)), 16423, 1, roomContextNew.seq, roomContextNew.priority, 0L);
                String errMsg = roomContextNew.errMsg;
                enterRoomCallback.onEnterFailed(1000100, "", errMsg, errbuff);
            }
        }

        @Override
        public void onError(int code, String errMsg) {
            // No RoomContextNew exists here, so the seq and priority slots of the error buffer get
            // 0.
            RoomReportHelper.reportEnterRoomTime();
            LogUtil.e("ExtRoomManager", "ENTER ROOM Error, code = " + code + ", errMsg = " + errMsg);

            String errbuff = com.tencent.biz.common.util.Util.formatErrorInfo(""+errMsg, 1000100, String.format("", Integer.valueOf(code)), 16423, 1, 0L, 0L, 0L);
            enterRoomCallback.onEnterFailed(1000100, "", errMsg, errbuff);
        }
    };

    // Passes switch-room enter results on to the main enter listener.
    protected RoomInterface.OnEnterRoomListener enterRoomForwarder;

    {
        // Built in an instance initializer so it can refer to enterRoomListener, which is assigned
        // earlier in field order.
        enterRoomForwarder = new RoomInterface.OnEnterRoomListener() {
            @Override
            public void onEnterRoom(int code, RoomContextNew roomContextNew, boolean isReEnter) {
                if (enterRoomListener != null) {
                    enterRoomListener.onEnterRoom(code, roomContextNew, isReEnter);
                }
            }

            @Override
            public void onError(int i, String s) {
                if (enterRoomListener != null) {
                    enterRoomListener.onError(i, s);
                }
            }
        };
    }

    /**
     * Subclasses can replace roomImpl through the protected field after this default is set.
     */
    public ExtRoomManager() {
        this.roomImpl = new ExtRoomImpl();
    }

    /**
     * Returns whether a report was sent: isReEnter false with source 1 reports and returns true; a
     * re-entry, or source 2, returns false without reporting.
     */
    protected boolean reportEnterRoom(boolean isReEnter, int sourceTnow) {
        boolean reportEnterRoom = true;
        if (isReEnter || sourceTnow != 1) {
            reportEnterRoom = false;
        } else {
            // The main room id is narrowed to int for the report.
            RoomReportHelper.reportEnterRoomSucc(this.roomContext.isAnchor(), (int) this.roomContext.getMainRoomId(), this.roomContext.roomType, this.roomContext.initArgs.getSourceText());
        }
        return reportEnterRoom;
    }

    /**
     * Does nothing if startSwitchRoom was never called.
     */
    public void stopSwitchRoom() {
        if (this.switchRoomCenter != null) {
            this.switchRoomCenter.cancelSwitch();
        }
    }

    /**
     * The center is made only on the first call, so later callBack and roomInitArgs values are
     * ignored; every call resets its switch state.
     */
    public void startSwitchRoom(ISwitchRoomResult callBack, RoomInitArgs roomInitArgs) {
        if (this.switchRoomCenter == null) {
            this.switchRoomCenter = this.createSwitchRoomCenter(callBack, roomInitArgs, this.roomImpl);
        }

        this.switchRoomCenter.resetSwitch();
    }

    /**
     * The context is replaced even when no switch center exists; the switch itself runs only after
     * startSwitchRoom, and its result arrives through enterRoomForwarder.
     */
    public void switchRoom(RoomContext roomContext, int industryId) {
        this.roomContext = roomContext;
        if (this.switchRoomCenter != null) {
            this.switchRoomCenter.setRoomInitArgs(roomContext.initArgs);
            this.switchRoomCenter.switchRoom(industryId, this.enterRoomForwarder);
        }
    }

    public void createRoom(Bundle extInfo, IRoomCallback.OnCreateRoom callback) {
        this.roomImpl.createRoom(extInfo, callback);
    }

    public void enterRoom(RoomContext roomContext, Channel channel, IRoomCallback.OnEnterRoom callback) {
        // Starts the timer that the enter listener reports when a result or error comes back.
        RoomReportHelper.markEnterRoomBegin();
        // Callback, context and channel must be stored before the request goes out, because the
        // listener reads all three.
        this.enterRoomCallback = callback;
        this.roomContext = roomContext;
        this.channel = channel;
        Bundle extInfo = new Bundle();
        // Each init argument goes under a fixed Bundle key; seqNo is written under two keys.
        extInfo.putLong("", roomContext.initArgs.seqNo);
        extInfo.putByteArray("free_flow_sig", roomContext.initArgs.extraData);
        extInfo.putBoolean("free_flow_state", roomContext.initArgs.isPrivate);
        extInfo.putInt("room_type", roomContext.initArgs.roomType);
        extInfo.putString("private_key", roomContext.initArgs.coverUrl);

        // 2 for the anchor, 1 for a viewer
        int isAnchor;
        if (roomContext.isAnchor()) {
            isAnchor = 2;
        } else {
            isAnchor = 1;
        }

        extInfo.putString("referer_id", String.valueOf(roomContext.initArgs.source));
        extInfo.putBoolean("enter_record_if_finish", roomContext.initArgs.autoPlay);
        extInfo.putLong("timestamp", roomContext.initArgs.seqNo);
        extInfo.putLong("tinyid", roomContext.startTime);

        // The channel is reset before roomImpl gets it, so the new entry starts from a reset
        // channel state.
        this.channel.resetStatus();
        this.roomImpl.setChannel(this.channel);
        this.enterTime = System.currentTimeMillis();
        // The room id is narrowed to int for the protocol call.
        this.roomImpl.enterRoom((int) roomContext.initArgs.roomId, isAnchor, extInfo, this.enterRoomListener);
    }

    public void exitRoom(int roomId, int type) {
        LogUtil.e("ExtRoomManager", "ExtRoomManager-----exitRoom----roomId = " + roomId);
        // The context is dropped first; a later switchRoom or enterRoom must supply a new one.
        this.roomContext = null;
        // Channel is null if enterRoom never ran, so the reset is skipped then.
        if (this.channel != null) {
            this.channel.setChannelId(0);
            this.channel.resetStatus();
        }
        Bundle extInfo = new Bundle();
        // The exit listener has no overrides, so the exit result is not acted on.
        this.roomImpl.exitRoom(roomId, type, extInfo, new RoomInterface.OnExitRoomListener() {

        });
        // Failures while clearing the anchor service are logged and not rethrown, so exitRoom
        // still returns normally.
        try {
            if (ProtocolContext.getInstance() != null) {
                AnchorService anchorService = (AnchorService) ProtocolContext.getInstance().get("anchor_service");
                if (anchorService != null) {
                    // Zeroing both ids undoes the setRoomIds call made after a successful entry.
                    anchorService.setRoomIds(0L, 0L);
                }
            }
        } catch (Exception exception) {
            LogUtil.logException(exception);
        }

    }

    /**
     * This and the next three methods pass straight through to roomImpl with the caller's
     * callback.
     */
    public void setRoomInfo(Bundle extInfo, IRoomCallback.OnSetRoomInfo callback) {
        this.roomImpl.setRoomInfo(extInfo, callback);
    }

    public void destroyRoom(long roomId, IRoomCallback.OnDestroyRoom callback) {
        this.roomImpl.destroyRoom(roomId, callback);
    }

    public void getRoomInfo(long roomId, List<String> reqList, IRoomCallback.OnGetRoomInfo callback) {
        this.roomImpl.getRoomInfo(roomId, reqList, callback);
    }

    public void getDestroyRoomInfo(long roomId, float latiude, float longitude, IRoomCallback.OnGetDestroyRoomInfo callaback) {
        this.roomImpl.getDestroyRoomInfo(roomId, latiude, longitude, callaback);
    }

    /**
     * Writes the server response scrRc into deRc in place; scrRc's anchorInfo, roomState,
     * selfInfo.user, mediaInfo, videoServers and videoPorts are read without null checks, so they
     * must be present.
     */
    private void copyRoomContext(RoomContext deRc, RoomContextNew scrRc) {
        LogUtil.e("ExtRoomManager", "copyRoomContext2ToRoomContext:");
        deRc.roomContext = scrRc;

        if (deRc.getAnchorInfo() == null) {
            deRc.anchorInfo = new AnchorInfo();
        }
        LogUtil.e("ExtRoomManager", "mRoomContextNew.mAnchorInfo.uin:" + scrRc.anchorInfo.uin);
        deRc.anchorInfo.anchorUin = scrRc.anchorInfo.uin;
        deRc.anchorInfo.nickname = scrRc.anchorInfo.nickName;
        deRc.anchorInfo.faceUrl = scrRc.anchorInfo.avatarUrl;
        deRc.anchorInfo.cover = scrRc.anchorInfo.cover;
        deRc.anchorInfo.signature = scrRc.anchorInfo.signature;

        // Each server video becomes a new LiveVideoInfo holding only its id and is added to the
        // anchor's list.
        if (scrRc.anchorInfo.videos != null) {
            for (int j = 0; j < scrRc.anchorInfo.videos.size(); j++) {
                LiveVideoInfo mLiveVideoInfo = new LiveVideoInfo();
                mLiveVideoInfo.videoId = scrRc.anchorInfo.videos.get(j).videoId;
                LogUtil.i("ExtRoomManager", "" + mLiveVideoInfo.videoId);
                deRc.anchorInfo.addLiveVideo(mLiveVideoInfo);
            }
        }

        deRc.anchorExtInfo = scrRc.anchorExtInfo;

        if (deRc.getRoom() == null) {
            LogUtil.i("ExtRoomManager", "new Room:");
            // A new Room uses the requested initArgs.roomId and the server priority, since
            // initArgs.roomId is overwritten with seq below.
            if (deRc.room == null) {
                deRc.room = new Room(deRc.initArgs.roomId, scrRc.priority);
            }
        }

        if (deRc.room.roomInfo == null) {
            deRc.room.roomInfo = new RoomInfo();
        }
        // The server seq and priority become the room and sub room ids here, in initArgs below,
        // and in FansGroupController at the end.
        deRc.room.roomInfo.roomId = scrRc.seq;
        deRc.room.roomInfo.subRoomId = scrRc.priority;
        deRc.room.roomInfo.roomName = scrRc.roomName;
        deRc.room.roomInfo.coverUrl = scrRc.anchorInfo.cover;

        deRc.initArgs.roomId = scrRc.seq;
        deRc.initArgs.subRoomId = scrRc.priority;

        if (deRc.room.roomState == null) {
            deRc.room.roomState = new RoomStateInfo();
        }
        deRc.room.roomState.liveState = scrRc.roomState.liveState;

        deRc.room.videoId = scrRc.pageIndex;
        deRc.room.ownerId = scrRc.anchorInfo.ownerId;
        deRc.room.hostFlag = scrRc.isExiting;
        deRc.room.roomAttr = scrRc.roomAttr;
        deRc.room.videoSig = scrRc.videoSig;
        deRc.room.videoKey = scrRc.videoKey;

        if (deRc.anchorInfo == null) {
            deRc.anchorInfo = new AnchorInfo();
        }

        // The page index is added as a further live video after the list copied above.
        LiveVideoInfo mLiveVideoInfo = new LiveVideoInfo();
        mLiveVideoInfo.videoId = scrRc.pageIndex;
        LogUtil.i("ExtRoomManager", "handleVideoState,vi.videoId:" + mLiveVideoInfo.videoId);
        deRc.anchorInfo.addLiveVideo(mLiveVideoInfo);
        deRc.anchorInfo.anchorUin = scrRc.anchorInfo.uin;
        deRc.anchorInfo.nickname = scrRc.anchorInfo.nickName;
        deRc.anchorInfo.faceUrl = scrRc.anchorInfo.avatarUrl;

        deRc.anchorInfo.signature = scrRc.anchorInfo.signature;
        deRc.anchorExtInfo = scrRc.anchorExtInfo;

        // Marks the context as anchor when the anchor uin equals the logged-in account; nothing
        // here sets it back to false.
        if (deRc.anchorInfo.anchorUin == AppRuntime.getAccountInfo().getUin()) {
            deRc.setAnchor(true);
        }

        if (deRc.room.roomUser == null) {
            deRc.room.roomUser = new RoomUser();
        }

        // This checks the room type from before entry, since roomType is replaced with streamType
        // near the end; for 8001 the uin and name come from the local account, and the name stays
        // unchanged when there is no current user.
        if (deRc.roomType == 8001) {
            // Other room types take uin, privilege and name from the server's selfInfo.
            deRc.room.roomUser.setUin(AppRuntime.getAccountInfo().getUin());
            deRc.room.roomUser.setUserPrivilege(scrRc.selfInfo.user.userPrivilege);
            if (UserManager.getInstance().getCurrentUser() != null) {
                deRc.room.roomUser.setName(UserManager.getInstance().getCurrentUser().getName());
            }
        } else {
            deRc.room.roomUser.setUin(scrRc.selfInfo.user.uin);
            deRc.room.roomUser.setUserPrivilege(scrRc.selfInfo.user.userPrivilege);
            deRc.room.roomUser.setName(scrRc.selfInfo.user.nickName);
        }
        deRc.room.voicesUrl = scrRc.mediaInfo.voicesUrl;
        LogUtil.i("RoomFlow", "0x4002-0x1 return"
                + " VoicesUrl=" + scrRc.mediaInfo.voicesUrl);
        // The upload signature replaces the videoSig assigned from scrRc.videoSig above.
        deRc.room.videoSig = scrRc.uploadSig;
        if (deRc.room.videoIps == null) {
            deRc.room.videoIps = new ArrayList<>();
        }
        // live type 249 when a live tag is set, otherwise 251
        StreamExtraInfo.stream_extra_info info = new StreamExtraInfo.stream_extra_info();
        info.uint32_live_type.set(251);
        if (!TextUtils.isEmpty(deRc.roomTitle)) {
            info.uint32_live_type.set(249);
        }
        // The packed extra info is kept only when the room uses the new video upload path.
        if (deRc.room.useNewVideoUpload) {
            deRc.room.streamExtraInfo = info.toByteArray();
        }
        // Server ips are narrowed to int and appended to any ips already in the list.
        for (int i = 0; i < scrRc.videoServers.size(); i++) {
            int video_svr_ip = (int) scrRc.videoServers.get(i).ip;
            LogUtil.i("ExtRoomManager", "onJoinRoom,info.video_svr_ip:" + video_svr_ip);
            deRc.room.videoIps.add(Integer.valueOf(video_svr_ip));
        }
        // Unlike the ips, the port list is cleared first, so it holds only this response's ports.
        if (deRc.room.videoPorts != null) {
            deRc.room.videoPorts.clear();
        }
        if (deRc.room.videoPorts == null) {
            deRc.room.videoPorts = new ArrayList<>();
        }
        for (int i = 0; i < scrRc.videoPorts.size(); i++) {
            int port = scrRc.videoPorts.get(i);
            LogUtil.i("ExtRoomManager", "onJoinRoom,port:" + port);
            deRc.room.videoPorts.add(Integer.valueOf(port));
        }

        deRc.errorCode = scrRc.errorCode;
        deRc.mediaConfig = scrRc.mediaInfo.mediaConfig;
        // An anchor keeps its own live mode; only viewers take the server's.
        if (!deRc.isAnchor()) {
            deRc.liveMode = scrRc.liveMode;
        }
        deRc.maxMicCount = scrRc.maxMicCount;
        deRc.micCount = scrRc.micCount;
        // The room type becomes the server stream type, which the listener already checked for
        // compatibility.
        deRc.roomType = scrRc.streamType;
        deRc.streamUrl = scrRc.streamUrl;
        deRc.streamKey = scrRc.streamKey;
        // These static fields are shared by every user of FansGroupController, so the last entry
        // wins.
        FansGroupController.roomId = deRc.initArgs.roomId;
        FansGroupController.subRoomId = deRc.initArgs.subRoomId;
        AppRuntime.getComponent(EnterRoomRspCenter.class).saveRoomReportRefereData(deRc);
    }

    /**
     * Subclasses can override this to supply another SwitchRoomCenter; the default builds one from
     * the callback and init args alone.
     */
    protected SwitchRoomCenter createSwitchRoomCenter(ISwitchRoomResult callBack, RoomInitArgs mRoomInitArgs, IRoom roomImpl) {
        return new SwitchRoomCenter(callBack, mRoomInitArgs);
    }
}
