/*
 * Keeps beauty settings per item id: a smooth level and a whiten level for each item.
 * setBeautyLevels creates or updates an entry with both levels set to the same value.
 * setBeautyLevel changes only the smooth level, and only for an item that already has an entry.
 * The getters return 0 for items with no entry.
 */
package com.tencent.now.app.videoroom.logic;

import java.util.HashMap;

public class AnchorBeautyFaceDataProvider {

  private HashMap<Integer, BeautyValues> beautyMap;

  public AnchorBeautyFaceDataProvider() {
    beautyMap = new HashMap();
  }

  public void clear() {
    beautyMap.clear();
  }

  /**
   * Example: setBeautyLevels(3, 40) then getBeautyLevel(3) and getWhitenLevel(3) both give 40.
   */
  public void setBeautyLevels(int itemId, int level) {
    BeautyValues beautyValues = findEntry(itemId);
    if (beautyValues != null) {
      beautyValues.setSmoothValue(level);
      beautyValues.setWhitenValue(level);
    } else {
      beautyValues = new BeautyValues();
      beautyValues.setSmoothValue(level);
      beautyValues.setWhitenValue(level);
      if (beautyMap != null) {
        beautyMap.put(itemId, beautyValues);
      }
    }
  }

  public int getBeautyLevel(int itemId) {
    Integer smoothValue = 0;
    BeautyValues beautyValues = findEntry(itemId);
    if (beautyValues != null) {
      smoothValue = beautyValues.getSmoothValue();
    }
    int returnValue = 0;
    // A null stored level is read as 0, as is an unknown item.
    returnValue = (smoothValue == null) ? 0 : smoothValue.intValue();
    return returnValue;
  }

  /**
   * Does nothing for an item without an entry, so setBeautyLevels must have created it first.
   */
  public void setBeautyLevel(int itemId, int level) {
    BeautyValues beautyValues = findEntry(itemId);
    if (beautyValues != null) {
      beautyValues.setSmoothValue(level);
    }
  }

  /**
   * Returns the boxed value, 0 when the item has no entry.
   */
  public Integer getWhitenLevel(int itemId) {
    Integer whitenValue = 0;
    BeautyValues beautyValues = findEntry(itemId);
    if (beautyValues != null) {
      whitenValue = beautyValues.getWhitenValue();
    }
    return whitenValue;
  }

  private BeautyValues findEntry(Integer itemId) {
    if (beautyMap != null) {
      return beautyMap.get(itemId);
    }
    return null;
  }

  /**
   * Both levels start at 0 until set.
   */
  class BeautyValues {
    private Integer whitenValue;
    private Integer smoothValue;

    public BeautyValues() {
      whitenValue = 0;
      smoothValue = 0;
    }

    public void setSmoothValue(Integer value) {
      smoothValue = value;
    }

    public Integer getSmoothValue() {
      return smoothValue;
    }

    public void setWhitenValue(Integer value) {
      whitenValue = value;
    }

    public Integer getWhitenValue() {
      return whitenValue;
    }
  }
}
