/*
 * Connects the link-mic service to the room. The constructor registers a push listener with the
 * service, and that listener relays each push to the ILinkMicMgrEvent listener. The public methods
 * wrap service requests (apply, confirm, cancel, step down) and room-signature fetches into
 * callbacks for callers. Shared state lives in the IRoomStatusProvider, whose rank value these
 * requests set and read: applyOnStage sets 1, cancelApply requires 1 and resets it to 0, and
 * downStage2 sends a request only for 2 or 3. UI notifications go through an optional OnUIEvent
 * set by setUiEvent, and release calls the service's init and drops that UI reference.
 */
package com.tencent.extroom.ksong.service.logic.linkmicmgr;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.tencent.component.core.log.LogUtil;
import com.tencent.extroom.R;
import com.tencent.extroom.ksong.service.basicservice.interfaces.ILinkMicService;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.KLinkMicUserInfo;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.SongInfo;
import com.tencent.extroom.room.IUIRspCallback;
import com.tencent.extroom.room.service.IExtRoomService;
import com.tencent.extroom.room.service.basicservice.IProtoRspCallback;
import com.tencent.extroom.room.service.logic.IManager;
import com.tencent.extroom.room.service.logic.roomstatus.IRoomStatusProvider;
import com.tencent.extroom.util.ReportUtils;
import com.tencent.hy.common.utils.StringUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.roomsig.ISigCallback;
import com.tencent.now.app.roomsig.RoomSigInfo;
import com.tencent.now.app.roomsig.RoomSigMgr;
import com.tencent.qui.NowDialogUtil;

public class LinkMicMgr implements IManager {

    /**
     * 当前客户端持有的连麦逻辑处理器
     */
    private ILinkMicService linkMicService;

    /**
     * 房间状态逻辑处理器
     */
    private IRoomStatusProvider roomStatus;

    /**
     * event事件回调
     */
    private ILinkMicMgrEvent eventListener;

    /**
     * 用以和UI层交互
     */
    private IExtRoomService.OnUIEvent uiEvent;

    /**
     * 连麦逻辑初始化
     *
     * @param service         连麦服务
     * @param roomStatus      房间状态逻辑处理
     * @param eventCallBack   数据回调
     */
    public LinkMicMgr(ILinkMicService service,
                      IRoomStatusProvider roomStatus,
                      ILinkMicMgrEvent eventCallBack) {
        linkMicService = service;
        this.roomStatus = roomStatus;
        this.eventListener = eventCallBack;
        // Pushes can arrive as soon as the constructor returns. eventListener may be null, and
        // each push handler checks it before forwarding.
        linkMicService.setPushListener(pushListener);
    }

    /**
     * 申请上麦
     *
     * @param songName 歌曲信息
     * @param confirmCallBack 结果回调
     */
    public void applyOnStage(SongInfo songName, int timeOut, final IUIRspCallback<String> confirmCallBack) {

        // The rank is raised to 1 only on success, and only when the room is not paused. In both
        // branches the caller's callback receives the service's result code, message and data
        // unchanged.
        linkMicService.applyLinkMic(songName, timeOut, new IProtoRspCallback<String>() {

            @Override
            public void onEvent(int resultCode, @Nullable String errMsg, @Nullable String data) {
                if (resultCode == 0) {
                    if (!roomStatus.isPaused()) {
                        roomStatus.setRank(1);
                    }
                    confirmCallBack.onEvent(0,errMsg,data);
                } else {
                    confirmCallBack.onEvent(resultCode, errMsg, data);
                }
            }
        });
    }

    /**
     * 确认连麦
     */
    public void confirmOnStage(final int onMicMode) {
        LogUtil.i("LinkMicMgr","confirmOnStage: " + onMicMode);
        // The query is made for the room owner's id. The reply code and message go to
        // onConfirmResult whether it succeeded or not, so the listener must check the code itself;
        // onMicMode is only logged.
        linkMicService.queryLinkMicState(roomStatus.getOwnerId(), new IProtoRspCallback<String>() {
            @Override
            public void onEvent(int resultCode, @Nullable String errMsg, @Nullable String data) {
                if (resultCode == 0) {
                    LogUtil.i("LinkMicMgr", "confirmOnStage: success!");
                    if(eventListener != null){
                        eventListener.onConfirmResult(resultCode,errMsg);
                    }
                } else {
                    LogUtil.e("LinkMicMgr", "confirmOnStage: code:" + resultCode + ",errorMsg:" + errMsg);
                    if(eventListener != null){
                        eventListener.onConfirmResult(resultCode,errMsg);
                    }
                }
            }
        });
    }

