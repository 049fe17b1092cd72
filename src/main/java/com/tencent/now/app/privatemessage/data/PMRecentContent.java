/*
 * Serializable row for the recent-conversations list: peer nickname, avatar URL, user id, unread
 * count, a latest-message summary, a paid flag, an item id and a conversation type code.
 * getTIMType maps that code to the IM SDK's conversation type.
 */
package com.tencent.now.app.privatemessage.data;

import com.tencent.TIMConversationType;

import java.io.Serializable;

/**
 * 最近联系人信息
 */
public class PMRecentContent implements Serializable {
  private String mNickName;

  private String mHeadUrl;

  /**
   * Boxed and initially null. getUserId unboxes it, so setUserId must run first or a
   * NullPointerException results.
   */
  private Long mUserId;
  private long mUnReadNum;
  private PMRecentMessage mPmRecentMessage;
  private int mType;
  public final static int C2C_TYPE = 1;
  public final static int SYSTEM_TYPE = 0;
  private boolean mIsPayed;
  private long itemId;


  public String getHeadUrl() {
    return mHeadUrl;
  }

  public void setHeadUrl(String mHeadUrl) {
    this.mHeadUrl = mHeadUrl;
  }

  public String getNickName() {
    return mNickName;
  }

  public void setNickName(String mNickName) {
    this.mNickName = mNickName;
  }

  public void setUserId(long userId) {
    mUserId = userId;
  }

  public long getUserId() {
    return mUserId;
  }

  public long getUnReadNum() {
    return mUnReadNum;
  }

  public void setUnReadNum(long unReadNum) {
    this.mUnReadNum = unReadNum;
  }

  public void setType(int type) {
    mType = type;
  }

  public int getType() {
    return mType;
  }
  public void setIsPayed(boolean isPayed){
    mIsPayed = isPayed;
  }

  public boolean isPayed(){
    return mIsPayed;
  }

  /**
   * Type 1 maps to C2C and type 0 maps to System. Any other value, such as 5, also falls back to
   * C2C.
   */
  public TIMConversationType getTIMType(){
    if(mType == C2C_TYPE){
      return TIMConversationType.C2C;
    }else if(mType == SYSTEM_TYPE){
      return TIMConversationType.System;
    }else {
      return TIMConversationType.C2C;
    }
  }

  public PMRecentMessage getRecentMessage() {
    return mPmRecentMessage;
  }

  public void setRecentMessage(PMRecentMessage pmRecentMessage) {
    mPmRecentMessage = pmRecentMessage;
  }

  public void setItemId(long itemId) {
    this.itemId = itemId;
  }

  public long getItemId() {
    return itemId;
  }
}
