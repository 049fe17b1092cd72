/*
 * Abstract binding for the layout_live_anchor_horizontal layout. It exposes the root LinearLayout,
 * the background and follow ImageViews, and the ColorfulAvatarView as final fields. A
 * SecondEntranceFollowItem in the @Bindable field mItem drives every bound value. That item is set
 * through the abstract setItem, which the generated subclass implements. The inflate overloads
 * inflate this layout through DataBindingUtil, and the short form uses the default component.
 */
package com.tencent.nowod.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.now.app.common.widget.avatar.ColorfulAvatarView;
import com.tencent.now.app.followanchor.entity.SecondEntranceFollowItem;

public abstract class LayoutLiveAnchorHorizontalBinding extends android.databinding.ViewDataBinding {
  @NonNull
  public final ColorfulAvatarView avatarView;
  @NonNull
  public final ImageView followIcon;
  @NonNull
  public final ImageView followItemBgImg;
  @NonNull
  public final LinearLayout rootLayout;
  /**
   * The subclass reads this field on each rebind and on each click. It stays null until setItem is
   * called.
   */
  @Bindable
	protected SecondEntranceFollowItem mItem;
  protected LayoutLiveAnchorHorizontalBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount, LinearLayout rootLayout, ImageView followItemBgImg, ImageView followIcon, ColorfulAvatarView avatarView) {
    super(bindingComponent, root_, localFieldCount);
    this.rootLayout = rootLayout;
    this.followItemBgImg = followItemBgImg;
    this.followIcon = followIcon;
    this.avatarView = avatarView;
  }
  /**
   * The implementation stores the item, registers it for property changes and schedules a rebind.
   */
  public abstract void setItem(@Nullable SecondEntranceFollowItem item);
  @NonNull
  public static LayoutLiveAnchorHorizontalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static LayoutLiveAnchorHorizontalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return (LayoutLiveAnchorHorizontalBinding)DataBindingUtil.inflate(inflater, com.tencent.nowod.R.layout.layout_live_anchor_horizontal, root, attachToRoot, bindingComponent);
  }
}
