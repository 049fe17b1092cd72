/*
 * Extends the base room AV manager with a flag, audioUploadOpened, that records whether this
 * client's audio upload is open. Two paths open it, requestAudioUpload, which reports back to a UI
 * callback, and checkSpeak, which runs for mic index 1 or 2 only. Both send room request (2, 2)
 * and treat result 7 as success. refreshPreview, destroy and prepareUpload clear the flag, and
 * prepareUpload also re-enters the room when the flag was set. Admin speaker broadcasts become UI
 * events, and stopping link mic posts an EventCenter event.
 */
package com.tencent.extroom.ksong.service.logic.AVMgr;

import android.support.annotation.Nullable;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.extroom.room.IUIRspCallback;
import com.tencent.extroom.room.service.ExtRoomEventInfo;
import com.tencent.extroom.room.service.basicservice.IMicAVService;
import com.tencent.extroom.room.service.basicservice.IProtoRspCallback;
import com.tencent.extroom.room.service.logic.avmgr.AVRoomStatusController;
import com.tencent.extroom.room.service.logic.avmgr.AVTaskInfo;
import com.tencent.extroom.room.service.logic.avmgr.BaseRoomAVManager;
import com.tencent.extroom.room.service.logic.avmgr.IAVEvent;
import com.tencent.extroom.room.service.logic.roomstatus.IRoomStatusProvider;
import com.tencent.extroom.roomframework.common.event.ExtRoomEvent;

public class KRoomAVManager extends BaseRoomAVManager {

    /**
     * Shared by both request callbacks and the lifecycle overrides. In checkSpeak it is set before
     * the request's reply arrives, so it can mean either "pending" or "open".
     */
    private boolean audioUploadOpened = false;

    public KRoomAVManager(IMicAVService micAVService,
                          IRoomStatusProvider roomProvider,
                          IAVEvent.IAVDownloadEvent downloadEvent,
                          IAVEvent.IAVUploadEvent uploadEvent) {
        super(micAVService, roomProvider, downloadEvent, uploadEvent);
    }

    /**
     * 请求开启音频上行
     */
    public void requestAudioUpload(final IUIRspCallback<String> callback) {
        // Proceeds only when isMuted() is true. Otherwise it reports code 100 at once and sends no
        // request.
        if(!((IRoomStatusProvider) roomProvider).isMuted()){
            callback.onEvent(100, "No Permision", "");
            return;
        }
        // 已开启音频上行，直接回调成功
        if (audioUploadOpened) {
            // When upload is already open, no request is sent. The camera is switched and code 0
            // is reported right away.
            micAVService.switchCamera();
            callback.onEvent(0, "Success", "");
        } else {
            // 否则发起上行请求，成功后置标志位
            micAVService.sendRoomRequest(2, 2, false, roomProvider.getSignature(), null, new IProtoRspCallback<Integer>() {
                @Override
                public void onEvent(int retCode, @Nullable String desc, @Nullable Integer result) {
                    if (retCode == 0) { // 成功
                        // Only result 7 reports success and sets the flag. Any other result with
                        // retCode 0 reports 300.
                        if (result.intValue() == 7) {
                            callback.onEvent(0, "Success", "");
                            audioUploadOpened = true;
                        } else {
                            callback.onEvent(300, "Failed", "");
                        }
                    } else {
                        // A non-zero retCode also reports 300 and leaves the flag unchanged.
                        callback.onEvent(300, "Failed", "");
                    }
                }
            });
        }
    }

    @Override
    public void stopUserVideo(long linkMicUid) {
        // pause2 is called only when the provider is not already paused.
        if (!roomProvider.isPaused()) {
            micAVService.pause2();
        }
    }

