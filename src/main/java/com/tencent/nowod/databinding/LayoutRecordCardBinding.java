/*
 * Abstract base for the record card binding. It stores the card's nine views as final fields and
 * declares setViewModel for a subclass to implement. getViewModel returns the protected mViewModel
 * field, which this class itself never writes.
 */
package com.tencent.nowod.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.now.app.common.widget.avatar.ColorfulAvatarView;
import com.tencent.now.app.mainpage.widget.homepage.viewmodel.RecordCardViewModel;

/**
 * Binding of layout_record_card: its views (in the order LayoutRecordCardBindingImpl hands them over) and the
 * record card view model.
 */
public abstract class LayoutRecordCardBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rootZone;
  @NonNull
  public final LinearLayout contentZone;
  @NonNull
  public final ImageView coverImage;
  @NonNull
  public final View dividerView;
  @NonNull
  public final ColorfulAvatarView avatarView;
  @NonNull
  public final TextView nickname;
  @NonNull
  public final LinearLayout textContentZone;
  @NonNull
  public final TextView title;
  @NonNull
  public final TextView viewCountText;

  /**
   * Null until a subclass assigns it.
   */
  @Bindable
  protected RecordCardViewModel mViewModel;

  /**
   * localFieldCount is the number of observable slots handed to ViewDataBinding; the views are
   * stored exactly as given.
   */
  protected LayoutRecordCardBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      RelativeLayout rootZone, LinearLayout contentZone, ImageView coverImage, View dividerView,
      ColorfulAvatarView avatarView, TextView nickname, LinearLayout textContentZone, TextView title,
      TextView viewCountText) {
    super(bindingComponent, root, localFieldCount);
    this.rootZone = rootZone;
    this.contentZone = contentZone;
    this.coverImage = coverImage;
    this.dividerView = dividerView;
    this.avatarView = avatarView;
    this.nickname = nickname;
    this.textContentZone = textContentZone;
    this.title = title;
    this.viewCountText = viewCountText;
  }

  public abstract void setViewModel(@Nullable RecordCardViewModel viewModel);

  /**
   * Returns whatever a subclass last stored, or null if it has stored nothing.
   */
  @Nullable
  public RecordCardViewModel getViewModel() {
    return mViewModel;
  }
}
