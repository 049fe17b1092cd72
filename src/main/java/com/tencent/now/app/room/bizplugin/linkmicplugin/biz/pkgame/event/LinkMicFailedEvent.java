package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.pkgame.event;

/**
 * 排麦失败事件
 */
public class LinkMicFailedEvent {

}
