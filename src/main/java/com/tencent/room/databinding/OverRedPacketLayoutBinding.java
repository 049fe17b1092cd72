/*
 * Declares the abstract binding for the red-packet share layout: seven views are exposed as final
 * fields, assigned once by the constructor from the mapped view array, together with a bindable
 * RedPacketShareViewModel. setViewModel is abstract, so each concrete subclass decides how the
 * model is stored and observed; the implementation in this package registers it for property
 * changes and schedules a rebind.
 */
package com.tencent.room.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.now.app.common.widget.redpacket.viewmodel.RedPacketShareViewModel;

public abstract class OverRedPacketLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonThird;

  @NonNull
  public final TextView textShareTitle;

  @NonNull
  public final TextView textShareDesc;

  @NonNull
  public final RelativeLayout layoutMain;

  @NonNull
  public final RelativeLayout layoutFirst;

  @NonNull
  public final Button buttonSecond;

  @NonNull
  public final TextView textShareText;

  @Bindable
  protected RedPacketShareViewModel viewModel;

  protected OverRedPacketLayoutBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button buttonThird, TextView textShareTitle, TextView textShareDesc,
      RelativeLayout layoutMain, RelativeLayout layoutFirst, Button buttonSecond,
      TextView textShareText) {
    // _localFieldCount is the number of observable slots the subclass tracks; the implementation
    // passes 1, for the view model.
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonThird = buttonThird;
    this.textShareTitle = textShareTitle;
    this.textShareDesc = textShareDesc;
    this.layoutMain = layoutMain;
    this.layoutFirst = layoutFirst;
    this.buttonSecond = buttonSecond;
    this.textShareText = textShareText;
  }

  public abstract void setViewModel(@Nullable RedPacketShareViewModel viewModel);
}
