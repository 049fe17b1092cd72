/*
 * Declares the binding for the music setting view layout. It holds the loading circle, the
 * animated image and the plain image view, plus a bindable MusicSettingViewModel. setViewModel is
 * abstract, so an implementing class decides how the model reaches the views. The constructor only
 * stores views its subclass has already found.
 */
package com.tencent.accompany.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.tencent.now.app.common.widget.apng.APngImageView;
import com.tencent.now.app.music.view.MusicLoadingCircleView;
import com.tencent.now.app.music.viewmodel.MusicSettingViewModel;

public abstract class LayoutMusicSettingViewBinding extends ViewDataBinding {
  @NonNull
  public final MusicLoadingCircleView loadingView;

  @NonNull
  public final APngImageView animatedImage;

  @NonNull
  public final ImageView imageView;

  @Bindable
  protected MusicSettingViewModel mViewModel;

  protected LayoutMusicSettingViewBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, MusicLoadingCircleView loadingView, APngImageView animatedImage,
      ImageView imageView) {
    super(bindingComponent, root, localFieldCount);
    this.loadingView = loadingView;
    this.animatedImage = animatedImage;
    this.imageView = imageView;
  }

  public abstract void setViewModel(@Nullable MusicSettingViewModel viewModel);
}
