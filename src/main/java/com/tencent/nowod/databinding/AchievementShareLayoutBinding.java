/*
 * Declares the view handles and the view-model slot for the achievement share screen. A concrete
 * subclass fills the handles through the protected constructor and supplies setViewModel, which is
 * the only route by which a model reaches the views. The eight view fields are final and fixed at
 * construction, so callers read them directly without any lookup.
 */
package com.tencent.nowod.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.now.app.over.viewmodel.AchievementShareViewModel;

public abstract class AchievementShareLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView achievementImg;

  @NonNull
  public final TextView achievementTitleTxt;

  @NonNull
  public final View blankView;

  @NonNull
  public final TextView countTxt;

  @NonNull
  public final TextView countUnitTxt;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final RelativeLayout shareLayout;

  @NonNull
  public final Button shareTxt;

  @Bindable
  protected AchievementShareViewModel mViewModel;

  /**
   * Arguments arrive by position, and several share a type (TextView, RelativeLayout), so a
   * swapped order still compiles but binds the wrong view.
   */
  protected AchievementShareLayoutBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, ImageView achievementImg, TextView achievementTitleTxt,
      View blankView, TextView countTxt, TextView countUnitTxt, RelativeLayout mainLayout,
      RelativeLayout shareLayout, Button shareTxt) {
    super(bindingComponent, root, localFieldCount);
    this.achievementImg = achievementImg;
    this.achievementTitleTxt = achievementTitleTxt;
    this.blankView = blankView;
    this.countTxt = countTxt;
    this.countUnitTxt = countUnitTxt;
    this.mainLayout = mainLayout;
    this.shareLayout = shareLayout;
    this.shareTxt = shareTxt;
  }

  public abstract void setViewModel(@Nullable AchievementShareViewModel viewModel);
}
