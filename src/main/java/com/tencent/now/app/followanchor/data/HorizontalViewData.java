/*
 * Wraps the followed-anchor items for the homepage list, numbers them from 1 on construction and
 * sets the inherited type field.
 */
package com.tencent.now.app.followanchor.data;

import com.tencent.now.app.followanchor.entity.SecondEntranceFollowItem;
import com.tencent.now.app.mainpage.data.BaseHomepageData;

import java.util.List;

public class HorizontalViewData extends BaseHomepageData {
  List<SecondEntranceFollowItem> items;

  public HorizontalViewData(List<SecondEntranceFollowItem> items) {
    setItems(items);
    // Item i gets position i + 1, which openRoom later reports. setItems does not renumber.
    for (int i = 0; i < items.size(); i++) {
      items.get(i).setPosition(i + 1);
    }
    type = 23;
  }

  public List<SecondEntranceFollowItem> getItems() {
    return items;
  }

  public void setItems(List<SecondEntranceFollowItem> items) {
    this.items = items;
  }
}
