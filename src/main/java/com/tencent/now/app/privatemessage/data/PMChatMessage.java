/*
 * Abstract base for the private-chat message kinds, holding the fields they share: timestamp,
 * message id, read and send state, headline, sequence string, peer uid, VIP info, and the sending
 * IM account with its random number. Subclasses supply the preview text and an optional styled
 * version. isDisplayable defaults to true, and subclasses may override it to hide themselves.
 */
package com.tencent.now.app.privatemessage.data;

import android.text.SpannableString;

import com.tencent.hy.kernel.account.VipInfo;

/**
 * 文字，自定义消息基类
 */
public abstract class PMChatMessage {
  // 消息时间戳
  private long timestamp;
  // 消息ID
  private long msgId;
  // 消息读取状态
  private boolean read;
  // 消息发表状态
  private int status;
  // 标题
  private String headline;
  // 唯一消息序列
  private String seq;
  private long peerUid;
  private VipInfo vipInfo;
  // the IM account that sent it and the IM message's random number
  private String sender;
  private long rand;

  /**
   * Public mutable flags that callers set directly without accessors. Both start false.
   */
  public boolean selected = false;
  //是否被置顶消息
  public boolean pinned = false;

  public long getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public void setMsgId(long msgId) {
    this.msgId = msgId;
  }

  public long getMsgId() {
    return msgId;
  }

  public boolean isRead() {
    return read;
  }

  public void setRead(boolean read) {
    this.read = read;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public int getStatus() {
    return status;
  }

  public void setHeadline(String headline) {
    this.headline = headline;
  }

  public String getHeadline() {
    return headline;
  }

  public String getSeq() {
    return seq;
  }

  public void setSeq(String seq) {
    this.seq = seq;
  }

  public void setPeerUid(long peerUid) {
    this.peerUid = peerUid;
  }

  public long getPeerUid() {
    return peerUid;
  }

  public void setSender(String sender) {
    this.sender = sender;
  }

  public void setRand(long rand) {
    this.rand = rand;
  }

  public void setVipInfo(VipInfo vipInfo) {
    this.vipInfo = vipInfo;
  }

  public VipInfo getVipInfo() {
    return vipInfo;
  }

  /**
   * Default for every message kind; a subclass returns false to keep its messages out of display.
   */
  public boolean isDisplayable() {
    return true;
  }

  public abstract String getDisplayText();

  public abstract SpannableString getSpannableText();
}
