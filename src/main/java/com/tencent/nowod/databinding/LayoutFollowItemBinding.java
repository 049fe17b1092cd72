/*
 * Abstract binding base for a followed anchor's card. It holds final references to its twelve
 * views, set once by the constructor, and the current model, whose setter is left to a subclass.
 */
package com.tencent.nowod.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.now.app.common.widget.FrameAnimationView;
import com.tencent.now.app.common.widget.avatar.ColorfulAvatarView;
import com.tencent.now.app.mainpage.widget.homepage.viewmodel.FollowItemViewModel;

/**
 * Binding of layout_follow_item, a followed anchor's feed card: its views and the FollowItemViewModel it shows.
 */
public abstract class LayoutFollowItemBinding extends ViewDataBinding {
  @NonNull
  public final ColorfulAvatarView avatarView;
  @NonNull
  public final ImageView coverImage;
  @NonNull
  public final FrameAnimationView livingAnimView;
  @NonNull
  public final TextView livingTag;
  @NonNull
  public final ImageView medalIcon;
  @NonNull
  public final TextView nameText;
  @NonNull
  public final LinearLayout playInfoLayout;
  @NonNull
  public final ImageView redPoint;
  @NonNull
  public final LinearLayout rootLayout;
  @NonNull
  public final TextView timeText;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final TextView viewerText;

  /**
   * Protected, so only subclasses can write it. It stays null until one does.
   */
  @Bindable
  protected FollowItemViewModel mModel;

  /**
   * The views arrive in alphabetical order of their field names, and a subclass must pass them in
   * exactly that order. localFieldCount is handed straight to ViewDataBinding.
   */
  protected LayoutFollowItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      ColorfulAvatarView avatarView, ImageView coverImage, FrameAnimationView livingAnimView, TextView livingTag,
      ImageView medalIcon, TextView nameText, LinearLayout playInfoLayout, ImageView redPoint,
      LinearLayout rootLayout, TextView timeText, TextView titleText, TextView viewerText) {
    super(bindingComponent, root, localFieldCount);
    this.avatarView = avatarView;
    this.coverImage = coverImage;
    this.livingAnimView = livingAnimView;
    this.livingTag = livingTag;
    this.medalIcon = medalIcon;
    this.nameText = nameText;
    this.playInfoLayout = playInfoLayout;
    this.redPoint = redPoint;
    this.rootLayout = rootLayout;
    this.timeText = timeText;
    this.titleText = titleText;
    this.viewerText = viewerText;
  }

  /**
   * Abstract, and this class never writes mModel itself.
   */
  public abstract void setModel(@Nullable FollowItemViewModel model);

  @Nullable
  public FollowItemViewModel getModel() {
    // Returns the stored field as is, or null if no model has been stored.
    return mModel;
  }
}
