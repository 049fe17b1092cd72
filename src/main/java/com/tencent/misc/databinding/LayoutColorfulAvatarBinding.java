/*
 * Abstract data-binding class for the avatar layout. It holds the circular head image, the
 * FrameLayout around it, a VIP logo image and the bindable avatar view model, and leaves setAvatar
 * to the concrete subclass. The static inflate overloads inflate layout_colorful_avatar and cast
 * the result to this type. The bind overloads attach to a view that already has that layout.
 */
package com.tencent.misc.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.misc.R;
import com.tencent.now.app.common.widget.avatar.viewmodel.ColorfulAvatarViewModel;
import com.tencent.now.widget.CircleImageView;

/**
 * 可配置是否显示VIP的圆形头像控件
 *使用方法:
 *       <include layout="@layout/layout_colorful_avatar"
        app:avatar="@{viewModel.avatar}"/>
 * */

public abstract class LayoutColorfulAvatarBinding extends ViewDataBinding {

  @NonNull
  public final CircleImageView civHeadIcon;

  @NonNull
  public final FrameLayout flAvatar;

  @NonNull
  public final ImageView ivVipLogo;

  @Bindable
  protected ColorfulAvatarViewModel mAvatar;

  /**
   * The subclass passes in the three views after it finds them in the mapped layout, and
   * localFieldCount goes straight to the base class.
   */
  protected LayoutColorfulAvatarBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, CircleImageView civHeadIcon, FrameLayout flAvatar, ImageView ivVipLogo) {
    super(bindingComponent, root, localFieldCount);
    this.civHeadIcon = civHeadIcon;
    this.flAvatar = flAvatar;
    this.ivVipLogo = ivVipLogo;
  }

  /**
   * getAvatar returns whatever the subclass last stored in mAvatar, so it is null until a model is
   * set.
   */
  public abstract void setAvatar(@Nullable ColorfulAvatarViewModel avatar);

  @Nullable
  public ColorfulAvatarViewModel getAvatar() {
    return mAvatar;
  }

  @NonNull
  public static LayoutColorfulAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component argument pass DataBindingUtil.a() as the component and share
    // one code path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.a());
  }

  @NonNull
  public static LayoutColorfulAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // The cast succeeds only if the binding created for layout_colorful_avatar is of this class;
    // otherwise a ClassCastException is thrown here.
    return (LayoutColorfulAvatarBinding)DataBindingUtil.a(inflater, R.layout.layout_colorful_avatar, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutColorfulAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.a());
  }

  @NonNull
  public static LayoutColorfulAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // The root is null and attachToRoot is false, so the caller must add the returned root view to
    // a parent.
    return (LayoutColorfulAvatarBinding)DataBindingUtil.a(inflater, R.layout.layout_colorful_avatar, null, false, component);
  }

  public static LayoutColorfulAvatarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.a());
  }

  public static LayoutColorfulAvatarBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The view must already be inflated from layout_colorful_avatar so that the base bind can
    // match it to this layout id.
    return (LayoutColorfulAvatarBinding)bind(component, view, R.layout.layout_colorful_avatar);
  }
}
