package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.pkgame.event;

/**
 * 取消排麦开关
 */
public class LinkMicSwitchOffEvent {

}
