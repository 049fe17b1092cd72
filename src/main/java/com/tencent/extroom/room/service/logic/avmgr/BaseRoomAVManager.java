/*
 * Drives the audio/video side of a linked-mic room. The constructor registers a push listener on
 * IMicAVService, and that listener turns service callbacks into UI events, download and upload
 * callbacks, and changes to AVRoomStatusController. Upload (pushing the local stream) and download
 * (playing another user's stream) both start asynchronously. If either is requested before the AV
 * room is enabled, it is queued as an AVTaskInfo and replayed on the UI thread by
 * handlePendingAVTask after onPlayStart. The fields linkMicOrientation and avState are shared by
 * all callbacks: the first blocks duplicate starts and mismatched stops, the second tracks the
 * no-stream episode. queryVideoState is posted three seconds after a download starts and feeds its
 * answer into processAvStatusPush, which is the same handler that onActionEvent uses for pushes.
 */
package com.tencent.extroom.room.service.logic.avmgr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.tencent.pbvideostatus.pbQueryLiveStatus;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.interfaces.room.RoomContextNew;
import com.tencent.extroom.room.service.ExtRoomEventInfo;
import com.tencent.extroom.room.service.IExtRoomService;
import com.tencent.extroom.room.service.basicservice.DownloadCallBackInfo;
import com.tencent.extroom.room.service.basicservice.IMicAVService;
import com.tencent.extroom.room.service.basicservice.IProtoRspCallback;
import com.tencent.extroom.room.service.logic.IManager;
import com.tencent.extroom.room.service.logic.roomstatus.IRoomProvider;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.FocusAnimateView;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.roomsig.ISigCallback;
import com.tencent.now.app.roomsig.RoomSigInfo;
import com.tencent.now.app.roomsig.RoomSigMgr;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Abstract base: subclasses supply checkSpeak, afterStopLinkMic, onVideoAndAudioChange and
 * prepareUpload, which this class calls at fixed points of the start, stop and callback flows.
 */
public abstract class BaseRoomAVManager implements IManager {

    public IMicAVService micAVService;

    protected IRoomProvider roomProvider;

    protected IExtRoomService.OnUIEvent uiEventListener;

    /**
     * DEFAULT when idle, UPLOAD while pushing, DOWNLOAD while playing a remote stream. It is set
     * before the asynchronous request answers, so a second start call returns early even while the
     * first is still pending. Upload failure and stopAvLinkMic put it back to DEFAULT.
     */
    protected IMicAVService.LINKMIC_ORIENTION linkMicOrientation   = IMicAVService.LINKMIC_ORIENTION.DEFAULT;
    protected IMicAVService.LINKMIC_ORIENTION_PC linkMicOrientationPc = IMicAVService.LINKMIC_ORIENTION_PC.DEFAULT;

    protected HeartCtroller heartController;

    private boolean avEnabled = true;

    protected IAVEvent.IAVDownloadEvent downloadEvent;

    protected IAVEvent.IAVUploadEvent uploadEvent;

    /**
     * Only 100 and 101 are assigned here. It starts at 100 and becomes 101 when a download result
     * carries resultCode 9 for the getUptime user. It returns to 100 on stream event 5 for that
     * user, or on status events 1, 3 or 8.
     */
    protected int     avState;

    private FocusAnimateView focusAnimateView;// 对焦动画

