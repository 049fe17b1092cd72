/*
 * Mutable event whose muted flag stays false until a sender sets it.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.pkgame.event;

/**
 * 静音
 */
public class PkGameMuteEvent {

    public boolean muted = false;
}
