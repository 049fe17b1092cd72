/*
 * Declares the abstract binding for a layout with a FrameLayout container and a number TextView,
 * both final and set once by the constructor, plus a bindable RankUserNumViewModel that a subclass
 * assigns.
 */
package com.tencent.room.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.now.app.videoroom.widget.ranknum.RankUserNumViewModel;

public abstract class LayoutUserContributeValueBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView numTv;

  /**
   * Stays null until a subclass's setViewModel stores a model.
   */
  @Bindable
  protected RankUserNumViewModel viewModel;

  protected LayoutUserContributeValueBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, FrameLayout container, TextView numTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.numTv = numTv;
  }
}
