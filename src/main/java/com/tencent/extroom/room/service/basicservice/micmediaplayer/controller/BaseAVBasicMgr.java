/*
 * Drives playback of a room's audio and video through the media SDK. enterRoom stores the room,
 * container and SDK type and lets the subclass inflate the player view. It then fetches receivers,
 * render and speaker from AVMediaFoundation, builds a RequestKey whose fields depend on the SDK
 * type, and starts video, render, audio and speaker. SDK callbacks arrive on mEventCallback, where
 * they are logged, reported and forwarded to the push listener, and stopAll stops those parts
 * again.
 */
package com.tencent.extroom.room.service.basicservice.micmediaplayer.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.interfaces.room.RoomContextNew;
import com.tencent.extroom.room.service.basicservice.IMicAVService;
import com.tencent.mediasdk.common.AVMediaFoundation;
import com.tencent.mediasdk.common.MediaBizReportLogic;
import com.tencent.mediasdk.interfaces.IAVCoreEventCallback;
import com.tencent.mediasdk.interfaces.IAVMediaInfo;
import com.tencent.mediasdk.interfaces.IAudioReceiver;
import com.tencent.mediasdk.interfaces.IReceiverManager;
import com.tencent.mediasdk.interfaces.IRender;
import com.tencent.mediasdk.interfaces.IRtmpController;
import com.tencent.mediasdk.interfaces.ISpeaker;
import com.tencent.mediasdk.interfaces.IVideoReceiver;
import com.tencent.mediasdk.nowsdk.common.CDNDownloaderParameter;
import com.tencent.mediasdk.nowsdk.video.RequestKey;
import com.tencent.mediasdk.nowsdk.video.SystemDictionary;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.freeflow.FreeFlowGlobal;
import com.tencent.now.app.misc.AVConfig;

import java.util.List;

