package com.tencent.now.multiplelinkmic.media.user;

/**
 * 连麦音视频类型
 */
public enum LinkMicAVType {
    // 音频连麦
    AUDIO_LINK_MIC,

    // 视频连麦
    VIDEO_LINK_MIC,

    // 观众连麦
    AUDIENCE_LINK_MIC
}
