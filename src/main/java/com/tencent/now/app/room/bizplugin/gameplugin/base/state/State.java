package com.tencent.now.app.room.bizplugin.gameplugin.base.state;

/**
 * The phases a game controller passes through: created, one game running, its result on show,
 * ended.
 */
public enum State {
    InitState,
    OneGameState,
    ResultShowState,
    EndState
}
