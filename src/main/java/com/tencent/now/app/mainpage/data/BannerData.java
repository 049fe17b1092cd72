package com.tencent.now.app.mainpage.data;

import java.util.ArrayList;
import java.util.List;

public class BannerData extends BaseHomepageData {

  public BannerData() {
    loadState = 1;
  }

  public List<Item> items = new ArrayList<>();

  public static class Item {
    public String text;
    public String imageUrl;
    public String linkUrl;
    public String id;
    public boolean checked = false;
  }

  /**
   * Equal when both lists hold items with the same id and linkUrl in the same order; text,
   * imageUrl and checked are ignored. A null argument or one of another type, or a null id or
   * linkUrl, throws inside the try and gives false.
   */
  @Override
  public boolean equals(Object o) {
    boolean equal = false;
    try {
      BannerData other = (BannerData) o;
      if (other.items.size() != this.items.size()) {
        return false;
      }

      for (int i = 0, size = this.items.size(); i < size; ++i) {
        Item otherItem = other.items.get(i);
        Item selfItem = this.items.get(i);
        if (otherItem == null || selfItem == null) {
          return false;
        }

        if (!otherItem.id.equals(selfItem.id)) {
          return false;
        }

        if (!otherItem.linkUrl.equals(selfItem.linkUrl)) {
          return false;
        }
      }

      equal = true;
    } catch (Exception e) {

    }

    return equal;
  }

}
