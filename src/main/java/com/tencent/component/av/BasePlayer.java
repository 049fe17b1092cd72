/*
 * Base class for AVPlayer implementations. It holds the room context, channel, status notifier and
 * volume listener, and gives empty or logging defaults for most AVPlayer methods. requestRoomSig
 * fetches a room signature through RoomSigMgr. On success it stores the signature in
 * roomContext.avInfo and calls start(); on failure it re-arms the request and calls
 * onEnterRoomError. initializeWithChannel registers a receiver for push type 74 whose payloads
 * processPushMsg turns into VideoBroadcastEventNew objects, which are delivered to
 * videoPushListener on the UI thread; close() removes that receiver.
 */
package com.tencent.component.av;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.tencent.component.av.util.setBackgroundEvent;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.interfaces.av.AVPlayer;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.component.interfaces.room.RoomContextNew;
import com.tencent.component.room.protocol.pbenterroom.pbenterroom;
import com.tencent.hy.module.room.VideoBroadcastEventNew;
import com.tencent.mediasdk.common.AVMediaFoundation;
import com.tencent.mediasdk.interfaces.IRender;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.roomsig.ISigCallback;
import com.tencent.now.app.roomsig.RoomSigInfo;
import com.tencent.now.app.roomsig.RoomSigMgr;
import com.tencent.qt.base.protocol.VideoStateProtos;
import com.tencent.qt.framework.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public abstract class BasePlayer implements AVPlayer {

    protected long startTime = 0l;
    protected long endTime = 0l;

    /**
     * Stays -1 until initialize, enterRoom or setRoomContext sets it; getCurrentPosition returns
     * this value.
     */
    public int roomMode = -1;
    /**
     * Room id and listener set by registerVolumeListener; subclasses' volume polling reads both.
     */
    public long volumeRoomId;
    public IVolumeSize volumeSizeListener;
    protected Channel channel;
    protected Channel.PushReceiver pushReceiver;
    protected IRender renderer;
    public RoomContextNew roomContext;
    public IPlayerStatusNotify statusNotify;
    protected int playerType;
    /**
     * Starts true so the first sendHeartBeat posts an event; it is cleared after posting, and
     * nothing in this class sets it back.
     */
    protected boolean heartBeatSent = true;
    /**
     * 是否需要请求签名
     */
    public boolean needSigRequest = false;
    /**
     * 是否正在请求签名
     */
    protected boolean sigRequesting = false;
    public boolean enabled;

    /**
     * 请求房间签名
     */
    public void requestRoomSig(int type) {
        // 还在请求，需要请求，可以请求
        if (!sigRequesting && needSigRequest && NetworkUtil.isNetworkAvailable()) {
            // Both flags change before the asynchronous request, so calls made while a request is
            // pending do nothing.
            sigRequesting = true;
            needSigRequest = false;
            byte[] sigData = null;
            int enterMode = 1;
            // The SigData enter_type is 2 when the room context is already connected, otherwise 1.
            if (roomContext.isConnected) {
                enterMode = 2;
            }
            pbenterroom.SigData pb = new pbenterroom.SigData();
            pb.enter_type.set(enterMode);
            sigData = pb.toByteArray();
            RoomSigMgr.requestRoomSig(roomContext.roomId, roomContext.roomType, sigData, new ISigCallback<RoomSigInfo>() {
                @Override
                public void onEvent(int errorCode, @Nullable String errorMsg, @Nullable RoomSigInfo data) {
                    // On success the signature and its timeout go into avInfo, setRoomContext
                    // refreshes roomMode from avInfo.roomMode, and start() runs with the new
                    // signature.
                    if (errorCode == 0) {
                        roomContext.avInfo.avsig = data.sig;
                        roomContext.avInfo.avtimevalid = data.timeout;
                        setRoomContext(roomContext);
                        start();
                    } else {
                        // 解除正在请求
                        sigRequesting = false;
                        // On failure both flags are re-armed, so the next requestRoomSig call with
                        // a network available tries again.
                        needSigRequest = true;

                        // 请求房间签名失败抛给app
                        BasePlayer.this.onEnterRoomError(errorCode);
                    }
                }
            });
        }
    }

    /**
     * Type 0 posts FLAG_START (1), and any other type posts FLAG_END (1024), but only while
     * heartBeatSent is still true.
     */
    public void sendHeartBeat(int type) {
        if (heartBeatSent) {
            heartBeatSent = false;
            EventCenter.post((type == 0) ? new HeartBeatEvent(HeartBeatEvent.FLAG_START) : new HeartBeatEvent(HeartBeatEvent.FLAG_END));
        }
    }

    @Override
    public void initialize(Context context,
                           ViewGroup parentView, int type, IPlayerStatusNotify statusNotify) {
        LogUtil.i("BasePlayer|AVTrace", "BasePlayer,init:");
        this.roomMode = type;
        this.statusNotify = statusNotify;
    }

    @Override
    public void enterRoom(int mode, RoomContextNew roomContext, Channel channel, IPlayerStatusNotify statusNotify) {
        roomMode = mode;
        this.roomContext = roomContext;
        this.channel = channel;
        this.statusNotify = statusNotify;
    }

    @Override
    public void initializeWithChannel(Context context, ViewGroup viewGroup, IPlayerStatusNotify statusNotify, Channel channel, int playerType) {
        this.channel = channel;
        this.statusNotify = statusNotify;
        this.playerType = playerType;
        pushReceiver = new Channel.PushReceiver(74, new Channel.OnPush() {
            @Override
            public void onPush(int i, byte[] bytes, Bundle bundle) {
                LogUtil.i("BasePlayer|AVTrace", "BasePlayer,onPush,data:" + bytes);
                // A null push payload is ignored; anything else is passed to processPushMsg on the
                // thread that delivered the push.
                if (bytes != null) {
                    processPushMsg(bytes);
                }
            }
        });
        this.channel.addPushReceiver(pushReceiver);
    }

    @Override
    public void setRoomContext(RoomContextNew roomContext) {
        roomMode = roomContext.avInfo.roomMode;
        this.roomContext = roomContext;
    }

    @Override
    public int getCurrentPosition() {
        return roomMode;
    }

    @Override
    public void setPlayerStatusNotify(IPlayerStatusNotify nofify) {
        this.statusNotify = nofify;
    }

    @Override
    public void setAudioEnabled(boolean enable) {
    }

    @Override
    public void start() {
        LogUtil.i("BasePlayer|AVTrace", "BasePlayer,openAVStream:");
    }

    @Override
    public void pause() {
        LogUtil.i("BasePlayer|AVTrace", "BasePlayer,resumeVideo:");
    }

    @Override
    public void resume() {
        LogUtil.i("BasePlayer|AVTrace", "BasePlayer,pauseVideo:");
    }

    @Override
    public void close() {
        LogUtil.i("BasePlayer|AVTrace", "BasePlayer,close,parentChannel,pushReceiver:" + channel + "," + pushReceiver);
        setVideoVisible(true);
        if (channel != null && pushReceiver != null) {
            channel.removePushReceiver(pushReceiver);
        }
    }

    @Override
    public void stop() {
    }

    @Override
    public void setConfig(com.tencent.now.app.misc.AVConfig.RtmpConfig config) {
    }

    @Override
    public void initPreview(Context context, ViewGroup viewGroup, int type, IPlayerStatusNotify notify) {
    }

    @Override
    public void releasePreview() {
    }

    @Override
    public void setLiveShown(boolean shown) {
    }

    @Override
    public boolean isSupportPtuBeautyRender() {
        return false;
    }

    @Override
    public void setBeautyMode(int mode) {
    }

    @Override
    public void setPtuBeautyParam(int type, int value) {
    }

    @Override
    public void enablePtuBeauty(int enable) {
    }

    @Override
    public void setFaceLevel(int level) {
    }

    @Override
    public void setSkinLevel(int level) {
    }

    @Override
    public Bundle getPlayerInfo() {
        return new Bundle();
    }

    @Override
    public void setVolume(int volume) {
        LogUtil.i("BasePlayer|AVTrace", "BasePlayer,setBeauty(int value):" + volume);
    }

    @Override
    public void setRenderMode(int level) {
        LogUtil.i("BasePlayer|AVTrace", "BasePlayer,setWhiten(int value):" + level);
    }

    @Override
    public void setExtraData(Object level) {
        LogUtil.i("BasePlayer|AVTrace", "BasePlayer,setProfile(Object profile):" + level);
        AVMediaFoundation.setProfile(level);
    }

    @Override
    public void release() {
        LogUtil.i("BasePlayer|AVTrace", "BasePlayer,switchCamera:");
    }

    @Override
    public String getStreamUrl() {
        return "getQualityTips unimplemented";
    }

    @Override
    public void setDisplayRect(Rect pos) {
    }

    public void initWidget(Context context, ViewGroup viewGroup) {
        LogUtil.i("BasePlayer|AVTrace", "BasePlayer,initWidget:");
    }

    @Override
    public void setContainer(ViewGroup container) {
    }

    @Override
    public void setUploadMicEventListener(IUploadMicEventListener listener) {
    }

    @Override
    public void setMirror(boolean isLeft) {
    }

    @Override
    public void startUploadMic(long savedFlow, String avRole, String streamUrl, Rect region, IUploadMicEventListener listener) {
    }

    @Override
    public void setCoverImages(Bitmap a, Bitmap b) {
    }

    @Override
    public void registerVolumeListener(long volumeRoomId, IVolumeSize volumeSizeListener) {
        this.volumeRoomId = volumeRoomId;
        this.volumeSizeListener = volumeSizeListener;
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public void setVideoVisible(boolean visibility) {
    }

    @Override
    public void setViewSize(int viewWidth, int viewHeight) {
    }

    @Override
    public void setScaleType(int type) {
    }

    @Override
    public void setPlaceholderImage(int type, Bitmap bitmap) {
    }

    public int getDefaultStatus() {
        return 0;
    }

    public void onStatusChanged(int paramMessage) {
    }

    @Override
    public void setBufferSize(int millis) {
    }

    @Override
    public void drawOverlay(Rect position, String logo) {
    }

    @Override
    public void captureFrame(boolean enabled, byte[] data, Rect repetition) {
    }

    @Override
    public void setClipRect(Rect rect) {
    }

    @Override
    public void drawBitmap(Bitmap bitmap, Rect aRect) {
        LogUtil.i("BasePlayer|AVTrace", "->setBackground(Bitmap bitmap , Rect aRect)");
        setBackgroundEvent event = new setBackgroundEvent();
        if (event != null) {
            event.bitmap = bitmap;
            event.rect = aRect;
            EventCenter.post(event);
            LogUtil.i("BasePlayer|AVTrace", "->setBackground(Bitmap bitmap , Rect aRect).ok");
        }
    }

    @Override
    public int openStream(String aUrl, boolean aIsTCP) {
        return 0;
    }

    /**
     * Hook for subclasses, called with the non-zero error code when a room signature request
     * fails.
     */
    protected abstract void onEnterRoomError(int errorCode);

    /**
     * 解析外层推送消息中的音视频流消息
     *
     * @param pushMsg 推送消息
     */
    private void processPushMsg(byte[] pushMsg) {
        // Pulls the broadcast bytes out of the push payload; a null or empty block is only logged.
        LogUtil.e("EnterRoomTime", "processPushMsg:");
        ByteArrayInputStream bis = new ByteArrayInputStream(pushMsg);
        try {
            byte[] rvsbData = IOUtils.readWLenData(bis, true);
            if (rvsbData != null && rvsbData.length != 0) {
                VideoStateProtos.RoomVideoStateBroadcast rvsb = new VideoStateProtos.RoomVideoStateBroadcast();
                rvsb.mergeFrom(rvsbData);
                // Masking reads RoomID as an unsigned 32-bit value, so for example a stored -1
                // becomes 4294967295 before it is compared with the context's room ids.
                long rid = rvsb.RoomID.get() & 0xFFFFFFFFL;
                // room type 5001 also accepts broadcasts addressed to the main room id
                if (null != roomContext && ((roomContext.roomType == 5001 && (rid == roomContext.subRoomId || rid == roomContext.roomId)) || (roomContext.roomType != 5001 && rid == roomContext.subRoomId))) {
                    // Reached only for a broadcast addressed to this room; others are dropped
                    // without a log.
                    LogUtil.i("BasePlayer|AVTrace", "processPushMsg,rid:" + rid + " mSubRoomId:" + roomContext.subRoomId + " mRoomType=" + roomContext.roomType + " roomid=" + roomContext.roomId);
                    final VideoBroadcastEventNew videoStatusUpdate = new VideoBroadcastEventNew();
                    // The event fields take their values by position rather than by name:
                    // timestamp, level and duration carry uint64_Uin, LiveType and av_type_change.
                    videoStatusUpdate.timestamp = rvsb.uint64_Uin.get();
                    videoStatusUpdate.eventType = rvsb.OperType.get();
                    videoStatusUpdate.level = rvsb.LiveType.get();
                    videoStatusUpdate.duration = rvsb.av_type_change.get();
                    LogUtil.i("BasePlayer|AVTrace", "processPushMsg,rvsb.OperType.get():" + rvsb.OperType.get() + "-rvsb.LiveType.get():" + rvsb.LiveType.get());
                    // count is 0 when CloseType is absent, so only an explicit CloseType of 10
                    // takes the branch below.
                    videoStatusUpdate.count = rvsb.CloseType.has() ? (rvsb.CloseType.get()) : 0;
                    videoStatusUpdate.content = rvsb.CloseDescription.get().toStringUtf8();
                    // An OperType of 0 becomes -2 before the checks below, which may replace it
                    // again.
                    if (videoStatusUpdate.eventType == 0) {
                        videoStatusUpdate.eventType = -2;
                    }
                    // Checks run in order: count 10 forces eventType 6; otherwise missing
                    // PlayingInfos forces -2; otherwise a missing or non-zero video channel is
                    // only logged. For example, OperType 0 with CloseType 10 goes to -2 and then
                    // to 6.
                    if (videoStatusUpdate.count == 10) {
                        videoStatusUpdate.eventType = 6;
                        LogUtil.d("BasePlayer|AVTrace", "violate supervise");
                    } else if (!rvsb.PlayingInfos.has()) {
                        videoStatusUpdate.eventType = -2;
                        LogUtil.d("BasePlayer|AVTrace", "has none live playing info");
                    } else if (!rvsb.VideoChanel.has() || rvsb.VideoChanel.get() != 0) {
                        LogUtil.d("BasePlayer|AVTrace", "video channel %d not supported!", rvsb.VideoChanel.get());
                    }
                    // The listener is checked again inside the task because it may have been
                    // cleared before the task runs on the UI thread.
                    if (null != videoPushListener) {
                        ThreadCenter.postUITask(new Runnable() {
                            @Override
                            public void run() {
                                if (videoPushListener != null) {
                                    videoPushListener.onVideoBroadcast(videoStatusUpdate);
                                }
                            }
                        });
                    }
                }
            } else {
                LogUtil.d("BasePlayer|AVTrace", "pb length is invalid!");
            }
        } catch (IOException e) {
            // A read failure is logged and no event is delivered.
            LogUtil.logException(e);
        }
    }

    /**
     * Public and set by callers; while it is null, matching broadcasts are parsed but not
     * delivered.
     */
    public IVideoPush videoPushListener;

    public interface IVideoPush {
        void onVideoBroadcast(VideoBroadcastEventNew event);
    }

    public enum VideoQuality {
        OK,
        CATON
    }

    public enum VideoStatus {
        PLAY,
        STOP,
        PAUSE
    }
}
