package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.pkgame.event;

/**
 * 游戏结束事件
 */
public class GameFinishEvent {

}
