/*
 * Abstract binding for the related-live layout. It exposes the root FrameLayout, a
 * FrameAnimationView, a circular avatar image and a title TextView, and holds the bound
 * RelatedLiveViewModel for a subclass to apply.
 */
package com.tencent.nowod.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.now.app.common.widget.FrameAnimationView;
import com.tencent.now.app.over.viewmodel.RelatedLiveViewModel;
import com.tencent.now.widget.CircleImageView;

public abstract class RelatedLiveLayoutBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout rootLayout;
  @NonNull
  public final FrameAnimationView animationView;
  @NonNull
  public final CircleImageView avatarImage;
  @NonNull
  public final TextView titleText;
  @Bindable
  protected RelatedLiveViewModel mViewModel;

  /**
   * _localFieldCount tells ViewDataBinding how many observable objects the subclass may register
   * for change tracking.
   */
  protected RelatedLiveLayoutBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, FrameLayout rootLayout, FrameAnimationView animationView,
      CircleImageView avatarImage, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.animationView = animationView;
    this.avatarImage = avatarImage;
    this.titleText = titleText;
  }

  /**
   * Declared here so callers can hand a model to this base type without knowing the concrete
   * binding class.
   */
  public abstract void setViewModel(@Nullable RelatedLiveViewModel viewModel);
}
