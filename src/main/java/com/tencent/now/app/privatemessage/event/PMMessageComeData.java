/*
 * Plain holder carrying one sender id, with no behavior.
 */
package com.tencent.now.app.privatemessage.event;

/**
 * 私信模块
 * 传递收到某人信息的事件
 */
public class PMMessageComeData {
  public long senderId;
}
