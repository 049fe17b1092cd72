/*
 * Keeps the single AV room session: a numeric state, the AV room id, a mic-activity register and a
 * media push listener. enterRoom joins the id set by setRoomId as an audience member, and the SDK
 * callbacks then move the state. On success they also start the register and add the push
 * listener. exitRoom removes both before asking the SDK to leave, and restores them if leaving
 * fails. reportMicStatus builds a MicStatusReportReq and hands it to the room's dating list.
 */
package com.tencent.now.od.logic.core.av.impl;

import android.os.Build;
import android.support.annotation.NonNull;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.tencent.av.sdk.AVQualityStats;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.core.ILiveRoomOption;
import com.tencent.jungle.videohub.proto.nano.Extinfo;
import com.tencent.jungle.videohub.proto.nano.MediaStartURLPush;
import com.tencent.jungle.videohub.proto.nano.MicStatusReportReq;
import com.tencent.jungle.videohub.proto.nano.Resolution;
import com.tencent.mediasdk.interfaces.IAVCoreEventCallback;
import com.tencent.mediasdk.interfaces.IAVMediaInfo;
import com.tencent.mediasdk.nowsdk.video.RequestKey;
import com.tencent.now.od.cs.ODCSChannel;
import com.tencent.now.od.cs.SyncProcessUIPushListener;
import com.tencent.now.od.logic.LogP0;
import com.tencent.now.od.logic.common.IODStateImpl;
import com.tencent.now.od.logic.core.NetworkManager;
import com.tencent.now.od.logic.core.ODCore;
import com.tencent.now.od.logic.core.av.DeviceRequestAVController;
import com.tencent.now.od.logic.core.av.IODAVRoom;
import com.tencent.now.od.logic.game.abstractgame.MicActiveStateListenerRegister;
import com.tencent.now.od.logic.kernel.roommgr.IODRoom;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;

import java.util.Arrays;

import talvarix.internal.MicActiveRegister;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 音视频房间类
 */
public class ODAVRoom extends IODStateImpl implements IODAVRoom {
    private static final Logger logger = LoggerFactory.getLogger(ODAVRoom.class);
    private static final Logger errorLogger = LoggerFactory.getLogger(ODAVRoom.class);

    /**
     * Created eagerly through the private constructor, so getInstance never returns null.
     */
    private static final ODAVRoom instance = new ODAVRoom();

    /**
     * Stays 0 until setRoomId runs. enterRoom copies it when it starts, and reportMicStatus reads
     * it on every call.
     */
    private int roomId;

    /**
     * Started when room entry succeeds, stopped and cleared when an exit starts, and started again
     * if the SDK exit fails.
     */
    private final MicActiveRegister micActiveRegister;
    /**
     * Registered for media push type 1 only from a successful entry until an exit begins. Each
     * push is parsed as a MediaStartURLPush.
     */
    private final SyncProcessUIPushListener uiPushListener = new SyncProcessUIPushListener() {
        @Override
        public void onPush(byte[] data) {
            try {
                MediaStartURLPush pushContent = MediaStartURLPush.parseFrom(data);
                onMediaStartURLPush(pushContent);
            } catch (InvalidProtocolBufferNanoException e) {

                // When AppUtils.config.isDebug() is true, a malformed push is rethrown unchecked. Otherwise
                // it is only logged.
                if (AppUtils.config.isDebug()) {
                    throw new RuntimeException(e);
                } else {
                    if (errorLogger.isErrorEnabled()) {
                        errorLogger.error("PB解析失败", e);
                    }
                }
            }
        }
    };

    @NonNull
    public static ODAVRoom getInstance() {
        return instance;
    }

    private ODAVRoom() {
        setState(0);
        roomId = 0;
        micActiveRegister = new MicActiveRegister();
    }

    /**
     * A change only affects the next enterRoom, since an entry already under way has copied the
     * id.
     */
    public void setRoomId(int roomId) {
        if (this.roomId != roomId) {
            this.roomId = roomId;
        }
    }