    @Override
    public void checkSpeak() {
        int micIndex = ((IRoomStatusProvider) roomProvider).getMicIndex();
        // Only mic index 1 or 2 may open upload. The empty branch falls through, and any other
        // index logs and returns.
        if (micIndex == 1 || micIndex == 2) {
        } else {
            LogUtil.e("BaseRoomAVManager", "startAudioUploadByAdmin----General User NO Permission!!");
            return;
        }

        // Skipped while paused or while link mic is uploading, so two uploads are never started at
        // once.
        if (roomProvider.isPaused() || linkMicOrientation == IMicAVService.LINKMIC_ORIENTION.UPLOAD) {
            LogUtil.e("BaseRoomAVManager", "startAudioUploadByAdmin----Has User is LinkingMic");
            return;
        }


        // 已开启音频上行则不再重复开启
        if (audioUploadOpened) {
            LogUtil.e("BaseRoomAVManager", "startAudioUploadByAdmin-----already open Audio UPLOAD");
            return;
        }
        // No request is sent in this branch. If the retry status is FAILED, the preview is
        // restarted and the AV room re-entered. A placeholder task is queued on the controller
        // whether or not that retry happens.
        if (!roomStatusController.isEnabled()) { //  如果音视频未初始化，不让上行
            LogUtil.e("BaseRoomAVManager", "startAudioUploadByAdmin-----AVEnterRoom is not Success!!!");
            if ((getRetryStatus() == AVRoomStatusController.AVRoomRetryStatus.FAILED)) {
                micAVService.startPreview();
                reAVEnterRoom();
            }
            AVTaskInfo task = AVTaskInfo.createPlaceholderTask();
            roomStatusController.addTask(task);
            return;
        }

        LogUtil.e("BaseRoomAVManager", "startAudioUploadByAdmin-----begin");
        // The flag is set before sending, so a second checkSpeak made while this request is
        // pending stops at the already-open check instead of sending a duplicate.
        audioUploadOpened = true;
        micAVService.sendRoomRequest(2, 2
                , false, roomProvider.getSignature(), null, new IProtoRspCallback<Integer>() {
                    @Override
                    public void onEvent(int retCode, @Nullable String desc, @Nullable Integer result) {
                        LogUtil.e("BaseRoomAVManager", "startAudioUploadByAdmin-----errcode = " + retCode + ", errMsg = " + desc);
                        if (retCode == 0) { // 成功
                            // Result 7 keeps the flag set. Any other result clears it, so a later
                            // checkSpeak sends a fresh request.
                            if (result.intValue() == 7) {
                                audioUploadOpened = true;
                            } else {
                                audioUploadOpened = false;
                            }
                        } else {
                            // On a transport failure, the flag is cleared and the room re-entered.
                            // Example: retCode -1 gives audioUploadOpened = false, then
                            // reEnterRoom().
                            audioUploadOpened = false;
                            micAVService.reEnterRoom();
                        }
                    }
                });
    }

    @Override
    public boolean onVideoAndAudioChange(long adminuid, int msgType) {
        // 给管理者发的音频开启关闭广播
        if (((IRoomStatusProvider) roomProvider).isBlocked(adminuid)
                && roomProvider.getUptime() != adminuid) {
            if (msgType == 5) {
                ExtRoomEventInfo eventInfo = ExtRoomEventInfo.obtain();
                eventInfo.eventMessage = "admin speaker start";
                eventInfo.eventType = 0;
                eventInfo.extras.put("adminuid", adminuid);
                if (uiEventListener != null) {
                    uiEventListener.onUiEvent(12295, eventInfo);
                }
            } else if (msgType == 6) {
                ExtRoomEventInfo eventInfo = ExtRoomEventInfo.obtain();
                eventInfo.eventMessage = "admin speaker stop";
                eventInfo.eventType = 0;
                eventInfo.extras.put("adminuid", adminuid);
                if (uiEventListener != null) {
                    uiEventListener.onUiEvent(12296, eventInfo);
                }
            }
        }
        return true;
    }

    @Override
    public void refreshPreview() {
        super.refreshPreview();
        // Cleared after the base refresh, so the next open request is sent rather than
        // short-circuited.
        audioUploadOpened = false;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Cleared so a later reuse of this manager does not treat upload as already open.
        audioUploadOpened = false;
    }

    @Override
    public boolean prepareUpload() {
        //如果是连麦用户退出房间前断流，重新进入房间
        if (audioUploadOpened) {
            micAVService.reEnterRoom();
            audioUploadOpened = false;
        }
        return true;
    }

    @Override
    public boolean afterStopLinkMic() {
        // Posts ExtRoomEvent 65538 with no payload and returns false.
        EventCenter.post(new ExtRoomEvent(65538,null));
        return false;
    }
}
