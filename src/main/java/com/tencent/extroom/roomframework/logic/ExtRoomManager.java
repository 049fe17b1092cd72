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
    private Channel channel;
    private IRoomCallback.OnEnterRoom enterRoomCallback;
    protected RoomContext roomContext;
    protected IRoom roomImpl;

    private long enterTime;
    private SwitchRoomCenter switchRoomCenter;

    private RoomInterface.OnEnterRoomListener enterRoomListener = new RoomInterface.OnEnterRoomListener() {
        @Override
        public void onEnterRoom(int code, RoomContextNew roomContextNew, boolean isReEnter) {
            LogUtil.e("ExtRoomManager", "ENTER ROOM SUCCESS, Code = " + code);
            RoomReportHelper.reportEnterRoomResult();

            if (code == 0) {
                ExtRoomManager.this.reportEnterRoom(isReEnter, roomContext.initArgs.refererId);

                if (RoomContext.isCompatibleType(roomContext.roomType, roomContextNew.streamType)) {
                    ((AFChannelPush2Pull) ExtRoomManager.this.channel).setRoomType(roomContextNew.streamType);
                    ExtRoomManager.this.channel.setChannelId(roomContextNew.priority);
                    ExtRoomManager.this.copyRoomContext(roomContext,roomContextNew);
                    AnchorService anchorService = (AnchorService) ProtocolContext.getInstance().get("anchor_service");
                    if (anchorService != null) {
                        anchorService.setRoomIds(roomContext.getMainRoomId(), roomContext.getSubRoomId());
                    }
                    enterRoomCallback.onReady();
                } else {
                    LogUtil.e("ExtRoomManager","ERROR: Room Type is Not Match, RoomType = "+roomContextNew.streamType+", sourceTnow = "+roomContext.initArgs.sourceTnow);
                    enterRoomCallback.onRoomTypeMismatch(roomContext.initArgs.sourceTnow,roomContextNew.streamType,roomContextNew.seq,roomContext.initArgs.source);
                }
            } else if(code == 101){
                LogUtil.e("ExtRoomManager", "ENTER ROOM FAILED, errmsg" + roomContextNew.extraInfo +", code = " + code);

                String errbuff = com.tencent.biz.common.util.Util.formatErrorInfo(""+roomContextNew.extraInfo, code, null, 16423, 1, roomContextNew.seq, roomContextNew.priority, 0L);
                String errMsg = roomContextNew.extraInfo;
                enterRoomCallback.onEnterFailed(1000107, "", errMsg, errbuff);
            }else {
                LogUtil.e("ExtRoomManager", "ENTER ROOM FAILED, errmsg" + roomContextNew.extraInfo +", code = " + code);

                String errbuff = com.tencent.biz.common.util.Util.formatErrorInfo(""+roomContextNew.extraInfo, 1000100, String.format("", Integer.valueOf(code)), 16423, 1, roomContextNew.seq, roomContextNew.priority, 0L);
                String errMsg = roomContextNew.extraInfo;
                enterRoomCallback.onEnterFailed(1000100, "", errMsg, errbuff);
            }
        }

        @Override
        public void onEnterRoomError(int code, String errMsg) {
            RoomReportHelper.reportEnterRoomResult();
            LogUtil.e("ExtRoomManager", "ENTER ROOM Error, code = " + code + ", errMsg = " + errMsg);

            String errbuff = com.tencent.biz.common.util.Util.formatErrorInfo(""+errMsg, 1000100, String.format("", Integer.valueOf(code)), 16423, 1, 0L, 0L, 0L);
            enterRoomCallback.onEnterFailed(1000100, "", errMsg, errbuff);
        }
    };

    // Passes switch-room enter results on to the main enter listener.
    protected RoomInterface.OnEnterRoomListener enterRoomForwarder;

    {
        enterRoomForwarder = new RoomInterface.OnEnterRoomListener() {
            @Override
            public void onEnterRoom(int code, RoomContextNew roomContextNew, boolean isReEnter) {
                if (enterRoomListener != null) {
                    enterRoomListener.onEnterRoom(code, roomContextNew, isReEnter);
                }
            }

            @Override
            public void onEnterRoomError(int i, String s) {

            }
        };
    }

    public ExtRoomManager() {
        this.roomImpl = new ExtRoomImpl();
    }

    protected boolean reportEnterRoom(boolean isReEnter, int sourceTnow) {
        boolean reportEnterRoom = true;
        if (isReEnter || sourceTnow != 1) {
            reportEnterRoom = false;
        } else {
            RoomReportHelper.reportEnterRoom(this.roomContext.isAnchor(), (int) this.roomContext.getMainRoomId(), this.roomContext.roomType, this.roomContext.initArgs.getReportSource());
        }
        return reportEnterRoom;
    }

    public void stopSwitchRoom() {
        if (this.switchRoomCenter != null) {
            this.switchRoomCenter.cancelSwitch();
        }
    }

    public void startSwitchRoom(ISwitchRoomResult callBack, RoomInitArgs roomInitArgs) {
        if (this.switchRoomCenter == null) {
            this.switchRoomCenter = this.createSwitchRoomCenter(callBack, roomInitArgs, this.roomImpl);
        }

        this.switchRoomCenter.resetSwitch();
    }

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
        RoomReportHelper.reportEnterRoomStart();
        this.enterRoomCallback = callback;
        this.roomContext = roomContext;
        this.channel = channel;
        Bundle extInfo = new Bundle();
        extInfo.putLong("", roomContext.initArgs.timestamp);
        extInfo.putByteArray("free_flow_sig", roomContext.initArgs.freeFlowSig);
        extInfo.putBoolean("free_flow_state", roomContext.initArgs.freeFlowState);
        extInfo.putInt("room_type", roomContext.initArgs.roomType);
        extInfo.putString("private_key", roomContext.initArgs.privateKey);

        // 2 for the anchor, 1 for a viewer
        int isAnchor;
        if (roomContext.isAnchor()) {
            isAnchor = 2;
        } else {
            isAnchor = 1;
        }

        extInfo.putString("referer_id", String.valueOf(roomContext.initArgs.refererId));
        extInfo.putBoolean("enter_record_if_finish", roomContext.initArgs.enterRecordIfFinish);
        extInfo.putLong("timestamp", roomContext.initArgs.timestamp);
        extInfo.putLong("tinyid", roomContext.initArgs.tinyId);

        this.channel.resetStatus();
        this.roomImpl.setChannel(this.channel);
        this.enterTime = System.currentTimeMillis();
        this.roomImpl.enterRoom((int) roomContext.initArgs.roomId, isAnchor, extInfo, this.enterRoomListener);
    }

    public void exitRoom(int roomId, int type) {
        LogUtil.e("ExtRoomManager", "ExtRoomManager-----exitRoom----roomId = " + roomId);
        this.roomContext = null;
        if (this.channel != null) {
            this.channel.setChannelId(0);
            this.channel.resetStatus();
        }
        Bundle extInfo = new Bundle();
        this.roomImpl.exitRoom(roomId, type, extInfo, new RoomInterface.OnExitRoomListener() {

        });
        try {
            if (ProtocolContext.getInstance() != null) {
                AnchorService anchorService = (AnchorService) ProtocolContext.getInstance().get("anchor_service");
                if (anchorService != null) {
                    anchorService.setRoomIds(0L, 0L);
                }
            }
        } catch (Exception exception) {
            LogUtil.logException(exception);
        }

    }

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

    private void copyRoomContext(RoomContext deRc, RoomContextNew scrRc) {
        LogUtil.e("ExtRoomManager", "copyRoomContext2ToRoomContext:");
        deRc.roomContext = scrRc;

        if (deRc.getAnchorInfo() == null) {
            deRc.anchorInfo = new AnchorInfo();
        }
        LogUtil.e("ExtRoomManager", "mRoomContextNew.mAnchorInfo.uin:" + scrRc.anchorInfo.uin);
        deRc.anchorInfo.uin = scrRc.anchorInfo.uin;
        deRc.anchorInfo.nickName = scrRc.anchorInfo.nickName;
        deRc.anchorInfo.headUrl = scrRc.anchorInfo.headUrl;
        deRc.anchorInfo.headKey = scrRc.anchorInfo.headKey;
        deRc.anchorInfo.signature = scrRc.anchorInfo.signature;

        if (scrRc.anchorInfo.liveVideos != null) {
            for (int j = 0; j < scrRc.anchorInfo.liveVideos.size(); j++) {
                LiveVideoInfo mLiveVideoInfo = new LiveVideoInfo();
                mLiveVideoInfo.videoId = scrRc.anchorInfo.liveVideos.get(j).videoId;
                LogUtil.i("ExtRoomManager", "" + mLiveVideoInfo.videoId);
                deRc.anchorInfo.addLiveVideo(mLiveVideoInfo);
            }
        }

        deRc.anchorInfo.extInfo = scrRc.anchorInfo.extInfo;

        if (deRc.getRoom() == null) {
            LogUtil.i("ExtRoomManager", "new Room:");
            if (deRc.room == null) {
                deRc.room = new Room(deRc.initArgs.roomId, scrRc.priority);
            }
        }

        if (deRc.room.roomInfo == null) {
            deRc.room.roomInfo = new RoomInfo();
        }
        deRc.room.roomInfo.roomId = scrRc.seq;
        deRc.room.roomInfo.subRoomId = scrRc.priority;
        deRc.room.roomInfo.roomName = scrRc.roomName;
        deRc.room.roomInfo.coverUrl = scrRc.roomInfo.coverUrl;

        deRc.initArgs.roomId = scrRc.seq;
        deRc.initArgs.subRoomId = scrRc.priority;

        if (deRc.room.stateInfo == null) {
            deRc.room.stateInfo = new RoomStateInfo();
        }
        deRc.room.stateInfo.liveState = scrRc.roomState.liveState;

        deRc.room.videoId = scrRc.pageIndex;
        deRc.room.anchorStatus = scrRc.anchorInfo.status;
        deRc.room.connected = scrRc.isConnected;
        deRc.room.mode = scrRc.mode;
        deRc.room.authBuffer = scrRc.authBuffer;
        deRc.room.ticket = scrRc.ticket;

        if (deRc.anchorInfo == null) {
            deRc.anchorInfo = new AnchorInfo();
        }

        LiveVideoInfo mLiveVideoInfo = new LiveVideoInfo();
        mLiveVideoInfo.videoId = scrRc.pageIndex;
        LogUtil.i("ExtRoomManager", "handleVideoState,vi.videoId:" + mLiveVideoInfo.videoId);
        deRc.anchorInfo.addLiveVideo(mLiveVideoInfo);
        deRc.anchorInfo.uin = scrRc.anchorInfo.uin;
        deRc.anchorInfo.nickName = scrRc.anchorInfo.nickName;
        deRc.anchorInfo.headUrl = scrRc.anchorInfo.headUrl;

        deRc.anchorInfo.signature = scrRc.anchorInfo.signature;
        deRc.anchorInfo.extInfo = scrRc.anchorInfo.extInfo;

        if (deRc.anchorInfo.uin == AppRuntime.getAccountInfo().getUin()) {
            deRc.setAnchor(true);
        }

        if (deRc.room.roomUser == null) {
            deRc.room.roomUser = new RoomUser();
        }

        if (deRc.roomType == 8001) {
            deRc.room.roomUser.setUin(AppRuntime.getAccountInfo().getUin());
            deRc.room.roomUser.setPrivilege(scrRc.room.userInfo.privilege);
            if (UserManager.getInstance().getCurrentUser() != null) {
                deRc.room.roomUser.setNickName(UserManager.getInstance().getCurrentUser().getName());
            }
        } else {
            deRc.room.roomUser.setUin(scrRc.room.userInfo.uin);
            deRc.room.roomUser.setPrivilege(scrRc.room.userInfo.privilege);
            deRc.room.roomUser.setNickName(scrRc.room.userInfo.nickName);
        }
        deRc.room.voicesUrl = scrRc.avInfo.voicesUrl;
        LogUtil.i("RoomFlow", "0x4002-0x1 return"
                + " VoicesUrl=" + scrRc.avInfo.voicesUrl);
        deRc.room.authBuffer = scrRc.cookie;
        if (deRc.room.videoServerIps == null) {
            deRc.room.videoServerIps = new ArrayList<>();
        }
        // live type 249 when a live tag is set, otherwise 251
        StreamExtraInfo.stream_extra_info info = new StreamExtraInfo.stream_extra_info();
        info.uint32_live_type.set(251);
        if (!TextUtils.isEmpty(deRc.liveTag)) {
            info.uint32_live_type.set(249);
        }
        if (deRc.room.needStreamExtraInfo) {
            deRc.room.streamExtraInfo = info.toByteArray();
        }
        for (int i = 0; i < scrRc.videoServers.size(); i++) {
            int video_svr_ip = (int) scrRc.videoServers.get(i).ip;
            LogUtil.i("ExtRoomManager", "onJoinRoom,info.video_svr_ip:" + video_svr_ip);
            deRc.room.videoServerIps.add(Integer.valueOf(video_svr_ip));
        }
        if (deRc.room.videoServerPorts != null) {
            deRc.room.videoServerPorts.clear();
        }
        if (deRc.room.videoServerPorts == null) {
            deRc.room.videoServerPorts = new ArrayList<>();
        }
        for (int i = 0; i < scrRc.micUserIds.size(); i++) {
            int port = scrRc.micUserIds.get(i);
            LogUtil.i("ExtRoomManager", "onJoinRoom,port:" + port);
            deRc.room.videoServerPorts.add(Integer.valueOf(port));
        }

        deRc.errorCode = scrRc.errorCode;
        deRc.avParam = scrRc.avInfo.avParam;
        if (!deRc.isAnchor()) {
            deRc.requestCount = scrRc.requestCount;
        }
        deRc.maxMicCount = scrRc.maxMicCount;
        deRc.micCount = scrRc.micCount;
        deRc.roomType = scrRc.streamType;
        deRc.streamUrl = scrRc.streamUrl;
        deRc.streamKey = scrRc.streamKey;
        FansGroupController.roomId = deRc.initArgs.roomId;
        FansGroupController.subRoomId = deRc.initArgs.subRoomId;
        AppRuntime.getComponent(EnterRoomRspCenter.class).saveRoomReportRefereData(deRc);
    }

    protected SwitchRoomCenter createSwitchRoomCenter(ISwitchRoomResult callBack, RoomInitArgs mRoomInitArgs, IRoom roomImpl) {
        return new SwitchRoomCenter(callBack, mRoomInitArgs);
    }
}
