/*
 * Serves as this module's data binding mapper, which binds no layouts itself and mainly names
 * binding ids and points to the mappers of other modules. Both getDataBinder overloads return null
 * after a tag check against the empty viewTagFlags table. getLayoutId looks tags up in LayoutIds,
 * and convertBrIdToString reads the BrIds table filled once in its static block.
 * collectDependencies builds a list of five other mappers.
 */
package com.tencent.extroom;

import android.util.SparseArray;

import java.util.HashMap;

public class DataBinderMapperImpl extends android.databinding.DataBinderMapper {
  
  /**
   * Created with capacity 0 and never filled here, so get returns the default 0 for every layout
   * id and the tag checks below never throw.
   */
  private static final android.util.SparseIntArray viewTagFlags = new android.util.SparseIntArray(0);
  
  

  public DataBinderMapperImpl() {
  }

  @Override
  public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
    // The exception fires only for a layout whose flag is positive and whose view is untagged;
    // with the table empty, this method simply returns null.
    int tagId = viewTagFlags.get(layoutId);
    if(tagId > 0 && view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
    // Returns early on a null or empty array, so views[0] is only read when at least one view
    // exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int tagId = viewTagFlags.get(layoutId);
    if(tagId > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0 without touching the map.
    if(tag == null) {
      return 0;
    }
    // Any tag absent from layoutIdMap also yields 0, the same result as a null tag.
    Integer tmpVal = LayoutIds.layoutIdMap.get(tag);
    return tmpVal == null ? 0 : tmpVal.intValue();
  }

  @Override
  public String convertBrIdToString(int id) {
    // SparseArray.get returns null for a missing key, so id 4 gives "title" while 51 or any
    // negative id gives null.
    return BrIds.brIdNames.get(id);
  }

  @Override
  public java.util.List<android.databinding.DataBinderMapper> collectDependencies() {
    // A new list is built on every call, and its capacity of 5 matches the five mappers added
    // below.
    java.util.ArrayList<android.databinding.DataBinderMapper> result = new java.util.ArrayList<android.databinding.DataBinderMapper>(5);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.tencent.accompany.DataBinderMapperImpl());
    result.add(new com.tencent.misc.DataBinderMapperImpl());
    result.add(new com.tencent.room.DataBinderMapperImpl());
    result.add(new com.tencent.videoplayer.DataBinderMapperImpl());
    return result;
  }

  static class LayoutIds {
    static final HashMap<String, Integer> layoutIdMap = new HashMap<String, Integer>(0);
  }

  static class BrIds {
    /**
     * Holds 51 names for ids 0 to 50, within the capacity of 52. SparseArray keeps its keys
     * sorted, so putting 1 before 0 does not affect lookups.
     */
    static final SparseArray<String> brIdNames = new SparseArray<String>(52);
    static {
      brIdNames.put(1, "desc2");
      brIdNames.put(0, "_all");
      brIdNames.put(2, "numdata");
      brIdNames.put(3, "redpacketshare");
      brIdNames.put(4, "title");
      brIdNames.put(5, "desc");
      brIdNames.put(6, "recordTitle");
      brIdNames.put(7, "isAggregation");
      brIdNames.put(8, "isCanJump");
      brIdNames.put(9, "nickName");
      brIdNames.put(10, "operatorMode");
      brIdNames.put(11, "isRecord");
      brIdNames.put(12, "isLiked");
      brIdNames.put(13, "videoSrc");
      brIdNames.put(14, "isLocal");
      brIdNames.put(15, "isFollow");
      brIdNames.put(16, "recordTime");
      brIdNames.put(17, "dataViewModel");
      brIdNames.put(18, "isMine");
      brIdNames.put(19, "extraInfo");
      brIdNames.put(20, "watchCount");
      brIdNames.put(21, "likes");
      brIdNames.put(22, "singText");
      brIdNames.put(23, "volumeIcon");
      brIdNames.put(24, "lyricsVisible");
      brIdNames.put(25, "volumeVisible");
      brIdNames.put(26, "singVisible");
      brIdNames.put(27, "playColor");
      brIdNames.put(28, "selectSongIcon");
      brIdNames.put(29, "setting");
      brIdNames.put(30, "volumeText");
      brIdNames.put(31, "lyricsIsEmpty");
      brIdNames.put(32, "lyrics");
      brIdNames.put(33, "volumeClickable");
      brIdNames.put(34, "selectSongVisible");
      brIdNames.put(35, "lyricsIcon");
      brIdNames.put(36, "selectSongClickable");
      brIdNames.put(37, "volumeColor");
      brIdNames.put(38, "playVisible");
      brIdNames.put(39, "singIcon");
      brIdNames.put(40, "singClickable");
      brIdNames.put(41, "playClickable");
      brIdNames.put(42, "lyricsText");
      brIdNames.put(43, "singColor");
      brIdNames.put(44, "playText");
      brIdNames.put(45, "selectSongText");
      brIdNames.put(46, "playIcon");
      brIdNames.put(47, "config");
      brIdNames.put(48, "lyricsColor");
      brIdNames.put(49, "selectSongColor");
      brIdNames.put(50, "avatar");
    }
  }
}
