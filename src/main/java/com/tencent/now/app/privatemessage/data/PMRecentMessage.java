/*
 * Serializable summary of a conversation's latest message: friend id, timestamp, plain text,
 * status, styled text, unread count, paid flag, item id, and whether it is a gift. It has
 * accessors only, and the plain text is read and written through setContext and getContext.
 */
package com.tencent.now.app.privatemessage.data;

import android.text.SpannableString;

import java.io.Serializable;

/**
 * 最近消息内容
 */
public class PMRecentMessage implements Serializable {

  private long mFriendId; // 朋友的ID
  private long mTimeStamp;    // 消息时间戳
  private String mTextContent;
  private int mMsgStatus;
  /**
   * SpannableString does not implement Serializable, so Java serialisation of this object succeeds
   * only while this field is null.
   */
  private SpannableString mContentSpannable;// 消息内容
  private long mUnreadCount = 0;
  private boolean mIsPay;
  private long itemId;
  private boolean mIsGiftMessage = false;// true为礼物消息，false为普通文字

  public PMRecentMessage() {
  }

  public void setFriendId(long friendId) {
    this.mFriendId = friendId;
  }

  public long getFriendId() {
    return mFriendId;
  }

  public void setTimeStamp(long timestamp) {
    mTimeStamp = timestamp;
  }

  public long getTimeStamp() {
    return mTimeStamp;
  }

  public void setContext(String context) {
    mTextContent = context;
  }

  public String getContext() {
    return mTextContent;
  }

  public SpannableString getContentSpannable() {
    return mContentSpannable;
  }

  public void setContentSpannable(SpannableString contentSpannable) {
    this.mContentSpannable = contentSpannable;
  }

  public void setMsgStatus(int status) {
    mMsgStatus = status;
  }

  public int getMsgStatus() {
    return mMsgStatus;
  }

  public void setPay(boolean isPay) {
    mIsPay = isPay;
  }

  public boolean isPay() {
    return mIsPay;
  }

  public void setItemId(long itemId) {
    this.itemId = itemId;
  }

  public long getItemId() {
    return itemId;
  }

  public long getUnreadCount() {
    return mUnreadCount;
  }

  public void setUnreadCount(long unreadCount) {
    this.mUnreadCount = unreadCount;
  }

  public boolean isGiftMessage() {
    return mIsGiftMessage;
  }

  public void setIsGiftMessage(boolean isGiftMessage) {
    mIsGiftMessage = isGiftMessage;
  }
}
