/*
 * Abstract binding for the upload-follow feed card: it exposes the card's thirteen views as public
 * final fields and keeps the bound UploadFollowFeedViewModel. The subclass decides how that model
 * is applied and how clicks reach it.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.now.app.common.widget.avatar.ColorfulAvatarView;
import com.tencent.now.app.mainpage.widget.homepage.FollowPicGridView;
import com.tencent.now.app.mainpage.widget.homepage.viewmodel.UploadFollowFeedViewModel;

public abstract class LayoutUploadFollowViewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout commentContainer;
  @NonNull
  public final TextView countsLine;
  @NonNull
  public final TextView feedDescription;
  @NonNull
  public final ImageView feedImage;
  @NonNull
  public final RelativeLayout feedLayout;
  @NonNull
  public final ImageView likeButton;
  @NonNull
  public final TextView locationText;
  @NonNull
  public final ImageView playButton;
  @NonNull
  public final FollowPicGridView picGrid;
  @NonNull
  public final ColorfulAvatarView avatarView;
  @NonNull
  public final ImageView shareButton;
  @NonNull
  public final TextView timeText;
  @NonNull
  public final TextView userNameText;
  /**
   * Set only through setViewModel; the subclass's click handlers read it when a click happens
   * rather than capturing it earlier.
   */
  @Bindable
  protected UploadFollowFeedViewModel mViewModel;

  /**
   * Views are stored by parameter position. Several parameters share a type (four ImageViews, five
   * TextViews), so a subclass that passes two of them in swapped order still compiles but fills
   * the wrong fields.
   */
  protected LayoutUploadFollowViewBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout commentContainer, TextView countsLine,
      TextView feedDescription, ImageView feedImage, RelativeLayout feedLayout, ImageView likeButton,
      TextView locationText, ImageView playButton, FollowPicGridView picGrid,
      ColorfulAvatarView avatarView, ImageView shareButton, TextView timeText,
      TextView userNameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commentContainer = commentContainer;
    this.countsLine = countsLine;
    this.feedDescription = feedDescription;
    this.feedImage = feedImage;
    this.feedLayout = feedLayout;
    this.likeButton = likeButton;
    this.locationText = locationText;
    this.playButton = playButton;
    this.picGrid = picGrid;
    this.avatarView = avatarView;
    this.shareButton = shareButton;
    this.timeText = timeText;
    this.userNameText = userNameText;
  }

  /**
   * Implementations store the model and request a rebind; passing null leaves the card's click
   * handlers with nothing to call.
   */
  public abstract void setViewModel(@Nullable UploadFollowFeedViewModel viewModel);
}
