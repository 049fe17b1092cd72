/*
 * Plain field holder for a record's room, timing, view count, playback and cover links. The
 * constructor only presets the inherited type and loadState.
 */
package com.tencent.now.app.mainpage.data;

import com.tencent.hy.kernel.account.VipInfo;

public class ManagementHistoryData extends BaseHomepageData {

  public boolean hasRecord;
  public String title;
  public String roomName;
  public VipInfo vipInfo;
  public long startTime;
  public long endTime;
  public long duration;
  public long viewCount;
  public String playUrl;
  public String coverUrl;
  public int count;

  public ManagementHistoryData() {
    type = 28;
    loadState = 1;
  }
}
