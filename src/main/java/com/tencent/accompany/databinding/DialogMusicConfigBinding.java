/*
 * Base binding for a layout with one bindable MusicConfigViewModel field, whose storage is left to
 * a subclass's setViewModel.
 */
package com.tencent.accompany.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.view.View;

import com.tencent.now.app.music.viewmodel.MusicConfigViewModel;

public abstract class DialogMusicConfigBinding extends ViewDataBinding {
  protected DialogMusicConfigBinding(android.databinding.DataBindingComponent bindingComponent, View root_, int localFieldCount) {
    super(bindingComponent, root_, localFieldCount);
  }
  public abstract void setViewModel(@Nullable MusicConfigViewModel viewModel);

  @Bindable
  protected MusicConfigViewModel mViewModel;
}
