/*
 * Holds the handles for the free-flow screen: two buttons, three spinners and a phone-number
 * EditText, plus a FreeFlowViewModel slot filled through setViewModel. The views are final and set
 * once, and callers attach behaviour to them directly.
 */
package com.tencent.nowod.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.tencent.now.app.developer.viewmodel.FreeFlowViewModel;

public abstract class ActivityFreeFlowBinding extends ViewDataBinding {
  @NonNull
  public final Button freeFlowDownloadBtn;

  @NonNull
  public final Button freeFlowSaveBtn;

  @NonNull
  public final Spinner freeFlowSpinner;

  @NonNull
  public final Spinner freeFlowState;

  @NonNull
  public final Spinner kingCardState;

  @NonNull
  public final EditText phoneNumber;

  /**
   * This field is not final, since the subclass's setViewModel replaces it. It starts as null.
   */
  @Bindable
  protected FreeFlowViewModel viewModel;

  /**
   * The three Spinner and two Button parameters are taken by position, so their order must match
   * the subclass call or the handles swap without any error.
   */
  protected ActivityFreeFlowBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, Button freeFlowDownloadBtn, Button freeFlowSaveBtn,
      Spinner freeFlowSpinner, Spinner freeFlowState, Spinner kingCardState,
      EditText phoneNumber) {
    super(bindingComponent, root, localFieldCount);
    this.freeFlowDownloadBtn = freeFlowDownloadBtn;
    this.freeFlowSaveBtn = freeFlowSaveBtn;
    this.freeFlowSpinner = freeFlowSpinner;
    this.freeFlowState = freeFlowState;
    this.kingCardState = kingCardState;
    this.phoneNumber = phoneNumber;
  }

  public abstract void setViewModel(@Nullable FreeFlowViewModel viewModel);
}
