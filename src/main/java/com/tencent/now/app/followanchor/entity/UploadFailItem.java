/*
 * Observable model of one failed upload, bound to the upload-fail row. status and fileName notify
 * the binding when they change. The row's actions post RetryUploadEvent, DeleteUploadFailEvent or
 * LocalPlayEvent, each carrying this item, on EventCenter. The static binding adapters load the
 * thumbnail from the file name and toggle its visibility.
 */
package com.tencent.now.app.followanchor.entity;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.BindingAdapter;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.component.core.event.EventCenter;
import com.tencent.now.app.followanchor.event.DeleteUploadFailEvent;
import com.tencent.now.app.followanchor.event.LocalPlayEvent;
import com.tencent.now.app.followanchor.event.RetryUploadEvent;
import com.tencent.nowod.R;

public class UploadFailItem extends BaseObservable {

  private long createTime;
  private String fileName;
  /**
   * Thumbnails are cached in memory and on disk, decoded as RGB_565 and rotated by their EXIF
   * orientation. The default cover is shown while loading, for empty paths and on failure.
   */
  public static final DisplayImageOptions thumbOptions = new DisplayImageOptions.Builder()
      .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.discovery_default_cover)
      .showImageForEmptyUri(R.drawable.discovery_default_cover).showImageOnFail(R.drawable.discovery_default_cover)
      .considerExifParams(true).build();

  public int status;

  @Bindable
  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
    // data binding property id
    notifyPropertyChanged(57);
  }

  /**
   * createTime is assigned directly because it has no setter and stays fixed for the item's
   * lifetime.
   */
  public UploadFailItem(long time, String fileName, int status) {
    this.createTime = time;
    setFileName(fileName);
    setStatus(status);
  }

  @Bindable
  public String getFileName() {
    return fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;

    notifyPropertyChanged(69);
  }

  public void retryUpload() {
    RetryUploadEvent event = new RetryUploadEvent(this);
    EventCenter.post(event);
  }

  public void deleteUpload() {
    DeleteUploadFailEvent event = new DeleteUploadFailEvent(this);
    EventCenter.post(event);
  }

  public void playLocal() {
    // Only status 2 posts the play event; any other status makes the call do nothing.
    if (status == 2) {
      LocalPlayEvent event = new LocalPlayEvent(this);
      EventCenter.post(event);
    }
  }

  @BindingAdapter({"loadThumb"})
  public static void loadThumb(ImageView imageView, String fileName) {
    ImageLoader.getInstance().displayImage(fileName, imageView, thumbOptions);
  }

  @BindingAdapter({"thumbVisibility"})
  public static void setThumbVisibility(ImageView imageView, int playable) {
    // A value of 1 hides the thumbnail with INVISIBLE, which keeps its space in the layout; every
    // other value shows it.
    if (playable == 1) {
      imageView.setVisibility(View.INVISIBLE);
    } else {
      imageView.setVisibility(View.VISIBLE);
    }
  }

  public long getCreateTime() {
    return createTime;
  }
}
