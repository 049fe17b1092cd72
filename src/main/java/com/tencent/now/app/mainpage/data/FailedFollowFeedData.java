/*
 * Placeholder row of type 18 for a failed follow feed, loaded, carrying the failure code.
 */
package com.tencent.now.app.mainpage.data;

public class FailedFollowFeedData extends BaseHomepageData {

  public int failCode = 1;

  public FailedFollowFeedData(int failCode) {
    this.failCode = failCode;
    loadState = 1;
    type = 18;
  }
}