    /**
     * Returns true once the SDK enter call has been issued, not once the room is entered. It
     * returns false only when ILiveRoomManager has no context, and the state then stays 0.
     */
    public boolean enterRoom(RequestKey requestKey) {
        boolean result = false;
        // Resets the state to 0 first, so that the check after the SDK call can move it to 1.
        setState(0);

        ILiveRoomManager roomManager = ILiveRoomManager.getContext();
        if (null != roomManager) {
            // Joins with audio off, video received automatically and no screen share. The control
            // role is the audience role name, and the room signature from requestKey serves as the
            // auth buffer.
            ILiveRoomOption option = new ILiveRoomOption();
            option.setEnableAudio(false);
            option.setAutoRecvVideo(true);
            option.setScreenShare(false);
            option.setControlRole(AVController.AVRole.audience.name());
            option.setAuthBuffer(requestKey.getRoomSig());
            option.param = requestKey;
            // Every event callback is a no-op and onAVStreamEvent returns false, so SDK media
            // events are not acted on here.
            option.eventCallback = new IAVCoreEventCallback() {
                @Override
                public void onAVEvent(int event, int value) {

                }

                @Override
                public void onAVStart() {

                }

                @Override
                public void onAVActionEvent(int action, int value, String extra) {

                }

                @Override
                public void onAVMediaInfo(IAVMediaInfo.IVideoInfo iVideoInfo) {

                }

                @Override
                public void onAVTimeEvent(int event, int value, String extra) {

                }

                @Override
                public void onAVStop() {

                }

                @Override
                public boolean onAVStreamEvent(int i, String id) {
                    return false;
                }

                @Override
                public void onAVTerminated(Object o, int i) {

                }
            };

            // Copied so the callbacks log the id this entry used, even if setRoomId changes the
            // field later.
            final int avRoomId = roomId;

            if (errorLogger.isInfoEnabled()) {
                errorLogger.info("开始音视频进房(调用ILiveRoomManager进房) avRoomID==" + avRoomId);
            }
            roomManager.enterRoom(avRoomId, option, new ILiveCallBack() {
                @Override
                public void onSuccess() {
                    if (errorLogger.isInfoEnabled()) {
                        errorLogger.info("进入音视频房间成功(ODAVRoom收到ILiveRoomManager通知) avRoomID==" + avRoomId);
                    }
                    // On success the state becomes 2 first, so it already reads 2 while the dating
                    // list, mic register and push listener are set up.
                    ODAVRoom.this.setState(2);

                    DeviceRequestAVController.getInstance().setInAVRoom(true);
                    IODRoom oDRoom = ODRoom.getDefaultRoom();
                    if (oDRoom != null && oDRoom.getDatingList() != null) {
                        oDRoom.getDatingList().reset();
                    }

                    micActiveRegister.start();

                    // 注册PUSH监听
                    ODCSChannel.addMediaPushListener(1, uiPushListener);
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    if (errorLogger.isErrorEnabled()) {
                        errorLogger.error("进入音视频房间失败(ODAVRoom收到ILiveRoomManager通知)" +
                                " avRoomID==" + avRoomId + " errCode==" + errCode + " errMsg==" + errMsg);
                    }
                    // A failed entry goes to state 0 with error code 1; a timeout goes to state 4
                    // with error code 0. Neither path starts the register or the push listener.
                    ODAVRoom.this.setStateWithError(0, 1);
                }

                @Override
                public void onTimeout() {
                    if (errorLogger.isErrorEnabled()) {
                        errorLogger.error("音视频房间断开");
                    }
                    ODAVRoom.this.setStateWithError(4, 0);
                }
            });

            // Only moves the state from 0 to 1, so a state already set by a callback that ran
            // before this point is kept.
            if (isState(0)) {
                setState(1);
            }
            result = true;
        }
        return result;
    }