    /**
     * 底层回调事件
     */
    private IMicAVService.OnMediaPlayerPushListener mediaPlayerPushListener = new IMicAVService
            .OnMediaPlayerPushListener() {
        @Override
        public boolean onStreamEvent(long uin, int event) {
            LogUtil.d("BaseRoomAVManager", "onVideoAndAudioChange uin = " + uin + ", event = " + event);
            // The subclass hook sees every stream event first. The block below runs only while
            // avState is 101, and it resets avState to 100, so it fires once per no-stream
            // episode. The return value tells the service whether roomProvider.hasRole accepts the
            // uin.
            BaseRoomAVManager.this.onVideoAndAudioChange(uin, event);
            if (uin == roomProvider.getUptime() && event == 5 && avState == 101) {
                if (uiEventListener != null) {
                    uiEventListener.onUiEvent(65539, null);
                }
                if (linkMicOrientation == IMicAVService.LINKMIC_ORIENTION.DOWNLOAD && downloadEvent != null) {
                    downloadEvent.onSuccess();
                    resumeVideo();
                }
                avState = 100;
            }
            if (roomProvider.hasRole(uin)) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onActionEvent(long uin, int event, String errorMsg, Bundle extraInfo) {
            LogUtil.e("BaseRoomAVManager", "onAVStatusPush uin = " + uin +
                                            ", event = " + event);
            // Status pushes go to the same handler that queryVideoState uses, with the long stored
            // under "subRoomId" in extraInfo passed as the room id.
            BaseRoomAVManager.this.processAvStatusPush(uin, event, errorMsg, extraInfo.getLong("subRoomId"));
        }

        @Override
        public void onEvent(int eventId, int errCode) {
            LogUtil.e("BaseRoomAVManager", "onAVStreamStatusChange eventId = " + eventId);
            // Error 1002025 on event 1 marks the room as retrying and disables the controller.
            // Until onPlayStart enables it again, upload and download requests are queued instead
            // of sent. Event 104 only shows a toast while the provider is not ready; other events
            // are only logged.
            if (eventId == 1 && errCode == 1002025) {
                LogUtil.e("BaseRoomAVManager", "onAVStreamStatusChange----AV is Retrying Enter Room!!!");
                roomStatusController.setRetryStatus(AVRoomStatusController.AVRoomRetryStatus.RETRYING);
                roomStatusController.setEnabled(false);
            } else if (eventId == 104) {
                if (!roomProvider.isReady()) {
                    UIUtil.showToast("麦克风被其他应用占用或录音权限未开启", false, 0);
                }
            }
        }

        @Override
        public void onPlayStart() {
            LogUtil.e("BaseRoomAVManager", "onAVStart------");
            // Clears the retry state and enables the controller before draining the queue, because
            // replayed start calls check isEnabled and would otherwise queue themselves again. A
            // placeholder task is added only when no task of type 9 is queued.
            roomStatusController.setRetryStatus(AVRoomStatusController.AVRoomRetryStatus.DEFAULT);
            roomStatusController.setEnabled(true);
            if (!roomStatusController.hasTask(9)) {
                AVTaskInfo info = AVTaskInfo.createPlaceholderTask();
                roomStatusController.addTask(info);
            }
            handlePendingAVTask();
        }

        @Override
        public void onPlayStop() {
            LogUtil.e("BaseRoomAVManager", "onAVStop------");
            // Disables the room, asks the service to re-enter and stops the current link mic. With
            // orientation DEFAULT, the stop call still passes its guard and fires the stop UI
            // event and afterStopLinkMic.
            if (roomStatusController == null) {
                return;
            }
            roomStatusController.setRetryStatus(AVRoomStatusController.AVRoomRetryStatus.DEFAULT);
            roomStatusController.setEnabled(false);
            reEnterRoom();
            stopAvLinkMic(0, linkMicOrientation);
        }

        @Override
        public void onTerminated(int errCode) {
            LogUtil.e("BaseRoomAVManager", "onAVTerminated------errCode = " + errCode);
            // Unlike onPlayStop, this also resets the provider and sets the retry status to
            // FAILED. With that status, the next startUploadMic or startDownloadMic restarts the
            // preview and calls reAVEnterRoom before queuing its task.
            roomProvider.reset();
            roomStatusController.setRetryStatus(AVRoomStatusController.AVRoomRetryStatus.FAILED);
            roomStatusController.setEnabled(false);
            reEnterRoom();
            stopAvLinkMic(0, linkMicOrientation);
        }

        @Override
        public void onUserChanged(long uin) {
            LogUtil.e("BaseRoomAVManager", "onFirstVideoFrame------uin = " + uin);
            // Does the same as the success branch of the download callback: it marks the provider
            // muted, reports progress with the uin and cancels the pending three-second status
            // query.
            roomProvider.setMuted(true);
            downloadEvent.onProgress(uin);
            ThreadCenter.removeUITask(queryVideoStateTask);
        }

        @Override
        public void onTouch(MotionEvent event) {
            if (uiEventListener != null) {
                // The MotionEvent is handed over in the "event" extra with event type 0; nothing
                // is sent when no UI listener is set.
                ExtRoomEventInfo info = ExtRoomEventInfo.obtain();
                info.eventType = 0;
                info.eventMessage = "success";
                info.extras.put("event", event);
                uiEventListener.onUiEvent(65541, info);
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            if (uiEventListener != null) {
                // The new frame size travels in the "width" and "height" extras; without a UI
                // listener the change is dropped.
                ExtRoomEventInfo info = ExtRoomEventInfo.obtain();
                info.extras.put("width", width);
                info.extras.put("height", height);
                uiEventListener.onUiEvent(65552, info);
            }
        }
    };

    /**
     * Holds the enabled flag, the retry status and the pending task list. It is built at field
     * initialisation, before the constructor body registers the listener, so callbacks find it
     * set.
     */
    protected AVRoomStatusController roomStatusController = new AVRoomStatusController();

    protected AVTouchAndFocusMgr touchAndFocusMgr;

    private AVTouchAndFocusMgr.FocusCallback touchFocusListener = new AVTouchAndFocusMgr.FocusCallback() {
    };

    /**
     * Every field the callbacks read is assigned before setPushListener, so a callback that
     * arrives during registration already sees roomProvider, the events and avState at 100.
     */
    public BaseRoomAVManager(IMicAVService micAVService, IRoomProvider roomProvider,
                             IAVEvent.IAVDownloadEvent downloadEvent, IAVEvent.IAVUploadEvent uploadEvent) {
        this.micAVService = micAVService;
        this.roomProvider = roomProvider;
        heartController = new HeartCtroller(micAVService, roomProvider, "lianmai");
        this.downloadEvent = downloadEvent;
        this.uploadEvent = uploadEvent;
        avState = 100;
        this.micAVService.setPushListener(mediaPlayerPushListener);
    }

    protected void handlePendingAVTask() {
        // 检查是否还有pending的任务，如果有的话则处理
        ThreadCenter.postUITask(new Runnable() {
            @Override
            public void run() {
                ArrayList<AVTaskInfo> taskInfos = roomStatusController.getTaskList();
                if (taskInfos == null || taskInfos.size() == 0) {
                    return;
                }
                int size = taskInfos.size();
                for (int i = 0; i < size; i++) {
                    AVTaskInfo taskInfo = taskInfos.get(i);
                    if (!taskInfo.isValid()) {
                        continue;
                    }
                    switch (taskInfo.type) {
                        case 9: {
                            LogUtil.e("BaseRoomAVManager", "handlePendingAVTask---SPEAK START TASK");
                            checkSpeak();
                            break;
                        }
                        case 1: {
                            LogUtil.e("BaseRoomAVManager", "handlePendingAVTask---DOWNLOAD START TASK");
                            HashMap<String, Object> params = taskInfo.params;
                            String uin = (String) params.get("uin");
                            Rect aRect = (Rect) params.get("rect");
                            startDownloadMic(uin, aRect);
                            break;
                        }
                        case 5: {
                            LogUtil.e("BaseRoomAVManager", "handlePendingAVTask---UPLOAD START TASK");
                            HashMap<String, Object> params = taskInfo.params;
                            startUploadMic(((Integer) params.get("linkmictype")).intValue(),
                                           ((Boolean)params.get("isPreview")).booleanValue(),
                                           (byte[]) params.get("sig"),
                                           (Rect)params.get("rect"));
                            break;
                        }
                        default:
                            break;
                    }
                }
                taskInfos.clear();
            }
        });
    }

    /**
     * 挂起任务处理及上推结束时调用
     */
    protected abstract void checkSpeak();

    /**
     * 获取该用户的音量
     * @param uin
     * @return
     */
    public long getVolume(long uin) {
        long volume = 0;
        // The logged-in account's own uin is read as its pushed stream (flag true); any other uin
        // is read as a received stream. Both branches assign, so the initial 0 is never returned
        // as is.
        if (uin == AppRuntime.getAccountInfo().getUin()) {
            // 获取推流端音量
            volume = micAVService.getDynamicVolume(uin, true);
        } else {
            volume = micAVService.getDynamicVolume(uin, false);
        }
        return volume;
    }

    public void reAVEnterRoom() {
        LogUtil.e("BaseRoomAVManager", "BaseRoomAVManager------reAVEnterRoom---");
        // Clears queued tasks and marks the room RETRYING. Tasks queued before this call are
        // dropped, which is why the start methods call it before adding their own task.
        if (roomStatusController != null) {
            roomStatusController.clearTasks();
            roomStatusController.setRetryStatus(AVRoomStatusController.AVRoomRetryStatus.RETRYING);
        }
        // step : 如果发现说sig无效则重新获取Sig
        if (!roomProvider.isSigValid()) {
            LogUtil.e("BaseRoomAVManager", "reAVEnterRoom----Sig is invalid");
            RoomSigMgr.requestRoomSig(roomProvider.getDuration(),
                                      roomProvider.getRoomType(),
                                      null,
                                      new ISigCallback<RoomSigInfo>() {
                                          @Override
                                            public void onEvent(int error, @Nullable String errMsg, @Nullable RoomSigInfo obj) {
                                              if (error == 0) {
                                                  roomProvider.setSigInfo(obj);
                                                  micAVService.setStreamData(obj.sig, obj.timeout);
                                                  micAVService.release();
                                              }
                                          }
            });
        } else {
            micAVService.release();
        }
    }

    public void showPreview(Context context, ViewGroup viewGroup, RoomContextNew roomContext, Bitmap bitmap) {
        // Delegates room entry with the given view, context and bitmap to the service; readiness
        // is reported later through onPlayStart.
        micAVService.enterRoom(context, viewGroup, roomContext, bitmap);
    }

    public void refreshPreview(){
        micAVService.startPreview();
        micAVService.stopPreview();
    }

    public void setPlaceholderBitmap(Bitmap bitmap){
        micAVService.setBackground(bitmap);
    }

    /**
     * Reflects the controller flag, which onPlayStart sets and onPlayStop, onTerminated and the
     * retry error clear.
     */
    public boolean isAVReady(){
        return roomStatusController.isEnabled();
    }

    public AVRoomStatusController.AVRoomRetryStatus getRetryStatus(){
        return roomStatusController.getRetryStatus();
    }

    /**
     * Each of these setters forwards one value to micAVService and does nothing if that field is
     * null.
     */
    public void setCameraEnabled(boolean enabled){
        if(micAVService != null){
            micAVService.setMuted(enabled);
        }
    }

    public void setVideoMode(int videoMode){
        if(micAVService != null){
            micAVService.setRoomType(videoMode);
        }
    }

    public void setAudioMode(int audioMode){
        if(micAVService != null){
            micAVService.setCameraMode(audioMode);
        }
    }

    public void setVideoEnabled(boolean enabled){
        if(micAVService != null){
            micAVService.setAudioPaused(enabled);
        }
    }

    public void stopUserVideo(long uin) {
        // Pauses the service only when the provider is not already paused.
        if (!roomProvider.isPaused()) {
            micAVService.pause();
        }
    }

    public void reEnterRoomIfNotPaused() {
        // Skips the re-entry while the provider reports paused; reEnterRoom below has no such
        // check.
        if (!roomProvider.isPaused()) {
            micAVService.reEnterRoom();
        }
    }

    /**
     * 停止连麦后调用
     */
    protected abstract boolean afterStopLinkMic();

    /**
     * 重新进房
     */
    public void reEnterRoom() {
        micAVService.reEnterRoom();
    }

    public void setUiEventListener(IExtRoomService.OnUIEvent uiEventListener) {
        this.uiEventListener = uiEventListener;
    }

    public void switchCamera() {
        if (micAVService != null) {
            micAVService.switchCamera();
        }
    }

    /**
     * Calls the service's init, drops the UI listener so later callbacks raise no UI events, and
     * empties the pending task queue.
     */
    public void destroy() {
        micAVService.init();
        uiEventListener = null;
        roomStatusController.clearTasks();
    }

    /**
     * 音视频状态变化时回调
     */
    protected abstract boolean onVideoAndAudioChange(long uin, int status);

    /**
     * 开始上推前调用
     */
    protected abstract boolean prepareUpload();


    public void startUploadMic(int channelType, boolean canPreview, byte[] userSig, Rect aRect) {
        // prepareUpload runs before every guard, so it also runs for duplicate and queued calls;
        // its result is not read.
        prepareUpload();
        if (linkMicOrientation == IMicAVService.LINKMIC_ORIENTION.UPLOAD) {
            LogUtil.e("BaseRoomAVManager", "startUploadMic-----already Open Upload AV");
            return;
        }
        // Not ready: a FAILED room first restarts preview and re-enters. The task is added after
        // reAVEnterRoom has cleared the queue, so this request survives the clear and is replayed
        // by the next onPlayStart.
        if (!roomStatusController.isEnabled()) {
            LogUtil.e("BaseRoomAVManager", "startUploadMic----EnterRoom not finish!!!, will pendding UPLOAD TASK");
            if(this.getRetryStatus()== AVRoomStatusController.AVRoomRetryStatus.FAILED){
                this.micAVService.startPreview();
                this.reAVEnterRoom();
            }
            // 如果进房没有完成，则等待进房成功后再处理上传语音
            AVTaskInfo taskInfo = AVTaskInfo.createLinkMicTask(channelType, canPreview, userSig, aRect);
            roomStatusController.addTask(taskInfo);
            return;
        }
        LogUtil.e("BaseRoomAVManager", "startUploadMic, Start UPLOAD AV!!!");
        // Orientation and the online flag are set before the request is sent, so the failure
        // branch must undo both for a later call to be able to retry.
        linkMicOrientation = IMicAVService.LINKMIC_ORIENTION.UPLOAD;
        roomProvider.setOnline(true);
        if (uiEventListener != null) {
        	uiEventListener.onUiEvent(65545, null);
        }
        micAVService.sendRoomRequest(roomProvider.getState(), channelType, canPreview, userSig, aRect,
                                      new IProtoRspCallback<Integer>() {
            @Override
            public void onEvent(int error, @Nullable String msg, @Nullable Integer role) {
                if (error == 0) {
                    LogUtil.e("BaseRoomAVManager", "startUploadMic, AV Upload SUCCESS!!!");
                    // The upload counts as done only for role 4 with channel type 0, or role 7
                    // with channel type 1. For example, channel type 1 with role 4 logs success
                    // but fires no upload event and leaves orientation at UPLOAD.
                    if ((role.intValue() == 4 && channelType == 0) ||
                        (role.intValue() == 7 && channelType == 1)) {
                        micAVService.resume();
                        // Without preview, success waits for startLive. If startLive fails, the
                        // upload is stopped for the own account before the failure is reported.
                        // With preview, success is reported at once. In both cases nothing is
                        // reported when uploadEvent is null on the startLive path.
                        if (!canPreview) {
                            heartController.startLive(userSig, new IProtoRspCallback<Integer>() {
                                @Override
                                public void onEvent(int startLiveCode, @Nullable String startLiveMsg, @Nullable Integer
                                        startLiveRole) {
                                    if (uploadEvent != null) {
                                        if (startLiveCode == 0) {
                                            LogUtil.e("BaseRoomAVManager",
                                                    "startUploadMic, UPLOAD AV And StartLive Success!!!");
                                            uploadEvent.onSuccess();
                                        } else {
                                            LogUtil.e("BaseRoomAVManager", "startUploadMic, UPLOAD AV Failed: " +
                                                                           "startLive Failed!!!");
                                            stopAvLinkMic(AppRuntime.getAccountInfo().getUin(),
                                                    IMicAVService.LINKMIC_ORIENTION.UPLOAD);
                                            uploadEvent.onFailure(startLiveCode, startLiveMsg);
                                        }
                                    }
                                }
                            });
                        } else {
                            uploadEvent.onSuccess();
                        }
                        // Only in room type 9001 is the stored "mirror_camera" boolean (default
                        // true) applied, and the touch-and-focus manager initialised when it
                        // exists.
                        if(roomProvider.getRoomType()== 9001){
                            boolean isCameraEnabled = StorageCenter.getBoolean("mirror_camera", true);
                            setCameraEnabled(isCameraEnabled);
                        }
                        if (touchAndFocusMgr != null && (roomProvider.getRoomType() == 9001)) {
                            touchAndFocusMgr.init(focusAnimateView);
                        }
                    }
                } else {
                    LogUtil.e("BaseRoomAVManager", "startUploadMic, AV Upload Failed!!!");
                    // Resets the online flag and orientation so a later start is not blocked by
                    // the UPLOAD guard, reports the error, then asks the service to re-enter the
                    // room.
                    roomProvider.setOnline(false);
                    linkMicOrientation = IMicAVService.LINKMIC_ORIENTION.DEFAULT;
                    if (uploadEvent != null) {
                        // 需要抛出错误事件
                        uploadEvent.onFailure(error, msg);
                    }
                    micAVService.reEnterRoom();
                }
            }
        });
    }

    public void startDownloadMic(String uin, Rect aRect) {
        LogUtil.i("BaseRoomAVManager","->startDownloadMic(final String uin, final Rect aRect)" + uin);
        // Logs the requested uin and delegates to the open SDK path.
        startDownloadMicByOpenSdk(uin, aRect);
    }

    private void startDownloadMicByOpenSdk(final String uin, final Rect aRect) {
        LogUtil.i("BaseRoomAVManager", "startDowloadMicByOpensdk-----AV_TYPE_PHONE---");
        // A duplicate call returns early. The 65543 UI event is sent before the readiness check,
        // so it also fires when the request is only queued.
        if (linkMicOrientation == IMicAVService.LINKMIC_ORIENTION.DOWNLOAD) {
            LogUtil.e("BaseRoomAVManager", "startDowloadMicByOpensdk-----already Open Download AV");
            return;
        }
        if (uiEventListener != null) {
        	uiEventListener.onUiEvent(65543, null);
        }
        if (!isAVReady()) {
            LogUtil.e("BaseRoomAVManager", "startDowloadMicByOpensdk----EnterRoom not finish!!!, will " +
                                           "pendding Download TASK");
            if(this.getRetryStatus() ==
                    AVRoomStatusController.AVRoomRetryStatus.FAILED){
                this.micAVService.startPreview();
                this.reAVEnterRoom();
            }
            // 如果进房没有完成，则等待进房成功后再处理下载
            AVTaskInfo taskInfo = AVTaskInfo.createUinTask(uin, aRect);
            roomStatusController.addTask(taskInfo);
            return;
        }
        // The provider is unmuted and orientation set to DOWNLOAD before the request, so a second
        // call during the request returns at the guard.
        roomProvider.setMuted(false);
        LogUtil.e("BaseRoomAVManager", "startDowloadMicByOpensdk, Start DOWNLOAD AV, uid = " + uin);
        linkMicOrientation = IMicAVService.LINKMIC_ORIENTION.DOWNLOAD;
        micAVService.downloadFrame(roomProvider.getState(),
                                   aRect,
                                   uin,
                                   new IProtoRspCallback<DownloadCallBackInfo>() {
            @Override
            public void onEvent(int errCode, @Nullable String str, @Nullable DownloadCallBackInfo downloadCallBackInfo) {
                // The whole result is ignored when downloadEvent is null.
                if (downloadEvent != null) {
                    if (errCode == 0) {
                        LogUtil.e("BaseRoomAVManager", "startDownloadMic, DOWNLOAD AV SUCCESS!!!");
                        if (downloadCallBackInfo != null) {
                            // Success with resultCode 7 under role 1, or resultCode 4 under role
                            // 0, counts as started: the provider is muted, progress is reported
                            // and the status query is cancelled. resultCode 9 whose totalBytes
                            // equals getUptime enters the no-stream state with avState 101. Other
                            // codes do nothing.
                            if ((downloadCallBackInfo.resultCode == 7 && roomProvider.getRole() == 1) ||
                                (downloadCallBackInfo.resultCode == 4 && roomProvider.getRole() == 0)) {
                                roomProvider.setMuted(true);
                                downloadEvent.onProgress(downloadCallBackInfo.totalBytes);
                                ThreadCenter.removeUITask(queryVideoStateTask);
                            } else if (downloadCallBackInfo.resultCode == 9) {
                                LogUtil.e("BaseRoomAVManager", "startDowloadMicByOpensdk----RECV_NOSTREAM_EVENT");
                                if (downloadEvent != null && downloadCallBackInfo.totalBytes == roomProvider
                                        .getUptime()) {
                                    avState = 101;
                                    downloadEvent.onStart();
                                    if (uiEventListener != null) {
                                        uiEventListener.onUiEvent(65538, null);
                                    }
                                }
                            }
                        }
                    } else {
                        LogUtil.e("BaseRoomAVManager", "startDowloadMicByOpensdk, DOWNLOAD AV FAILED!!!");
                        // On failure the query is cancelled, the error reported, and the download
                        // stopped. Long.valueOf requires a numeric uin string; any other uin
                        // throws here.
                        ThreadCenter.removeUITask(queryVideoStateTask);
                        downloadEvent.onFailure(errCode, str);
                        stopAvLinkMic(Long.valueOf(uin),
                                IMicAVService.LINKMIC_ORIENTION.DOWNLOAD);
                    }
                }
            }
        });
        // Posted three seconds after the request on the UI thread. It is removed when a result, a
        // failure or onUserChanged arrives first; otherwise queryVideoState runs.
        ThreadCenter.postDelayedUITask(queryVideoStateTask, 3000);
    }


    /**
     * 停止连麦音视频
     * @param uin
     * @param orientation
     */
    public void stopAvLinkMic(long uin, final IMicAVService.LINKMIC_ORIENTION orientation, final int role) {
        LogUtil.e("BaseRoomAVManager", "stopAVLinkMic-----stop AV" +
                ", orientation = " + orientation +
                ", mLinkMicOriention = " + linkMicOrientation);

        // 不一致，则非合法操作返回
        if (orientation != linkMicOrientation) {
            if (orientation == IMicAVService.LINKMIC_ORIENTION.DOWNLOAD &&
                    linkMicOrientation == IMicAVService.LINKMIC_ORIENTION.UPLOAD &&
                    roomProvider.isOnline()) {
                LogUtil.e("BaseRoomAVManager", "stopAVLinkMic-----Cur is Preview, " +
                        "will Stop Download, Ready Upload!");
            } else {
                return;
            }
        }
        // The upload stop releases touch focus, goes offline, switches live with the stored
        // signature and the given role, and re-enters the room. Orientation is reset before
        // checkSpeak, so the subclass sees DEFAULT.
        if (orientation == IMicAVService.LINKMIC_ORIENTION.UPLOAD) {
            if (touchAndFocusMgr != null) {
                touchAndFocusMgr.release();
            }
            roomProvider.setOnline(false);
            heartController.switchLive(roomProvider.getSignature(), null, role);
            micAVService.reEnterRoom();
            linkMicOrientation = IMicAVService.LINKMIC_ORIENTION.DEFAULT;
            checkSpeak();
        } else if (orientation == IMicAVService.LINKMIC_ORIENTION.DOWNLOAD) {
            micAVService.stopAll();
            roomProvider.setMuted(false);
            if (orientation == linkMicOrientation) {
                linkMicOrientation = IMicAVService.LINKMIC_ORIENTION.DEFAULT;
            }
        }
        // The stop UI event and afterStopLinkMic run for every call that passes the guard,
        // including DEFAULT with DEFAULT from onPlayStop.
        if (uiEventListener != null) {
            uiEventListener.onUiEvent(65540, null);
        }
        LogUtil.e("BaseRoomAVManager", "stopAVLinkMic-----stop AV END");
        afterStopLinkMic();
    }

    public void stopAvLinkMic(long uin, final IMicAVService.LINKMIC_ORIENTION orientation) {
        // Uses the provider's current role for the switchLive call in the upload branch.
        stopAvLinkMic(uin, orientation, roomProvider.getRole());
    }

    public void startAvWithRect(long uin, Rect rect) {
        micAVService.setVideoRegion(uin, rect, true);
    }

    public void resumeVideo() {
        LogUtil.e("BaseRoomAVManager", "resumeVideo----mLinkMicOriention = " + linkMicOrientation);
        // Does nothing while idle. Otherwise it hands the current orientation to the service, and
        // restarts the heartbeat only when uploading.
        if (linkMicOrientation != IMicAVService.LINKMIC_ORIENTION.DEFAULT) {
            micAVService.setOrientation(linkMicOrientation);
            if (linkMicOrientation == IMicAVService.LINKMIC_ORIENTION.UPLOAD) {
                heartController.startHeartbeat();
            }
        }
    }

    public void pauseVideo(long uin) {
        LogUtil.e("BaseRoomAVManager", "pauseVideo----mLinkMicOriention = " + linkMicOrientation);
        // Mirrors resumeVideo for one user: only an active orientation is applied, and only the
        // upload orientation stops the heartbeat.
        if (linkMicOrientation != IMicAVService.LINKMIC_ORIENTION.DEFAULT) {
            micAVService.setOrientationForUser(uin, linkMicOrientation);
            if (linkMicOrientation == IMicAVService.LINKMIC_ORIENTION.UPLOAD) {
                heartController.stopHeartbeat();
            }
        }
    }

    /**
     * Kept as one instance so ThreadCenter.removeUITask can cancel exactly the task posted by
     * startDownloadMicByOpenSdk.
     */
    private Runnable queryVideoStateTask = new Runnable() {
        @Override
        public void run() {
            queryVideoState();
        }
    };

    public void queryVideoState() {
        LogUtil.i("BaseRoomAVManager", "BaseRoomAVMananger----queryVideoState:");
        // Skipped when the provider is not live. The request carries one room id, the getDuration
        // value cast to int, and one uin from getUptime, with query type 2, sent as command 24577,
        // sub command 1.
        if (!this.roomProvider.isLive()) {
            LogUtil.i("BaseRoomAVManager", "BaseRoomAVMananger----queryVideoState----NoBody LinkMic,Will Return!");
            return;
        }
        pbQueryLiveStatus.QueryLiveStatusReq req = new pbQueryLiveStatus
                .QueryLiveStatusReq();
        List<Integer> roomList = new ArrayList<>();
        roomList.add((int) roomProvider.getDuration());
        req.room_id.set(roomList);
        req.query_type.set(2);
        List<Long> uinList = new ArrayList<>();
        uinList.add(roomProvider.getUptime());
        req.uin.set(uinList);
        new CsTask().setCmd(24577)
                .setSubCmd(1).setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] data) {
                        LogUtil.i("BaseRoomAVManager", "BaseRoomAVMananger----queryVideoState,onRecv:");
                        try {
                            pbQueryLiveStatus.QueryLiveStatusRsp rsp = new pbQueryLiveStatus
                                    .QueryLiveStatusRsp();
                            rsp.mergeFrom(data);
                            List<pbQueryLiveStatus.VideoChangeStatus> videoStatus = rsp.video_status.get();
                            // Only the first entry whose root room id and uin both match is used.
                            // Its stat maps 1 to 1, 2 to 0, 3 to 2, 6 to 3 and anything else to
                            // -1. For example, stat 3 becomes event 2, which fires 65538 and
                            // onStart in download mode. The value -1 matches no branch in
                            // processAvStatusPush.
                            for (pbQueryLiveStatus.VideoChangeStatus tmpVideoStatus : videoStatus) {
                                if (tmpVideoStatus.get().root_room_id.get() == roomProvider.getDuration()
                                		&& tmpVideoStatus.get().uin.get() == roomProvider.getUptime()) {
                                    LogUtil.i("BaseRoomAVManager", "BaseRoomAVMananger----queryVideoState," +
                                                                   "onRecv,stat = " + tmpVideoStatus.get().stat.get
                                            ());
                                    int videoStatNow = 1;
                                    if (tmpVideoStatus.get().stat.get() == 1) {
                                        videoStatNow = 1;
                                    } else if (tmpVideoStatus.get().stat.get() == 2) {
                                        videoStatNow = 0;
                                    } else if (tmpVideoStatus.get().stat.get() == 3) {
                                        videoStatNow = 2;
                                    } else if (tmpVideoStatus.get().stat.get() == 6) {
                                        videoStatNow = 3;
                                    } else {
                                        videoStatNow = -1;
                                    }
                                    processAvStatusPush(roomProvider.getUptime(),
                                            videoStatNow,
                                            "",
                                            roomProvider.getDuration());
                                    break;
                                }
                            }
                            // An empty status list while the provider is still live is passed on
                            // as event 2.
                            if (rsp.video_status.get().isEmpty() && roomProvider.isLive()) {
                                // 房间还存在，但是已经不再直播中
                                processAvStatusPush(roomProvider.getUptime(),
                                        2,
                                        "",
                                        roomProvider.getDuration());
                            }
                        } catch (Exception e) {
                            // Parse errors, channel errors and timeouts are only logged; no new
                            // query is posted.
                            LogUtil.i("BaseRoomAVManager", e.getMessage());
                        }
                    }
                }).setErrorCallback(new OnCsError() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtil.i("BaseRoomAVManager", "BaseRoomAVMananger----queryVideoState,onError:" +
                        errorCode + "," + errorMsg);
            }
        }).setTimeoutCallback(new OnCsTimeout() {
            @Override
            public void onTimeout() {
                LogUtil.i("BaseRoomAVManager", "BaseRoomAVMananger----onTimeout:");
            }
        }).send(req.toByteArray());
    }

    /**
    * 收到avstatuspush内部逻辑处理
    */
    public void processAvStatusPush(long uin, int event, String errorMsg, long roomId) {
        LogUtil.e("BaseRoomAVManager", "processAVStatusPush event: " + event +
                ", uin = " + uin +
                ", linkMicUin = " + roomProvider.getUptime());
        // First case: event 0 for the logged-in account while the provider is not ready resends
        // startLive, without a callback, only when uploading. A matching event for any other
        // account goes to the second case, or is dropped.
        if (event == 0
                && uin == AppRuntime.getAccountInfo().getUin()
                && !roomProvider.isReady()) {
            LogUtil.e("BaseRoomAVManager", "processAVStatusPush------Closed Live, Need ReSend StartLive Protocol");
            if (linkMicOrientation == IMicAVService.LINKMIC_ORIENTION.UPLOAD) {
                heartController.startLive(roomProvider.getSignature(), null);
            }
        } else if (uin == roomProvider.getUptime() && !roomProvider.isPaused()) {
            if (uiEventListener != null) {
                if (event == 2 || event == 0) {
                    uiEventListener.onUiEvent(65538, null);
                    if (linkMicOrientation == IMicAVService.LINKMIC_ORIENTION.DOWNLOAD) {
                        if (downloadEvent != null) {
                            downloadEvent.onStart();
                        }
                    }
                } else if (event == 3 || event == 1) {
                    avState = 100;
                    uiEventListener.onUiEvent(65539, null);
                    if (linkMicOrientation == IMicAVService.LINKMIC_ORIENTION.DOWNLOAD) {
                        if (downloadEvent != null) {
                            downloadEvent.onSuccess();
                            resumeVideo();
                        }
                    }
                } else if (event == 7) {
                    uiEventListener.onUiEvent(65538, null);
                    if (linkMicOrientation == IMicAVService.LINKMIC_ORIENTION.DOWNLOAD) {
                        if (downloadEvent != null) {
                            downloadEvent.onStart();
                        }
                    }
                } else if (event == 8) {
                    avState = 100;
                    uiEventListener.onUiEvent(65539, null);
                    if (linkMicOrientation == IMicAVService.LINKMIC_ORIENTION.DOWNLOAD) {
                        if (downloadEvent != null) {
                            downloadEvent.onSuccess();
                            resumeVideo();
                        }
                    }
                }
            }
        } else {
            LogUtil.e("BaseRoomAVManager", "processAVStatusPush------NOT Process, return");
        }
    }

}
