/*
 * Field holder pairing a title with room items and paging fields. items starts out null.
 */
package com.tencent.now.app.mainpage.data;

import java.util.List;

public class PublicRoomData extends BaseHomepageData {

  public String title;
  public List<PublicRoomItemData> items;
  public boolean hasMore;
  public int total;
}
