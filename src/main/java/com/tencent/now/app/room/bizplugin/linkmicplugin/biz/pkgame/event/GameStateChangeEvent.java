/*
 * Immutable event that carries a PK game state string and an integer code, both set once in the
 * constructor.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.pkgame.event;

/**
 * PK游戏状态改变事件
 */
public class GameStateChangeEvent {

    public final String state;
    public final int code;

    public GameStateChangeEvent(String state,int code){
        this.state = state;
        this.code = code;
    }
}
