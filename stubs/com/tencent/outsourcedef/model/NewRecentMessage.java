// Stand-in for the maker's outsource definitions: a conversation's latest private message.
package com.tencent.outsourcedef.model;

public class NewRecentMessage {
  private long itemId;
  private long friendId;
  private boolean pay;
  private int msgStatus;
  private String context;
  private long timeStamp;
  private long unreadNum;

  public void setItemId(long itemId) {
    this.itemId = itemId;
  }

  public void setFriendId(long friendId) {
    this.friendId = friendId;
  }

  public void setPay(boolean pay) {
    this.pay = pay;
  }

  public void setMsgStatus(int msgStatus) {
    this.msgStatus = msgStatus;
  }

  public void setContext(String context) {
    this.context = context;
  }

  public void setTimeStamp(long timeStamp) {
    this.timeStamp = timeStamp;
  }

  public void setUnreadNum(long unreadNum) {
    this.unreadNum = unreadNum;
  }
}
