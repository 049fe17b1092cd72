/*
 * Field holder for one room entry, which also keeps a View reference and a sort index.
 */
package com.tencent.now.app.mainpage.data;

import android.view.View;

public class PublicRoomItemData {

  public String roomId;
  public String cover;
  public String nickname;
  public String tag;
  public boolean isLive;
  public long endTime;
  public long startTime;
  public String jumpUrl;
  public String moreJumpUrl;
  public String extra;
  public String subTitle;
  public int layoutType;
  public int viewerType;
  /**
   * The holder keeps a strong reference to this view for as long as the data object lives.
   */
  public View view;
  public int sortIndex;

  @Override
  public String toString() {
    // Prints only the nickname and both jump links between bar markers. Null fields print as
    // "null".
    return "|---" + nickname + ";jump_url=" + jumpUrl + ";more_jump_url="+moreJumpUrl+"---|";
  }
}
