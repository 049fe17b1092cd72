/*
 * Follow record list row of type 8, loadState 0, holding a list of VideoData.
 */
package com.tencent.now.app.mainpage.data;

import java.util.List;

public class FollowRecordListData extends BaseHomepageData {

  public FollowRecordListData() {
    type = 8;
    loadState = 0;
  }

  public List<VideoData> videos;
}