public abstract class BaseAVBasicMgr implements ThreadCenter.HandlerKeyable {
    protected RoomContextNew roomContext;
    protected IReceiverManager receiverManager;
    protected IVideoReceiver videoReceiver;
    protected IRender render;
    protected IAudioReceiver audioReceiver;
    protected ISpeaker speaker;
    /**
     * Rebuilt on every enterRoom. It carries identity, signature, room ids, stream data and the
     * video view to the video receiver.
     */
    protected RequestKey requestKey;
    /**
     * Rebuilt on every enterRoom from the anchor uin, owner uin and voice URL, then handed to the
     * audio receiver.
     */
    protected CDNDownloaderParameter downloadParams;
    protected Context context;
    protected ViewGroup container;
    protected View playerView;
    protected FrameLayout videoView;
    protected View.OnTouchListener touchListener;
    protected IMicAVService.OnMediaPlayerPushListener pushListener;
    /**
     * Set by the first entry that finds it empty, or by setBackground. Later entries use it
     * instead of the bitmap they are passed.
     */
    protected Bitmap coverBitmap;
    protected int liveType;
    /**
     * Starts at 1 but is overwritten in setupRoom with the room's avInfo.sdkType. Values 0 and 2
     * select special paths in enterRoom.
     */
    protected int sdkType = 1;
    protected MediaBizReportLogic bizReport = new MediaBizReportLogic();
    /**
     * Passed to both the video and audio receivers. Each forwarding handler checks pushListener
     * for null because the listener may be unset.
     */
    protected IAVCoreEventCallback mEventCallback = new IAVCoreEventCallback() {
        private int avStartCount = 0;
        private int avStopCount = 0;

        @Override
        public void onAVStart() {
            // Saves the previous room type before overwriting it, using -1 when none was stored.
            // For example, a stored 3 followed by stream type 5 leaves preroomtype 3 and roomtype
            // 5.
            SystemDictionary.instance().set("preroomtype", SystemDictionary.instance().loadLong("roomtype", -1L));
            SystemDictionary.instance().set("roomtype", BaseAVBasicMgr.this.roomContext.streamType);
            LogUtil.i("GameAVLogic|AVBasicMgr", "mEventCallback,onAVStart:");
            if (BaseAVBasicMgr.this.pushListener != null) {
                BaseAVBasicMgr.this.pushListener.onPlayStart();
            }
        }

        @Override
        public void onAVStop() {
            LogUtil.i("GameAVLogic|AVBasicMgr", "mEventCallback,onAVStop:");
            if (BaseAVBasicMgr.this.pushListener != null) {
                BaseAVBasicMgr.this.pushListener.onPlayStop();
            }
        }

        @Override
        public void onAVMediaInfo(final IAVMediaInfo.IVideoInfo info) {
            LogUtil.i("GameAVLogic|AVBasicMgr", "MediaInfo:" + (info != null ? info.width + "X" + info.height : "info=null"));
            BaseAVBasicMgr.this.bizReport.addLog("MediaInfo:" + (info != null ? info.width + "X" + info.height : "info=null"));
            // Size changes are posted to the UI thread, whereas start, stop and termination call
            // the listener directly on the calling thread.
            ThreadCenter.postUITask(new Runnable() {
                @Override
                public void run() {
                    // info is checked inside the task, so a null info is logged but never
                    // forwarded.
                    if (BaseAVBasicMgr.this.pushListener != null && info != null) {
                        BaseAVBasicMgr.this.pushListener.onVideoSizeChanged(info.width, info.height);
                    }
                }
            });
        }

        @Override
        public void onAVTerminated(Object errCode, int code) {
            LogUtil.i("GameAVLogic|AVBasicMgr", "onAVTerminated,errCode:" + errCode + "," + code);
            BaseAVBasicMgr.this.bizReport.addLog("onAVTerminated:" + code);
            if (BaseAVBasicMgr.this.pushListener != null) {
                BaseAVBasicMgr.this.pushListener.onTerminated(code);
            }
        }

        @Override
        public void onAVEvent(int eventid, int subEventid) {
            LogUtil.i("GameAVLogic|AVBasicMgr", "onAVEvent: eventid:" + eventid + ", subEventid:" + subEventid);
            BaseAVBasicMgr.this.bizReport.addLog("onAVEvent:" + eventid + "_" + subEventid);
            // Only event ids 1, 2 and 104 reach the listener, though every event is logged and
            // reported.
            if (BaseAVBasicMgr.this.pushListener != null && (eventid == 1 || eventid == 2 || eventid == 104)) {
                BaseAVBasicMgr.this.pushListener.onEvent(eventid, subEventid);
            }
        }

        @Override
        public void onAVActionEvent(int eventid, int value, String msg) {
            LogUtil.i("GameAVLogic|AVBasicMgr", "onAVActionEvent: eventid:" + eventid + ",value:" + value + ", msg:" + msg);
            BaseAVBasicMgr.this.bizReport.addLog("AVAction:" + eventid + "_" + value + "_" + msg);
        }

        @Override
        public void onAVTimeEvent(int eventid, int value, String msg) {
        }

        @Override
        public boolean onAVStreamEvent(int eventid, String aUin) {
            LogUtil.i("GameAVLogic|AVBasicMgr", "onAVStreamEvent: eventid: " + eventid + ", aUin: " + aUin);
            // Returns false without a listener or when aUin is not a decimal number. For example,
            // "10001" is passed on as 10001 with the event id, while "abc" or null ends at the
            // NumberFormatException.
            if (BaseAVBasicMgr.this.pushListener == null) {
                LogUtil.i("GameAVLogic|AVBasicMgr", "onAVStreamEvent: mOnPush is null");
                return false;
            }
            Long aLong = 0L;
            try {
                aLong = Long.valueOf(aUin);
            } catch (NumberFormatException e) {
                return false;
            }
            return BaseAVBasicMgr.this.pushListener.onStreamEvent(aLong.longValue(), eventid);
        }
    };
    /**
     * Lets an RTMP-capable receiver rewrite stream URLs. It returns null on Wi-Fi and otherwise
     * the free-flow URL from FreeFlowGlobal, logging the choice to the business report first.
     */
    private IRtmpController.IRtmpControllerListener rtmpListener = new IRtmpController.IRtmpControllerListener() {
        @Override
        public String convertUrl(String url) {
            BaseAVBasicMgr.this.bizReport.addLog("FreeFlow:" + url + " " + (FreeFlowGlobal.isWifi() ? "wifi" : FreeFlowGlobal.getFreeFlowUrl(url)));
            return FreeFlowGlobal.isWifi() ? null : FreeFlowGlobal.getFreeFlowUrl(url);
        }
    };

    /**
     * enterRoom hands videoView to the render and the RequestKey, so implementations are expected
     * to assign it here.
     */
    protected abstract void inflateView(Context context, ViewGroup viewGroup);

    /**
     * May be set before or after enterRoom, because the callbacks read the field at the moment
     * they fire.
     */
    public void setPushListener(IMicAVService.OnMediaPlayerPushListener listener) {
        this.pushListener = listener;
    }

