/*
 * Abstract base for custom IM messages that adds only a subtype code, which stays -1 until
 * setSubType assigns one.
 */
package com.tencent.now.app.privatemessage.data;

/**
 * 自定义IM消息
 */
public abstract class PMCustomMessage extends PMChatMessage {
  // 消息类别
  protected int subType = -1;

  public PMCustomMessage() {
  }

  public void setSubType(int subType) {
    this.subType = subType;
  }
}
