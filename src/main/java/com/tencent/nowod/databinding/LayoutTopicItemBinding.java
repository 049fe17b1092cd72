/*
 * Abstract base for the topic item binding that only exposes the layout's seven views as final
 * fields. It declares no variables, setters or inflate helpers, so a subclass creates it and
 * passes the views to the constructor.
 */
package com.tencent.nowod.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Binding of layout_topic_item: its views by id, in the order LayoutTopicItemBindingImpl hands them over.
 * The layout has no variables.
 */
public abstract class LayoutTopicItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView coverImage;
  @NonNull
  public final RelativeLayout coverImageZone;
  @NonNull
  public final ImageView eyeIcon;
  @NonNull
  public final TextView moreText;
  @NonNull
  public final RelativeLayout moreZone;
  @NonNull
  public final ImageView playBackIcon;
  @NonNull
  public final TextView textDescribe;

  /**
   * localFieldCount goes straight to ViewDataBinding; each view argument is kept as given.
   */
  protected LayoutTopicItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      ImageView coverImage, RelativeLayout coverImageZone, ImageView eyeIcon, TextView moreText,
      RelativeLayout moreZone, ImageView playBackIcon, TextView textDescribe) {
    super(bindingComponent, root, localFieldCount);
    this.coverImage = coverImage;
    this.coverImageZone = coverImageZone;
    this.eyeIcon = eyeIcon;
    this.moreText = moreText;
    this.moreZone = moreZone;
    this.playBackIcon = playBackIcon;
    this.textDescribe = textDescribe;
  }
}
