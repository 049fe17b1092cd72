/*
 * Abstract binding for the recommend-subscribe item layout. It exposes two containers, a title
 * container, the split views, the recommendTag TextView and three SimpleRecommendSubscribeItemView
 * slots named left, center and right. Its one @Bindable variable is a
 * RecommendSubscribeItemViewModel, set through the abstract setViewModel. No inflate helpers are
 * declared here.
 */
package com.tencent.nowod.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.now.app.subscriberecommend.viewmodel.RecommendSubscribeItemViewModel;
import com.tencent.now.app.subscriberecommend.widget.SimpleRecommendSubscribeItemView;

public abstract class LayoutRecommendSubscribeItemBinding extends android.databinding.ViewDataBinding {
  @NonNull
  public final SimpleRecommendSubscribeItemView centerRecommend;
  @NonNull
  public final LinearLayout itemContainer;
  @NonNull
  public final SimpleRecommendSubscribeItemView leftRecommend;
  @NonNull
  public final LinearLayout recommendAnchorsContainer;
  @NonNull
  public final TextView recommendTag;
  @NonNull
  public final SimpleRecommendSubscribeItemView rightRecommend;
  @NonNull
  public final View splitLeft;
  @NonNull
  public final View splitRight;
  @NonNull
  public final LinearLayout titleContainer;
  /**
   * Stored by the subclass's setViewModel; null until one is set.
   */
  @Bindable
	protected RecommendSubscribeItemViewModel mViewModel;
  /**
   * Views arrive in the order of the field names. The subclass picks each one from its bindings
   * array, whose indices come from its id table.
   */
  protected LayoutRecommendSubscribeItemBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount, SimpleRecommendSubscribeItemView centerRecommend, LinearLayout itemContainer, SimpleRecommendSubscribeItemView leftRecommend, LinearLayout recommendAnchorsContainer, TextView recommendTag, SimpleRecommendSubscribeItemView rightRecommend, View splitLeft, View splitRight, LinearLayout titleContainer) {
    super(bindingComponent, root_, localFieldCount);
    this.centerRecommend = centerRecommend;
    this.itemContainer = itemContainer;
    this.leftRecommend = leftRecommend;
    this.recommendAnchorsContainer = recommendAnchorsContainer;
    this.recommendTag = recommendTag;
    this.rightRecommend = rightRecommend;
    this.splitLeft = splitLeft;
    this.splitRight = splitRight;
    this.titleContainer = titleContainer;
  }
  public abstract void setViewModel(@Nullable RecommendSubscribeItemViewModel viewModel);
}
