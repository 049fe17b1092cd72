package com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine;

/**
 * 切换摄像头事件
 */

public class CameraSwitchEvent {
}
