/*
 * Event carrying the new subscription state as a single public flag.
 */
package com.tencent.now.app.room.events;

/**
 * 订阅状态改变事件
 */
public class FansGroupSubscribeStats {

  public boolean subscribed;
}
