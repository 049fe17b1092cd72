/*
 * Resolves layout resource ids and tag strings to binding objects for four layouts. getDataBinder
 * turns a resource id into a local code (1–4) through layoutIds, checks that the root view's tag
 * is the exact "layout/<name>_0" string, and builds the matching binding class. getLayoutId goes
 * the other way, from tag string to resource id, through InnerLayoutIdLookup. convertBrIdToString
 * turns numeric variable ids into names through InnerBrLookup, and collectDependencies returns two
 * further mapper instances.
 */
package com.tencent.accompany;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only mean
   * "not one of these layouts".
   */
  private static final int LAYOUT_DIALOGMUSICCONFIG = 1;
  private static final int LAYOUT_DIALOGMUSICSETTING = 2;
  private static final int LAYOUT_LAYOUTLYRICS = 3;
  private static final int LAYOUT_LAYOUTMUSICSETTINGVIEW = 4;

  /**
   * Keyed by layout resource id; each value is one of the four codes above.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(4);

  static {
    layoutIds.put(com.tencent.accompany.R.layout.dialog_music_config, LAYOUT_DIALOGMUSICCONFIG);
        layoutIds.put(com.tencent.accompany.R.layout.dialog_music_setting, LAYOUT_DIALOGMUSICSETTING);
        layoutIds.put(com.tencent.accompany.R.layout.layout_lyrics, LAYOUT_LAYOUTLYRICS);
        layoutIds.put(com.tencent.accompany.R.layout.layout_music_setting_view, LAYOUT_LAYOUTMUSICSETTINGVIEW);
      }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    // A resource id not in layoutIds gives 0, skips every tag check and falls through to null.
    if(localizedLayoutId > 0) {
      Object tag = view.getTag();
      // A missing tag fails with RuntimeException before the tag's value is compared.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its exact tag string. For example, a dialog_music_setting root
      // tagged "layout/dialog_music_setting_0" yields a DialogMusicSettingBindingImpl, and any
      // other tag throws IllegalArgumentException naming the layout.
      switch(localizedLayoutId) {
        case  LAYOUT_DIALOGMUSICCONFIG: {
          if("layout/dialog_music_config_0".equals(tag)) {
            return new com.tencent.accompany.databinding.DialogMusicConfigBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_music_config is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGMUSICSETTING: {
          if("layout/dialog_music_setting_0".equals(tag)) {
            return new com.tencent.accompany.databinding.DialogMusicSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_music_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTLYRICS: {
          if("layout/layout_lyrics_0".equals(tag)) {
            return new com.tencent.accompany.databinding.LayoutLyricsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_lyrics is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMUSICSETTINGVIEW: {
          if("layout/layout_music_setting_view_0".equals(tag)) {
            return new com.tencent.accompany.databinding.LayoutMusicSettingViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_music_setting_view is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      Object tag = views[0].getTag();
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
    // Unknown tags also give 0, so callers cannot tell an unknown tag from a null one.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get yields null for any id outside 0–29.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.tencent.misc.DataBinderMapperImpl());
    return result;
  }

  /**
   * Numeric variable ids 0–29 mapped to their names, with 0 reserved for "_all".
   */
  static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(31);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "avatar");
      sKeys.put(2, "singText");
      sKeys.put(3, "volumeIcon");
      sKeys.put(4, "lyricsVisible");
      sKeys.put(5, "volumeVisible");
      sKeys.put(6, "singVisible");
      sKeys.put(7, "playColor");
      sKeys.put(8, "selectSongIcon");
      sKeys.put(9, "setting");
      sKeys.put(10, "volumeText");
      sKeys.put(11, "lyricsIsEmpty");
      sKeys.put(12, "lyrics");
      sKeys.put(13, "volumeClickable");
      sKeys.put(14, "selectSongVisible");
      sKeys.put(15, "lyricsIcon");
      sKeys.put(16, "selectSongClickable");
      sKeys.put(17, "volumeColor");
      sKeys.put(18, "playVisible");
      sKeys.put(19, "singIcon");
      sKeys.put(20, "singClickable");
      sKeys.put(21, "playClickable");
      sKeys.put(22, "lyricsText");
      sKeys.put(23, "singColor");
      sKeys.put(24, "playText");
      sKeys.put(25, "selectSongText");
      sKeys.put(26, "playIcon");
      sKeys.put(27, "config");
      sKeys.put(28, "lyricsColor");
      sKeys.put(29, "selectSongColor");
    }
  }

  /**
   * Covers the same four layouts that getDataBinder accepts, keyed by the same tag strings.
   */
  static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/dialog_music_config_0", com.tencent.accompany.R.layout.dialog_music_config);
      sKeys.put("layout/dialog_music_setting_0", com.tencent.accompany.R.layout.dialog_music_setting);
      sKeys.put("layout/layout_lyrics_0", com.tencent.accompany.R.layout.layout_lyrics);
      sKeys.put("layout/layout_music_setting_view_0", com.tencent.accompany.R.layout.layout_music_setting_view);
    }
  }
}