    /**
     * In state 0 or 3, returns true and does nothing. In state 1, posts an IllegalStateException
     * to CrashReport and returns false. In any other state, such as 2 or 4, it sets state 3, tears
     * down the listeners, starts the SDK exit and returns true; it returns false unchanged when
     * there is no ILiveRoomManager context.
     */
    public boolean exitRoom() {
        boolean result = false;
        if (isState(0) || isState(3)) {
            result = true;
        } else if (isState(1)) {
            IllegalStateException e = new IllegalStateException("AV房间状态为OD_AV_ROOM_ENTERING的情况下试图退出房间.");
            CrashReport.postCatchedException(e);
        }
        else {
            ILiveRoomManager roomManager = ILiveRoomManager.getContext();
            if (null != roomManager) {
                setState(3);

                if (ODAVRoom.logger.isDebugEnabled()) {
                    ODAVRoom.logger.debug("start exit av room, roomId = " + roomId);
                }

                if (errorLogger.isInfoEnabled()) {
                    errorLogger.info("开始退音视频房间");
                }

                // The register and push listener are taken down before the SDK exit is requested.
                micActiveRegister.stop();
                micActiveRegister.clearListeners();
                // 注销push监听
                ODCSChannel.removeMediaPushListener(1, uiPushListener);

                roomManager.exitRoom(new ILiveCallBack() {
                     @Override
                      public void onSuccess() {
                          if (errorLogger.isInfoEnabled()) {
                              errorLogger.info("退音视频房间成功.");
                           }

                          if (ODAVRoom.logger.isDebugEnabled()) {
                              ODAVRoom.logger.debug("onExitRoomComplete");
                          }
                          // Success and timeout both end in state 0 and clear the device
                          // controller's in-room flag.
                          ODAVRoom.this.setState(0);
                          DeviceRequestAVController.getInstance().setInAVRoom(false);
                      }

                      @Override
                      public void onError(String module, int errCode, String errMsg) {
                          if (errorLogger.isErrorEnabled()) {
                              errorLogger.error("退音视频房间失败! errCode=={} errMsg=={}", errCode, errMsg);
                          }
                          // A failed exit returns to state 2 with error code 2. It restarts the
                          // register and push listener that were removed before the SDK call.
                          ODAVRoom.this.setStateWithError(2, 2);
                          micActiveRegister.start();
                          ODCSChannel.addMediaPushListener(1, uiPushListener);
                      }

                      @Override
                      public void onTimeout() {
                          if (errorLogger.isErrorEnabled()) {
                              errorLogger.error("退音视频房间超时.");
                          }
                          ODAVRoom.this.setState(0);
                          DeviceRequestAVController.getInstance().setInAVRoom(false);
                      }
                });
                result = true;
            }
        }
        return result;
    }

    public MicActiveStateListenerRegister getMicActiveRegister() {
        return micActiveRegister;
    }

    /**
     * 告诉后台开关了麦克风、摄像头等状态
     */
    void reportMicStatus(int type, int seatType, int place, boolean open) {
        // Called with type 1 for the microphone, 2 for the camera and 5 for accompaniment, as the
        // log lines show; open becomes 1 or 0. For example, type 2 with open true sets req.open
        // and extInfo.enableVideo to 1 and leaves enableVoice untouched.
        MicStatusReportReq req = new MicStatusReportReq();
        req.roomId = roomId;
        req.uid = ODCore.getCurrentUin();
        req.type = type;
        req.open = open ? 1 : 0;

        // extInfo is always attached, but it is filled only when the SDK returns quality stats.
        req.extInfo = new Extinfo();

        AVQualityStats info = ILiveRoomManager.getContext().getQualityStats();
        IODRoom room = ODRoom.getDefaultRoom();

        // 调SDK接口获取某些信息
        if (info != null) {
            req.extInfo.netType = NetworkManager.getInstance().getNetworkName();
            req.extInfo.phoneType = Build.MODEL;
            req.extInfo.clientVersion = "1.0";
            // Resolution is taken from the first video encoder entry only, and is left unset when
            // that list is empty.
            if (info.videoEncodeInfo.size() > 0) {
                req.extInfo.resolution = new Resolution();
                req.extInfo.resolution.width = info.videoEncodeInfo.get(0).encWidth;
                req.extInfo.resolution.height = info.videoEncodeInfo.get(0).encHeight;
            }
            req.extInfo.place = place;
            req.extInfo.mode = room == null ? 0 : room.getMode();
            // Type 1 sets enableVoice and type 2 sets enableVideo.
            if (type == 1) {
                // 麦克风
                req.extInfo.enableVoice = open ? 1 : 0;
            } else if (type == 2) {
                req.extInfo.enableVideo = open ? 1 : 0;
            }
            req.extInfo.seatType = seatType;
        }

        // Only types 1, 2 and 5 get a log line; other types are still reported.
        if (type == 1) {
            LogP0.info("上报麦克风状态:" + open);
        } else if (type == 2) {
            LogP0.info("上报摄像头状态:" + open);
        } else if (type == 5) {
            LogP0.info("上报伴奏状态:" + open);
        }

        if (logger.isDebugEnabled()) {
            logger.debug("MicStatusReportReq : " + req.toString());
        }

        // The request is built and logged even without a room or dating list, and then dropped.
        // Sending goes through the dating list.
        if (room == null) {
            return;
        }

        if (room.getDatingList() == null) {
            return;
        }
        room.getDatingList().sendMicStatusReport(req);
    }

    /** 收到服务器RTMP地址推送
     *
     * @param pushContent 收到的push内容
     */
    public void onMediaStartURLPush(MediaStartURLPush pushContent) {
        // Only logs the pushed RTMP URLs at debug level; nothing else is done with the push.
        if (errorLogger.isDebugEnabled()) {

            errorLogger.debug("收到MediaStartURLPush，rtmpUrl=={}", Arrays.toString(pushContent.rtmpUrl));
        }
    }
}
