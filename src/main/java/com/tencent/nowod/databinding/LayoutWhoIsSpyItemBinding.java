/*
 * Abstract binding for the who-is-spy game card: it exposes the container, cover image and title
 * text and holds the bound GameRoomCardViewModel. setViewModel and the two-way title binding are
 * left to the subclass.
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

import com.tencent.now.app.mainpage.widget.homepage.viewmodel.GameRoomCardViewModel;

public abstract class LayoutWhoIsSpyItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;
  @NonNull
  public final ImageView coverImage;
  @NonNull
  public final TextView titleText;
  /**
   * Change it through setViewModel, which also moves the property observer; the subclass reads it
   * both when binding and when the title text is edited.
   */
  @Bindable
  protected GameRoomCardViewModel mViewModel;

  protected LayoutWhoIsSpyItemBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout container, ImageView coverImage, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.coverImage = coverImage;
    this.titleText = titleText;
  }

  public abstract void setViewModel(@Nullable GameRoomCardViewModel viewModel);
}
