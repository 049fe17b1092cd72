/*
 * Connects this module's three data-binding layouts to their generated binding classes. A layout
 * resource id is first turned into a local index (1 to 3) through layoutIdMap. The root view's tag
 * is then checked against the expected "layout/<name>_0" string before the binding is built.
 * LayoutIds does the reverse lookup from tag to layout id, and BrIdNames turns binding-variable
 * ids into names. collectDependencies returns the mappers of three other modules so that layouts
 * defined there can also be resolved.
 */
package com.tencent.room;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.tencent.room.databinding.LayoutRankUserNumBindingImpl;
import com.tencent.room.databinding.LayoutUserContributeValueBindingImpl;
import com.tencent.room.databinding.OverRedPacketLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * SparseIntArray.get returns 0 for a missing key, so 0 means the layout is not one of this
   * module's, and that is why the indices start at 1.
   */
  private static final SparseIntArray layoutIdMap = new SparseIntArray(3);

  static {
    layoutIdMap.put(R.layout.layout_rank_user_num, 1);
    layoutIdMap.put(R.layout.layout_user_contribute_value, 2);
    layoutIdMap.put(R.layout.over_red_packet_layout, 3);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // For example, R.layout.over_red_packet_layout gives 3 and selects the third case; any other
    // layout gives 0 and falls through to return null.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // The tag must match exactly. A tagged view whose tag names some other variant throws an
          // exception instead of returning null.
          if("layout/layout_rank_user_num_0".equals(tag)) {
            return new LayoutRankUserNumBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_rank_user_num is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/layout_user_contribute_value_0".equals(tag)) {
            return new LayoutUserContributeValueBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_user_contribute_value is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/over_red_packet_layout_0".equals(tag)) {
            return new OverRedPacketLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for over_red_packet_layout is invalid. Received: " + tag);
        }
      }
    }
    // Returning null for layouts that are not mapped lets the caller try the dependency mappers.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // This is the multi-root-view variant. No case here builds a binding, so after the tag check
    // every path returns null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // An unknown tag maps to 0, the same not-found value that layoutIdMap uses.
    Integer tmpVal = LayoutIds.ids.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id that has no entry.
    String tmpVal = BrIdNames.names.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 3 matches the three dependency mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.tencent.accompany.DataBinderMapperImpl());
    result.add(new com.tencent.misc.DataBinderMapperImpl());
    return result;
  }

  /**
   * These tag keys must stay in step with the tag strings compared in getDataBinder, or the round
   * trip between tag and layout id breaks.
   */
  static class LayoutIds {
    static final HashMap<String, Integer> ids = new HashMap<String, Integer>(3);
    static {
      ids.put("layout/layout_rank_user_num_0", R.layout.layout_rank_user_num);
      ids.put("layout/layout_user_contribute_value_0", R.layout.layout_user_contribute_value);
      ids.put("layout/over_red_packet_layout_0", R.layout.over_red_packet_layout);
    }
  }

  static class BrIdNames {
    /**
     * The key is the binding-variable id and the value is its name; id 0 is the "_all" entry.
     */
    static final SparseArray<String> names = new SparseArray<String>(36);
    static {
      names.put(0, "_all");
      names.put(1, "singText");
      names.put(2, "volumeIcon");
      names.put(3, "lyricsVisible");
      names.put(4, "volumeVisible");
      names.put(5, "singVisible");
      names.put(6, "playColor");
      names.put(7, "selectSongIcon");
      names.put(8, "setting");
      names.put(9, "volumeText");
      names.put(10, "lyricsIsEmpty");
      names.put(11, "lyrics");
      names.put(12, "volumeClickable");
      names.put(13, "selectSongVisible");
      names.put(14, "lyricsIcon");
      names.put(15, "selectSongClickable");
      names.put(16, "volumeColor");
      names.put(17, "playVisible");
      names.put(18, "singIcon");
      names.put(19, "singClickable");
      names.put(20, "playClickable");
      names.put(21, "lyricsText");
      names.put(22, "singColor");
      names.put(23, "playText");
      names.put(24, "selectSongText");
      names.put(25, "playIcon");
      names.put(26, "config");
      names.put(27, "lyricsColor");
      names.put(28, "selectSongColor");
      names.put(29, "avatar");
      names.put(30, "desc2");
      names.put(31, "numdata");
      names.put(32, "redpacketshare");
      names.put(33, "title");
      names.put(34, "desc");
    }
  }
}
