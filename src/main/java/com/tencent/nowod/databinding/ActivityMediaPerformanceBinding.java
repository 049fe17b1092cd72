/*
 * Holds four CheckBox handles for the media performance screen and nothing else. There is no
 * bindable variable and no setter, so callers read and change the check boxes directly.
 */
package com.tencent.nowod.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;

public abstract class ActivityMediaPerformanceBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cpuCheckBox;

  @NonNull
  public final CheckBox fpsCheckBox;

  @NonNull
  public final CheckBox memoryCheckBox;

  @NonNull
  public final CheckBox networkCheckBox;

  /**
   * All four parameters are CheckBox, so only their position tells them apart; a swapped order
   * still compiles and assigns the wrong box.
   */
  protected ActivityMediaPerformanceBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, CheckBox cpuCheckBox, CheckBox fpsCheckBox, CheckBox memoryCheckBox,
      CheckBox networkCheckBox) {
    super(bindingComponent, root, localFieldCount);
    this.cpuCheckBox = cpuCheckBox;
    this.fpsCheckBox = fpsCheckBox;
    this.memoryCheckBox = memoryCheckBox;
    this.networkCheckBox = networkCheckBox;
  }
}
