/*
 * Abstract data-binding class for the layout_foot_view layout that exposes the layout's
 * LinearLayout as footContainer. The two static inflate overloads inflate that layout id through
 * DataBindingUtil.inflate and cast the result to this class. The three-argument form passes the
 * default DataBindingComponent.
 */
package com.tencent.nowod.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class LayoutFootViewBinding extends android.databinding.ViewDataBinding {
  @NonNull
  public final LinearLayout footContainer;
  /**
   * The concrete subclass supplies footContainer from its bindings array, and localFieldCount is
   * handed straight to the base class.
   */
  protected LayoutFootViewBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount, LinearLayout footContainer) {
    super(bindingComponent, root_, localFieldCount);
    this.footContainer = footContainer;
  }
  @NonNull
  public static LayoutFootViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static LayoutFootViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return (LayoutFootViewBinding)DataBindingUtil.inflate(inflater, com.tencent.nowod.R.layout.layout_foot_view, root, attachToRoot, bindingComponent);
  }
}
