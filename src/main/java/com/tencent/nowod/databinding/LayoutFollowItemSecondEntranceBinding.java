/*
 * Abstract base for a followed-anchor row binding. It holds the row's nine views as final fields
 * and the SecondEntranceFollowItem being shown. A subclass passes the views to the constructor and
 * implements setItem. The static inflate overloads build the binding from the layout resource
 * through DataBindingUtil, using either the default component or one given by the caller.
 */
package com.tencent.nowod.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.now.app.common.widget.FrameAnimationView;
import com.tencent.now.app.followanchor.entity.SecondEntranceFollowItem;
import com.tencent.now.widget.RoundRectCornerImageView;

/**
 * Binding of layout_follow_item_second_entrance, one row of the followed-anchor list
 * (ListViewFollowAnchorAdapter): its views and the SecondEntranceFollowItem it shows.
 */
public abstract class LayoutFollowItemSecondEntranceBinding extends ViewDataBinding {
  @NonNull
  public final ImageView activityIcon;
  @NonNull
  public final RoundRectCornerImageView coverImage;
  @NonNull
  public final FrameAnimationView livingAnimView;
  @NonNull
  public final LinearLayout livingTipsLayout;
  @NonNull
  public final TextView livingTipsText;
  @NonNull
  public final TextView nicknameText;
  @NonNull
  public final LinearLayout rootLayout;
  @NonNull
  public final TextView subtitleText;
  @NonNull
  public final TextView titleText;

  /**
   * This base class never assigns it, so its value comes from a subclass's setItem and is null
   * until then.
   */
  @Bindable
  protected SecondEntranceFollowItem mItem;

  /**
   * localFieldCount is the number of observable slots handed to ViewDataBinding; each view
   * argument is stored as given.
   */
  protected LayoutFollowItemSecondEntranceBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, ImageView activityIcon, RoundRectCornerImageView coverImage,
      FrameAnimationView livingAnimView, LinearLayout livingTipsLayout, TextView livingTipsText,
      TextView nicknameText, LinearLayout rootLayout, TextView subtitleText, TextView titleText) {
    super(bindingComponent, root, localFieldCount);
    this.activityIcon = activityIcon;
    this.coverImage = coverImage;
    this.livingAnimView = livingAnimView;
    this.livingTipsLayout = livingTipsLayout;
    this.livingTipsText = livingTipsText;
    this.nicknameText = nicknameText;
    this.rootLayout = rootLayout;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  public abstract void setItem(@Nullable SecondEntranceFollowItem item);

  @Nullable
  public SecondEntranceFollowItem getItem() {
    return mItem;
  }

  @NonNull
  public static LayoutFollowItemSecondEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever default component has been set on DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutFollowItemSecondEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot true, the inflated view is added to root; the binding is returned either
    // way.
    return DataBindingUtil.inflate(inflater, com.tencent.nowod.R.layout.layout_follow_item_second_entrance,
        root, attachToRoot, component);
  }
}
