/*
 * Lets a seat list subscribe to per-user mic activity events and unsubscribe again.
 * VipSeatListImpl adds its listener in setMicActiveStateListener and removes it in destroy.
 */
package com.tencent.now.od.logic.game.abstractgame;

/**
 * 音视频房间提供的麦克风活动状态监听注册器，座位列表在这里登记自己。
 */
public interface MicActiveStateListenerRegister {

  void addMicActiveStateListener(MicActiveStateListener listener);

  void removeMicActiveStateListener(MicActiveStateListener listener);

  interface MicActiveStateListener {

    void onMicActiveStateChanged(long uid, boolean active);
  }
}
