/*
 * Declares the abstract binding for a layout with a LinearLayout container and a number TextView,
 * exposing both as final fields plus a bindable RankUserNumViewModel slot; the constructor only
 * stores the views and forwards the rest to ViewDataBinding.
 */
package com.tencent.room.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.now.app.videoroom.widget.ranknum.RankUserNumViewModel;

public abstract class LayoutRankUserNumBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView numTv;

  /**
   * Left null here; only a subclass's setViewModel ever assigns it.
   */
  @Bindable
  protected RankUserNumViewModel viewModel;

  protected LayoutRankUserNumBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout container, TextView numTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.numTv = numTv;
  }
}
