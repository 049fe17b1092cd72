/*
 * A vertical homepage list item whose setParams reads the video list from FollowRecordListData.
 */
package com.tencent.now.app.mainpage.widget.homepage;

import android.content.Context;

import com.tencent.now.app.mainpage.data.BaseHomepageData;
import com.tencent.now.app.mainpage.data.FollowRecordListData;
import com.tencent.now.app.mainpage.data.VideoData;

import java.util.List;

public class FollowRecordsView
  extends BaseHomepageListItem
{
  public FollowRecordsView(Context paramContext)
  {
    super(paramContext);
    setOrientation(VERTICAL);
  }
  
  @Override
  public void setParams(BaseHomepageData paramBaseHomepageData)
  {
    // Data of any other type is ignored.
    if ((paramBaseHomepageData instanceof FollowRecordListData)) {
      List<VideoData> videos = ((FollowRecordListData)paramBaseHomepageData).videos;
    }
  }
}
