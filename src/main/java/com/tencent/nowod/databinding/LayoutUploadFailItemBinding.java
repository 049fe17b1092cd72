/*
 * Abstract binding for the upload-failure row: it holds the row's status and thumbnail ImageViews
 * and the bound UploadFailItem, and its inflate methods build the concrete binding from the layout
 * through DataBindingUtil. Callers inflate first, then call setItem, and the subclass turns that
 * item into view updates.
 */
package com.tencent.nowod.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.now.app.followanchor.entity.UploadFailItem;
import com.tencent.nowod.R;

public abstract class LayoutUploadFailItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView statusImage;
  @NonNull
  public final ImageView thumbnailImage;
  /**
   * Changed through setItem; the subclass's click handlers read this field when a click happens,
   * so while it is null the row's clicks do nothing.
   */
  @Bindable
  protected UploadFailItem mItem;

  protected LayoutUploadFailItemBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView statusImage, ImageView thumbnailImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.statusImage = statusImage;
    this.thumbnailImage = thumbnailImage;
  }

  public abstract void setItem(@Nullable UploadFailItem item);

  @NonNull
  public static LayoutUploadFailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component, so any adapters installed through
    // DataBindingUtil.setDefaultComponent also apply here.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutUploadFailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return (LayoutUploadFailItemBinding)DataBindingUtil.inflate(inflater, R.layout.layout_upload_fail_item, root, attachToRoot, bindingComponent);
  }
}
