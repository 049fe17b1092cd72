/*
 * Feeds title row of type 7, created with loadState 0.
 */
package com.tencent.now.app.mainpage.data;

public class FeedsTitleData extends BaseHomepageData {

  public String title;

  public FeedsTitleData() {
    type = 7;
    loadState = 0;
  }
}
