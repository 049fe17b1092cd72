/*
 * Per-item record that is tagged onto an item view and handed to observers on exposure and click.
 * It holds chainable setters for the index, the ids and string extras, plus a no-check flag. Its
 * timestamp starts at construction and is reset by refreshTimestamp each time ListEventCollector
 * reports the item as exposed.
 */
package com.tencent.now.framework.feedsreport.data;

import android.support.v4.util.ArrayMap;

import com.tencent.component.core.log.LogUtil;

import java.util.Collections;
import java.util.Map;

/**
 * 在可见，点击等情况会放回给你的一个Bean，用于识别你的每个item
 */

public class ItemDataBean {

    /**
     * Starts as true; only markNoCheck clears it, and nothing sets it back.
     */
    boolean checkable = true;

  /**
   * 标注这个item不需要检查
   */
    public ItemDataBean markNoCheck() {
      checkable = false;
      return this;
    }

  public boolean isCheckable() {
    return checkable;
  }



  /**
   * 设置item在数据中的位置
   */
  public ItemDataBean setIndex(int index) {
    this.index = index;
    LogUtil.i("FeedsReport", "show index: " + index);
    return this;
  }

  public int getIndex() {
    return index;
  }

  /**
   * @param id 真实的ID
   */
  public ItemDataBean setItemId(String id) {
    itemId = id;
    return this;
  }


  /**
   * 返回这个item建议自定义的ITEMID
   * @return item的id
   */
  public String getItemId() {
    return itemId;
  }

  /**
   * 创建这个对象或最近一次刷新的时间
   */
  public long getTimestamp() {
    return timestamp;
  }

  public void refreshTimestamp() {
    timestamp = System.currentTimeMillis();
  }

  /**
   * 设置一个额外的id，方便自己使用.
   */
  public ItemDataBean setExtraId(long id) {
    extraId = id;
    return this;
  }

  /**
   * 返回setExtraId设置的那个id值
   */
  public long getExtraId() {
    return extraId;
  }


  /**
   * 给这个ItemData对应的item 加一些额外的数据
   *
   * @return 当前这个ItemData 这个对象,方便链式多次Put
   */
  public ItemDataBean putExtra(String key, String value) {
    // The map is made on the first put; a repeated key overwrites its value.
    if (extras == null) {
      extras = new ArrayMap<>();
    }
    extras.put(key, value);
    return this;
  }

  /**
   * 在回调中获取设置的Extras
   *
   * @return {@link #putExtra(String, String)}
   */
  public Map<String, String> getExtras(){
    // Before any putExtra this returns an immutable empty map. After that it returns the live map
    // itself, so changes a caller makes reach the bean.
    return extras == null? Collections.<String, String>emptyMap(): extras;
  }


  @Override
  public String toString() {
    return "ItemDataBean@" + Integer.toHexString(hashCode()) + ", itemID:"  +this.itemId + ", Index:" + this.index;
  }

  int index;
  String itemId;
  long timestamp;
  long extraId;
  private Map<String, String> extras;

  public ItemDataBean() {
    timestamp = System.currentTimeMillis();
  }

}