    /**
     * 拉取sig并交给事件回调
     */
    public void sendSigToAv(final int onMicMode, int micUid) {
        // Requests a room signature with the value from getDuration and the fixed argument 2001.
        // On success the signature bytes go to onRawData tagged with onMicMode. On failure a
        // start_failed report is sent and the error message goes to onError.
        RoomSigMgr.requestRoomSig(roomStatus.getDuration(), 2001, null, new ISigCallback<RoomSigInfo>() {
            @Override
            public void onEvent(int resultCode, @Nullable String errMsg, @Nullable RoomSigInfo data) {
                if (resultCode == 0) {
                    LogUtil.i("LinkMicMgr", "getSigAndSend2Av: success!");
                    if(eventListener != null){
                        // Assumes that a result code of 0 always comes with a non-null
                        // RoomSigInfo.
                        eventListener.onRawData(onMicMode,data.sig);
                    }
                } else {
                    LogUtil.e("LinkMicMgr", "getSigAndSend2Av: code:" + resultCode + ",errorMsg:" + errMsg);
                    ReportUtils.newReport("ktv_video", "start_failed").addKeyValue("obj1",0).addKeyValue("obj2",resultCode).addKeyValue("res2", 4).send();
                    if(eventListener != null){
                        eventListener.onError(errMsg);
                    }
                }
            }
        });
    }

    /**
     * 拉取AV的Sig信息
     *
     * @param sigCallBack 结果回调
     */
    public void getSpeakerSig(int avAppId, final IUIRspCallback<RoomSigInfo> sigCallBack) {

        // Makes the same signature request as sendSigToAv, but the result goes to the given
        // callback instead of the event listener. Success maps to code 0 with the RoomSigInfo. Any
        // failure maps to code 300 with the message "error" and null data, so the original code
        // and message are dropped.
        RoomSigMgr.requestRoomSig(roomStatus.getDuration(), 2001, null, new ISigCallback<RoomSigInfo>() {

            @Override
            public void onEvent(int resultCode, @Nullable String errMsg, @Nullable RoomSigInfo data) {
                if (resultCode == 0) {
                    LogUtil.e("LinkMicMgr", "getSpeakerSig----拉取发言sig成功");
                    sigCallBack.onEvent(0, "success", data);
                } else {
                    LogUtil.e("LinkMicMgr", "getSpeakerSig----拉取发言sig失败");
                    sigCallBack.onEvent(300, "error", null);
                }
            }
        });
    }

