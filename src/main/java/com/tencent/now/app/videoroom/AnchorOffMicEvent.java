package com.tencent.now.app.videoroom;

/**
 * 主播关闭连麦
 */
public class AnchorOffMicEvent {
}
