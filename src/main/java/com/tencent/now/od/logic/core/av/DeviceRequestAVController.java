/*
 * Derives whether the local camera and microphone should be enabled from three inputs (calling,
 * perform mode and being in the AV room) plus a user camera flag. Each setter stores its input and
 * reruns refreshSetting only when the value changed. refreshSetting picks target states and hands
 * them to setVideoDisabled and setAudioDisabled. Those compare with the cached state and call
 * ILiveRoomManager only on a change. Outside the AV room, no state is pushed.
 */
package com.tencent.now.od.logic.core.av;

import com.tencent.ilivesdk.core.ILiveRoomManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 自身设备请求音视频控制中心
 *
 */
@SuppressWarnings("unused")
public class DeviceRequestAVController {

    private static final Logger logger = LoggerFactory.getLogger(DeviceRequestAVController.class);

    private static DeviceRequestAVController instance = new DeviceRequestAVController();

    /**
     * Inputs set from outside; isUserSetDisable only matters in perform mode without a call.
     */
    private boolean isCalling = false;
    private boolean isInPerformMode = false;
    private boolean isUserSetDisable = false;

    /**
     * Last states applied, used to skip repeated SDK calls with the same value.
     */
    private boolean isVideoDisabled = false;
    private boolean isAudioDisabled = false;
    private boolean isInAVRoom = false;

    public static DeviceRequestAVController getInstance() {
        return instance;
    }

    /**
     * 设置是否在通话状态
     *
     * @param inVoiceCall 是否在通话状态
     */
    @SuppressWarnings("unused")
    public void setCalling(boolean inVoiceCall) {
        // An unchanged input returns early, so repeating a call does nothing.
        if (isCalling != inVoiceCall) {
            if (logger.isDebugEnabled()) {
                logger.debug("setCalling {}->{}", isCalling, inVoiceCall);
            }
            isCalling = inVoiceCall;

            refreshSetting();
        }
    }

    /**
     * 设置是否在表演模式
     *
     * @param inApppearMode 是否在表演模式
     */
    @SuppressWarnings("unused")
    public void setInPerformMode(boolean inApppearMode) {
        if (isInPerformMode != inApppearMode) {
            if (logger.isDebugEnabled()) {
                logger.debug("setInPerformMode {}->{}", isInPerformMode, inApppearMode);
            }
            isInPerformMode = inApppearMode;

            refreshSetting();
        }
    }

    /**
     * 设置是否在音视频房间内
     *
     * @param isInAvRoom 是否在音视频房间内
     */
    @SuppressWarnings("unused")
    public void setInAVRoom(boolean isInAvRoom) {
        if (isInAVRoom != isInAvRoom) {
            if (logger.isDebugEnabled()) {
                logger.debug("setInAVRoom {}->{}", isInAVRoom, isInAvRoom);
            }
            isInAVRoom = isInAvRoom;

            refreshSetting();
        }
    }

    /**
     * 刷新最终设置
     */
    private void refreshSetting() {
        if (logger.isDebugEnabled()) {
            logger.debug("refreshSetting isCalling=={} isInPerformMode=={} isUserSetDisable=={} ",
                    isCalling, isInPerformMode, isUserSetDisable);
        }

        // Outside the AV room, inputs are still recorded but nothing is applied. A later
        // setInAVRoom(true) reruns this method and applies them.
        if (isInAVRoom) {
            if (isCalling) {
                // 若通话中, 始终关闭视频和音频
                setVideoDisabled(true);
                setAudioDisabled(true);
            } else {
                if (isInPerformMode) {
                    // 若不通话, 在演出中, 按用户是否关闭决定视频, 音频始终开启
                    setVideoDisabled(isUserSetDisable);
                    setAudioDisabled(false);
                } else {
                    // 若不通话, 不演出, 视频和音频都开启
                    setVideoDisabled(false);
                    setAudioDisabled(false);
                }
            }
        }
    }

    /**
     * 设置摄像头开关
     *
     * @param isDisabled 是否关闭
     */
    private void setVideoDisabled(boolean isDisabled) {
        // The cached flag is updated even when ILiveRoomManager.getContext() returns null, so that change
        // is not retried later.
        if (isVideoDisabled != isDisabled) {
            if (logger.isInfoEnabled()) {
                logger.info("setVideoDisabled {}->{} isCalling=={} isInPerformMode=={} isUserSetDisable=={} isInAvRoom=={}",
                        isVideoDisabled, isDisabled, isCalling, isInPerformMode, isUserSetDisable, isInAVRoom);
            }

            isVideoDisabled = isDisabled;

            ILiveRoomManager manager = ILiveRoomManager.getContext();
            if (manager != null) {
                // The SDK call takes the enabled sense, hence the negation.
                manager.setCameraEnabled(!isDisabled);
            }
        }
    }


    /**
     * 设置麦克风开关
     *
     * @param isDisabled 是否关闭
     */
    private void setAudioDisabled(boolean isDisabled) {
        if (isAudioDisabled != isDisabled) {
            if (logger.isInfoEnabled()) {
                logger.info("setAudioDisabled {}->{} isCalling=={} isInPerformMode=={} isUserSetDisable=={} isInAvRoom=={}",
                        isAudioDisabled, isDisabled, isCalling, isInPerformMode, isUserSetDisable, isInAVRoom);
            }

            // As with video, the cache changes before the manager lookup, so with no manager
            // context the state is recorded but not applied.
            isAudioDisabled = isDisabled;

            ILiveRoomManager manager = ILiveRoomManager.getContext();
            if (manager != null) {
                // The SDK call takes the enabled sense, hence the negation.
                manager.setMicEnabled(!isDisabled);
            }
        }
    }

}
