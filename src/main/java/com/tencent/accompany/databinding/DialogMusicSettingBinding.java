/*
 * Base binding that holds the setting dialog's views as public final references: seven
 * MusicSettingMenuItem views, five Space views and the LinearLayout itemsLayout. All of them are
 * set once in the constructor. It also carries a bindable MusicSettingDialogModel, which
 * subclasses store through setModel.
 */
package com.tencent.accompany.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.Space;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.now.app.music.view.MusicSettingMenuItem;
import com.tencent.now.app.music.viewmodel.MusicSettingDialogModel;

public abstract class DialogMusicSettingBinding extends ViewDataBinding {
  @NonNull
  public final MusicSettingMenuItem menuItem1;
  @NonNull
  public final MusicSettingMenuItem menuItem2;
  @NonNull
  public final Space spacer1;
  @NonNull
  public final Space spacer2;
  @NonNull
  public final Space spacer3;
  @NonNull
  public final Space spacer4;
  @NonNull
  public final Space spacer5;
  @NonNull
  public final MusicSettingMenuItem menuItem3;
  @NonNull
  public final MusicSettingMenuItem menuItem4;
  @NonNull
  public final MusicSettingMenuItem menuItem5;
  @NonNull
  public final LinearLayout itemsLayout;
  @NonNull
  public final MusicSettingMenuItem menuItem6;
  @NonNull
  public final MusicSettingMenuItem menuItem7;
  /**
   * Callers must pass the views in this exact order: menuItem1, menuItem2, spacer1 to spacer5,
   * then menuItem3 to menuItem5, itemsLayout, menuItem6 and menuItem7. This is not numeric order,
   * and views of the same type swap silently if misordered.
   */
  protected DialogMusicSettingBinding(android.databinding.DataBindingComponent bindingComponent, View root_, int localFieldCount
      , MusicSettingMenuItem menuItem1, MusicSettingMenuItem menuItem2, Space spacer1, Space spacer2, Space spacer3, Space spacer4, Space spacer5, MusicSettingMenuItem menuItem3, MusicSettingMenuItem menuItem4, MusicSettingMenuItem menuItem5, LinearLayout itemsLayout, MusicSettingMenuItem menuItem6, MusicSettingMenuItem menuItem7) {
    super(bindingComponent, root_, localFieldCount);
    this.menuItem1 = menuItem1;
    this.menuItem2 = menuItem2;
    this.spacer1 = spacer1;
    this.spacer2 = spacer2;
    this.spacer3 = spacer3;
    this.spacer4 = spacer4;
    this.spacer5 = spacer5;
    this.menuItem3 = menuItem3;
    this.menuItem4 = menuItem4;
    this.menuItem5 = menuItem5;
    this.itemsLayout = itemsLayout;
    this.menuItem6 = menuItem6;
    this.menuItem7 = menuItem7;
  }
  public abstract void setModel(@Nullable MusicSettingDialogModel model);

  @Bindable
  protected MusicSettingDialogModel mModel;
}
