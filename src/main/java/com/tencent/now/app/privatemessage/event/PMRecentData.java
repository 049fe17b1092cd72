/*
 * Plain holder with a hasMore flag and two separate lists of recent-content entries; no logic.
 */
package com.tencent.now.app.privatemessage.event;

import com.tencent.now.app.privatemessage.data.PMRecentContent;

import java.util.List;

/**
 * 说明: 用于私信模块
 */
public class PMRecentData {
  public boolean hasMore;
  public List<PMRecentContent> recentContents; //关注列表
  public List<PMRecentContent> unfocusedContents;//未关注列表
}
