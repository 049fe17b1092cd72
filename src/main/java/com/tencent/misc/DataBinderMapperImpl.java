/*
 * Turns a layout id and an inflated root view into the generated binding for the module's single
 * bound layout, checking the root's tag before binding. The remaining methods map that tag back to
 * the layout id and map binding-variable ids to their names.
 */
package com.tencent.misc;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.tencent.misc.databinding.LayoutColorfulAvatarBindingImpl;

/**
 * Maps this module's one data-binding layout, layout_colorful_avatar, to its binding class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Any other layout id returns null, meaning this mapper has no binding for it.
    if (layoutId != R.layout.layout_colorful_avatar) {
      return null;
    }
    Object tag = view.getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    // This is the tag the layout's root must carry; a tag that is present but different throws
    // instead of returning null.
    if ("layout/layout_colorful_avatar_0".equals(tag)) {
      return new LayoutColorfulAvatarBindingImpl(bindingComponent, view);
    }
    throw new IllegalArgumentException("The tag for layout_colorful_avatar is invalid. Received: " + tag);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return "layout/layout_colorful_avatar_0".equals(tag) ? R.layout.layout_colorful_avatar : 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Ids other than the two declared in BR return null.
    return id == BR._all ? "_all" : id == BR.avatar ? "avatar" : null;
  }
}