    /**
     * 取消申请
     *
     * @param callback 结果回调
     */
    public void cancelApply(final IProtoRspCallback.Result callback) {
        // Only a rank of 1, as set by a successful applyOnStage, can be cancelled. Any other rank
        // fails the callback at once without sending a request, and callback may be null
        // throughout.
        if (roomStatus.getRank() != 1) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        // The rank is reset only after the service reports success, so a failed request leaves it
        // at 1 and the caller can try again.
        linkMicService.queryLinkMicList(new IProtoRspCallback<String>() {
            @Override
            public void onEvent(int resultCode, @Nullable String errMsg, @Nullable String data) {
                if (resultCode == 0) {
                    LogUtil.e("LinkMicMgr", "cancelApply: SUCCESS");
                    roomStatus.setRank(0); // 重置当前状态为未申请连麦
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    LogUtil.e("LinkMicMgr", "cancelApply: code:" + resultCode + ",errMsg:" + errMsg);
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }
        });
    }

    /**
     * 请求下麦
     *
     * @param callback 结果回调
     */
    public void downStage2(final IProtoRspCallback.Result callback) {
        LogUtil.e("LinkMicMgr", "downStage(), User Down STAGE");
        // Ranks 2 and 3 send the request. Any other rank sends nothing and shows a toast only when
        // the room status reports it is not ready. Unlike cancelApply, this path calls callback
        // without a null check, so callers must pass one.
        if (roomStatus.getRank() == 3 || roomStatus.getRank() == 2) {
            LogUtil.e("LinkMicMgr", "downStage(), User Down STAGE----startDownStage");
            linkMicService.queryLinkMicUsers(new IProtoRspCallback<String>() {
                @Override
                public void onEvent(int resultCode, @Nullable String errMsg, @Nullable String data) {
                    if (resultCode == 0) {
                        LogUtil.e("LinkMicMgr", "User Down Stage Success");
                        // On success the callback runs first, then the UI receives event 4099 if
                        // uiEvent is set.
                        callback.onSuccess();
                        if (uiEvent != null) {
                            uiEvent.onUiEvent(4099, null);
                        }
                    } else {
                        LogUtil.e("LinkMicMgr", "downStage: code:" + resultCode + ",errMsg:" + errMsg);
                        callback.onFailure();
                        // This runs when the reply arrives, which is after the unconditional reset
                        // below, so a failed request ends with rank 3 instead of 0.
                        roomStatus.setRank(3);
                    }
                }
            });
        } else {
            if (!roomStatus.isReady()) {
                String downMicError = "您当前不在麦上，请检查网络设置";
                UIUtil.showToast(downMicError, false, 0);
            }
        }
        // Runs synchronously for every rank, before any reply arrives. The rank becomes 0 and the
        // link-mic user is replaced with KLinkMicUserInfo.instance, whether or not a request was
        // sent.
        roomStatus.setRank(0);
        roomStatus.setLinkMicUser(KLinkMicUserInfo.instance);
    }

    /**
     * Shows msg in a dialog over the top visible activity, with one button labelled from
     * R.string.btn_known. A blank message, or no visible activity, shows nothing.
     */
    public void showDialog(String msg) {
        if (StringUtil.isBlank(msg)) {
            return;
        }
        Activity act = AppRuntime.getActivityMgr().getTopVisibleActivity();

        if (act != null) {
            NowDialogUtil.createDialog(act, null, msg, act.getString(R.string.btn_known), null).show();
        }
    }

    /**
     * Each callback logs the push and forwards it to the ILinkMicMgrEvent method chosen below,
     * skipping the forward while no listener is set.
     */
    private ILinkMicService.OnLinkMicPushListener pushListener = new ILinkMicService.OnLinkMicPushListener() {
        @Override
        public void onUserJoined(KLinkMicUserInfo userInfo) {
            LogUtil.i("LinkMicMgr", "onNotifyUserStagePush Ask Uid: " +
                    userInfo.uid + "name: " + userInfo.nickName + " Confirm Up Stage");

            if (eventListener != null) {
                eventListener.onAskUpStage(userInfo);
            }
        }

        @Override
        public void onUserLeft(KLinkMicUserInfo userInfo) {
            // A user-left push reaches the listener as onUserUpStage.
            LogUtil.i("LinkMicMgr", "onUserUpStagePush Uid: " +
                    userInfo.uid + "name: " + userInfo.nickName + "UP Stage");
            if (eventListener != null) {
                eventListener.onUserUpStage(userInfo);
            }
        }

        @Override
        public void onUserKicked(KLinkMicUserInfo userInfo) {
            // A user-kicked push reaches the listener as onUserDownStage, while the muted push
            // further down reaches onUserBanned.
            LogUtil.i("LinkMicMgr", "onUserDownStagePush Uid: "
                    + userInfo.uid + "name: " + userInfo.nickName + " Down Stage Self");

            if (eventListener != null) {
                eventListener.onUserDownStage(userInfo);
            }
        }

        @Override
        public void onLinkMicState(int count) {
            LogUtil.i("LinkMicMgr", "onCountChangedPush, total Order LinkMic Num = " + count);

            if (eventListener != null) {
                eventListener.onCountChanged(count);
            }
        }

        @Override
        public boolean onRequestReceived(long uid, String songName, long timeOut) {
            if (eventListener != null) {
                return eventListener.onCheckPermission(uid, songName, timeOut);
            }
            return false;
        }

        @Override
        public void onInviteReceived(long uid, String errMsg) {
            LogUtil.i("LinkMicMgr", "onForbidLinkMic, Recev Forbid LinkMic Push!!!, uid = " + uid + ", msg = " + errMsg);

            if (eventListener != null) {
                eventListener.onForbidLinkMic(uid);
            }

            // The listener is told about every uid, but the dialog with the push message appears
            // only when the uid equals the current account's uid.
            if (uid == AppRuntime.getAccountInfo().getUid()) {
               showDialog(errMsg);
            }

        }

        @Override
        public void onUserMuted(KLinkMicUserInfo userInfo) {
            LogUtil.i("LinkMicMgr", "onUserBannedPush Uid: "
                    + userInfo.uid + "name: " + userInfo.nickName + " is Kickedout Stage By Admin");

            if (eventListener != null) {
                eventListener.onUserBanned(userInfo);
            }
        }
    };

    public void setUiEvent(IExtRoomService.OnUIEvent uiEvent) {
        this.uiEvent = uiEvent;
    }

    @Override
    public void release() {
        // After this, later UI notifications such as event 4099 in downStage2 are skipped until
        // setUiEvent is called again.
        linkMicService.init();
        uiEvent = null;
    }
}
