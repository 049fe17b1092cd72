/*
 * Backs a selectable avatar: it loads the avatar URL into the bound image and keeps a selected
 * flag mirrored in the checkbox drawable. Avatar loads cache in memory and on disk and use
 * default_head_img as the placeholder. Every setSelected call notifies the optional listener
 * before the state and drawable change. Load failures and cancellations are only logged.
 */
package com.tencent.now.app.common.widget.avatar.viewmodel;

import android.content.Context;
import android.databinding.BaseObservable;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.av.R;
import com.tencent.component.core.log.LogUtil;
import com.tencent.nowod.databinding.LayoutAvatarWithCheckBoxBinding;

public class SelectableCircleAvatarViewModel extends BaseObservable {

  public static final DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
      .cacheInMemory(true)
      .cacheOnDisk(true)
      .bitmapConfig(Bitmap.Config.RGB_565)
      .showImageOnLoading(R.drawable.default_head_img)
      .showImageForEmptyUri(R.drawable.default_head_img)
      .showImageOnFail(R.drawable.default_head_img)
      .build();

  private Context context;

  private LayoutAvatarWithCheckBoxBinding binding;

  /**
   * Starts true, matching the reset to selected that SelectableCircleAvatarView.setData performs.
   */
  private boolean selected = true;

  public AvatarSelectedListener listener;

  public SelectableCircleAvatarViewModel(Context context, LayoutAvatarWithCheckBoxBinding binding){
    this.context = context;
    this.binding = binding;
  }

  public void setAvatarSelectedListener(AvatarSelectedListener listener){
    this.listener = listener;
  }

  public void setAvatarUrl(String url){
    if(url == null){
      url = "";
    }
    // The callback only logs failures and cancellations. Started and complete events are ignored,
    // and the placeholder options cover what is displayed.
    ImageLoader.getInstance().displayImage(url, binding.avatar, avatarOptions, new ImageLoadingListener() {
      @Override
      public void onLoadingStarted(String imageUri, View view) {

      }

      @Override
      public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        LogUtil.i("SelectableCircleAvatarViewModel", imageUri + " load failed");
      }

      @Override
      public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

      }

      @Override
      public void onLoadingCancelled(String imageUri, View view) {
        LogUtil.i("SelectableCircleAvatarViewModel", imageUri + " load cancelled");
      }
    });
  }

  public void setSelected(boolean select){
    // The listener fires even when the value doesn't change, and before selected and the drawable
    // are updated.
    if(listener != null){
      listener.onSelectedChanged(select);
    }
    this.selected = select;
    binding.selectedCheckBox.setImageResource(select ? com.tencent.nowod.R.drawable.avatar_selected
        : com.tencent.nowod.R.drawable.avatar_unselected);
  }

  public void toggleSelected(){
    // Flips the current flag through setSelected, so the listener and checkbox drawable update as
    // for a direct call.
    setSelected(selected ? false : true);
  }

  public interface AvatarSelectedListener{

    void onSelectedChanged(boolean selected);
  }
}