    /**
     * Replaces the stored context, container, room and SDK type, then inflates the view before
     * fetching media parts for this.sdkType. Receivers are fetched only when a receiver manager
     * exists.
     */
    protected void setupRoom(Context context, ViewGroup container, RoomContextNew roomInfo, int sdkType) {
        this.container = container;
        this.sdkType = sdkType;
        this.roomContext = roomInfo;
        this.context = context;
        inflateView(context, container);
        AVMediaFoundation.getInstance(AVConfig.getSdkType());
        this.receiverManager = AVMediaFoundation.getInstance(this.sdkType).getReceiverManager();
        if (this.receiverManager != null) {
            this.videoReceiver = this.receiverManager.getVideoReceiver();
            this.audioReceiver = this.receiverManager.getAudioReceiver();
        }
        this.speaker = AVMediaFoundation.getInstance(this.sdkType).getDeviceManager().getSpeaker();
        this.render = AVMediaFoundation.getInstance(this.sdkType).getDeviceManager().getRender();
    }

    /**
     * When getPublicVolume is true it reads the microphone's volume for the uin, and when false
     * the speaker's. It returns 0 when there is no device manager or no microphone.
     */
    public long getDynamicVolume2(long selfUin, boolean getPublicVolume) {
        if (AVMediaFoundation.getInstance(this.sdkType).getDeviceManager() != null && AVMediaFoundation.getInstance(this.sdkType).getDeviceManager().getMicrophone() != null) {
            return getPublicVolume ? AVMediaFoundation.getInstance(this.sdkType).getDeviceManager().getMicrophone().getDynamicVolume(selfUin) : AVMediaFoundation.getInstance(this.sdkType).getDeviceManager().getSpeaker().getDynamicVolume(selfUin);
        }
        return 0L;
    }

    public void setStreamData(byte[] data, int len) {
        // Writes into the stored room's avInfo, so it needs a prior enterRoom. The data then
        // travels in the RequestKey built by the next entry.
        this.roomContext.avInfo.streamData = data;
        this.roomContext.avInfo.streamDataLength = len;
    }

    public void reEnterRoom() {
        // Repeats the last entry with the stored arguments. Before any enterRoom the stored room
        // is null, so the call only logs and returns.
        enterRoom(this.context, this.container, this.roomContext, this.coverBitmap);
    }

    public void enterRoom(Context context, ViewGroup container, RoomContextNew roomInfo, Bitmap bitmap) {
        // Without a room or its avInfo, nothing is changed, including the stored state.
        if (roomInfo == null || roomInfo.avInfo == null) {
            LogUtil.i("GameAVLogic|AVBasicMgr", "AVBasicMgr,avEnterRoom: Param is InValid");
            return;
        }
        LogUtil.e("GameAVLogic|AVBasicMgr", "avEnterRoom--");
        setupRoom(context, container, roomInfo, roomInfo.avInfo.sdkType);
        // Type 0 identifies the viewer by the current account uid and uses nowSig without an app
        // id or account type. Any other type uses the owner uin, userSig, sdkAppId and
        // accountType, and also sets live type, bitrate, raw RTMP URL and cover.
        if (this.sdkType == 0) {
            LogUtil.e("GameAVLogic|AVBasicMgr", "BaseAVBasicMgr-----avEnterRoom-use nowsdk--server return uid = " + this.roomContext.room.owner.uin + ", cur uid = " + AppRuntime.getAccountInfo().getUid());
            this.requestKey = new RequestKey(AppRuntime.getAccountInfo().getUid(), this.roomContext.anchorInfo.uin, this.roomContext.avInfo.nowSig, null, null, this.roomContext.seq, this.roomContext.priority, this.roomContext.avInfo.streamData, this.roomContext.avInfo.roomId, this.roomContext.avInfo.subRoomId, this.roomContext.isExiting, this.videoView, this.roomContext.avInfo.streamName, "");
        } else {
            LogUtil.e("GameAVLogic|AVBasicMgr", "BaseAVBasicMgr-----avEnterRoom-use opensdk--server return uid = " + this.roomContext.room.owner.uin + ", cur uid = " + AppRuntime.getAccountInfo().getUid());
            this.requestKey = new RequestKey(this.roomContext.room.owner.uin, this.roomContext.anchorInfo.uin, this.roomContext.avInfo.userSig, this.roomContext.avInfo.sdkAppId, this.roomContext.avInfo.accountType, this.roomContext.seq, this.roomContext.priority, this.roomContext.avInfo.streamData, this.roomContext.avInfo.roomId, this.roomContext.avInfo.subRoomId, this.roomContext.isExiting, this.videoView, this.roomContext.avInfo.streamName, "");
            this.requestKey.setLiveType(this.liveType);
            this.requestKey.mBitrate = this.roomContext.avInfo.bitrate;
            this.requestKey.mRawRtmpurl = this.roomContext.avInfo.rawRtmpUrl;
            // The first cover stored wins, and the bitmap argument is ignored once coverBitmap is
            // set. If both are null, no cover is stored.
            if (this.coverBitmap == null) {
                this.coverBitmap = bitmap;
                this.requestKey.setCoverBmp(bitmap);
            } else {
                this.requestKey.setCoverBmp(this.coverBitmap);
            }
        }
        // For type 2, the URL-rewriting listener is attached only when the video receiver supports
        // RTMP control.
        if (this.sdkType == 2) {
            IVideoReceiver videoReceiver = AVMediaFoundation.getInstance(this.sdkType).getReceiverManager().getVideoReceiver();
            if (videoReceiver != null && (videoReceiver instanceof IRtmpController)) {
                ((IRtmpController) videoReceiver).setRtmpControllerListener(this.rtmpListener);
            }
        }
        // The render is created on the video view before the video receiver starts with the
        // request key. Audio starts after video, and the speaker starts last.
        this.render.create(this.videoView);
        this.downloadParams = new CDNDownloaderParameter();
        this.downloadParams.anchoruin = this.roomContext.anchorInfo.uin;
        this.downloadParams.uin = this.roomContext.room.owner.uin;
        this.downloadParams.voiceUrl = this.roomContext.avInfo.voiceUrl;
        this.videoReceiver.start(this.requestKey, this.mEventCallback);
        this.render.start();
        this.audioReceiver.start(this.downloadParams, this.mEventCallback);
        this.speaker.start();
    }

