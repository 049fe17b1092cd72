/*
 * Holds one user's uid, avatar URL, nickname and watch count, all set once by the constructor and
 * read back through getters.
 */
package com.tencent.now.multiplelinkmic.invite.model;

import java.io.Serializable;

public class LinkUserInfo implements Serializable {

  private long uid;
  private String headImageUrl;
  private String nickName;
  private long watchCount;

  /**
   * Stores the arguments as given, with no null or range checks.
   */
  public LinkUserInfo(long uid, String headImageUrl, String nickName, long watchCount) {
    this.uid = uid;
    this.headImageUrl = headImageUrl;
    this.nickName = nickName;
    this.watchCount = watchCount;
  }

  public long getUid() {
    return uid;
  }

  public String getHeadImageUrl() {
    return headImageUrl;
  }

  public String getNickName() {
    return nickName;
  }

  public long getWatchCount() {
    return watchCount;
  }

}
