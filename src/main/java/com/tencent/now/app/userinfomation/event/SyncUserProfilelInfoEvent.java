package com.tencent.now.app.userinfomation.event;

/**
 * Result of syncing the profile from QQ: errCode 0 is success, errMsg is the server's message.
 */
public class SyncUserProfilelInfoEvent {
  public int errCode;
  public String errMsg;
}
