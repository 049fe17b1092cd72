/*
 * Abstract binding for the recommend-subscribe type item layout, exposing its recommendTag
 * TextView and the splitLeft and splitRight views. Its one @Bindable variable, a
 * RecommendSubscribeTypeItemViewModel, is set through the abstract setViewModel. This class
 * declares no inflate helpers.
 */
package com.tencent.nowod.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.tencent.now.app.subscriberecommend.viewmodel.RecommendSubscribeTypeItemViewModel;

public abstract class LayoutRecommendSubscribeTypeItemBinding extends android.databinding.ViewDataBinding {
  @NonNull
  public final TextView recommendTag;
  @NonNull
  public final View splitLeft;
  @NonNull
  public final View splitRight;
  /**
   * Null until the subclass's setViewModel stores a model.
   */
  @Bindable
	protected RecommendSubscribeTypeItemViewModel mViewModel;
  protected LayoutRecommendSubscribeTypeItemBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount, TextView recommendTag, View splitLeft, View splitRight) {
    super(bindingComponent, root_, localFieldCount);
    this.recommendTag = recommendTag;
    this.splitLeft = splitLeft;
    this.splitRight = splitRight;
  }
  public abstract void setViewModel(@Nullable RecommendSubscribeTypeItemViewModel viewModel);
}
