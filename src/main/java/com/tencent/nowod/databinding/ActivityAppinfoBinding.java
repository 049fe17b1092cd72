/*
 * Holds the handles for the app info screen: four views that callers can reach, plus the
 * AppInfoViewModel slot that a subclass fills through setViewModel.
 */
package com.tencent.nowod.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.now.app.developer.viewmodel.AppInfoViewModel;

public abstract class ActivityAppinfoBinding extends ViewDataBinding {
  @NonNull
  public final TextView appTitleText;

  @NonNull
  public final LinearLayout deviceInfoLayout;

  @NonNull
  public final LinearLayout patchLayout;

  @NonNull
  public final TextView patchVersionText;

  /**
   * Unlike the view handles, this field is not final: setViewModel replaces it, and the subclass
   * reads it during binding to fill the info text.
   */
  @Bindable
  protected AppInfoViewModel viewModel;

  /**
   * Arguments are taken by position. The two LinearLayouts and the two TextViews must come in this
   * order, or they are swapped without any error.
   */
  protected ActivityAppinfoBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, TextView appTitleText, LinearLayout deviceInfoLayout,
      LinearLayout patchLayout, TextView patchVersionText) {
    super(bindingComponent, root, localFieldCount);
    this.appTitleText = appTitleText;
    this.deviceInfoLayout = deviceInfoLayout;
    this.patchLayout = patchLayout;
    this.patchVersionText = patchVersionText;
  }

  public abstract void setViewModel(@Nullable AppInfoViewModel viewModel);
}
