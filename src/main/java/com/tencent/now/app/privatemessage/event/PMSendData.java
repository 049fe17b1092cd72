/*
 * Plain holder for target uid, message type, silent flag and text.
 */
package com.tencent.now.app.privatemessage.event;

/**
 * 私信模块
 * 传递发送一个消息的基本事件
 */
public class PMSendData {
  public long toUid;
  public int msgType;
  public boolean isSilent;
  public String content;
}