    /**
     * Re-attaches the URL rewriter for type 2 when the current video receiver supports RTMP
     * control; other SDK types are left alone.
     */
    public void attachRtmpListener(long uin, List<String> streamUrlList) {
        if (this.sdkType == 2) {
            IVideoReceiver videoReceiver = AVMediaFoundation.getInstance(this.sdkType).getReceiverManager().getVideoReceiver();
            if (videoReceiver != null && (videoReceiver instanceof IRtmpController)) {
                ((IRtmpController) videoReceiver).setRtmpControllerListener(this.rtmpListener);
            }
        }
    }

    /**
     * Stops the receivers and clears their receive listeners, stops the manager, stops and
     * destroys the render, then stops the speaker. Each part is null-checked, so a call before any
     * entry does nothing, and the next enterRoom fetches and creates them again.
     */
    public void stopAll() {
        if (this.audioReceiver != null) {
            this.audioReceiver.stop();
            this.audioReceiver.setOnReceiveListener(null);
        }
        if (this.videoReceiver != null) {
            this.videoReceiver.stop();
            this.videoReceiver.setOnReceiveListener(null);
        }
        if (this.receiverManager != null) {
            this.receiverManager.stop();
        }
        if (this.render != null) {
            this.render.stop();
            this.render.destroy();
        }
        if (this.speaker != null) {
            this.speaker.stop();
        }
    }

    /**
     * A null bitmap is logged and ignored, so the old cover stays. Otherwise it becomes the cover
     * for later entries and is pushed to the current video receiver, if any.
     */
    public void setBackground(Bitmap videoBmp) {
        this.bizReport.addLog("AVBmpBg:" + (videoBmp != null ? "bmp:" + videoBmp.getWidth() + "X" + videoBmp.getHeight() : "bmp=null"));
        if (videoBmp == null) {
            LogUtil.e("GameAVLogic|AVBasicMgr", "setAVBackground: bitmap = null");
            return;
        }
        this.coverBitmap = videoBmp;
        if (this.videoReceiver != null) {
            this.videoReceiver.setRoomCoverBmp(videoBmp);
        }
    }

    /**
     * Pausing stops the speaker and resuming starts it again. Without a speaker, as before any
     * entry, only an error is logged.
     */
    public void setAudioPaused(boolean isPaused) {
        if (this.speaker == null) {
            LogUtil.e("GameAVLogic|AVBasicMgr", "pauseOrPlayAudio: mAudioCtrl = null");
        } else if (isPaused) {
            this.speaker.stop();
        } else {
            this.speaker.start();
        }
    }
}
