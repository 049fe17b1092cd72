/*
 * Plain holder pairing a message id with the chat message itself.
 */
package com.tencent.now.app.privatemessage.event;

import com.tencent.now.app.privatemessage.data.PMChatMessage;

/**
 * 私信模块
 * 传递重发消息的事件
 */
public class PMResendData {
  public long messageId;
  public PMChatMessage message;
}
