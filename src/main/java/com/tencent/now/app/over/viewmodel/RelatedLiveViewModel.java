/*
 * Binds one related-live entry. bindInfo loads an image, sets the viewer-count text, starts a
 * frame animation and builds the jump URL, and onLiveClick dispatches that URL and logs a click
 * report. bindInfo must run before onLiveClick, because info and jumpUrl are null until then.
 */
package com.tencent.now.app.over.viewmodel;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.over.data.RelatedLiveInfo;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;
import com.tencent.nowod.databinding.RelatedLiveLayoutBinding;

public class RelatedLiveViewModel extends BaseObservable {

  public static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
    .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
    .showImageOnLoading(R.drawable.discovery_default_cover)
    .showImageForEmptyUri(R.drawable.discovery_default_cover)
    .showImageOnFail(R.drawable.discovery_default_cover)
    .displayer(new FadeInBitmapDisplayer(200)).build();

  private RelatedLiveLayoutBinding binding;
  private Context context;
  private RelatedLiveInfo info;

  private String viewerCountText;
  private String jumpUrl;

  public RelatedLiveViewModel(Context context, RelatedLiveLayoutBinding b) {
    this.context = context;
    binding = b;
  }

  @Bindable
  public String getViewerCountText() {
    return viewerCountText;
  }

  /**
   * For example, 15 becomes "15人在看". The string is rebuilt on every call, and bound views are then
   * notified.
   */
  public void setViewerCount(int viewerCount) {
    viewerCountText = String.valueOf(viewerCount) + "人在看";
    // generated binding id of "viewerCountText"
    notifyPropertyChanged(20);
  }

  public void bindInfo(RelatedLiveInfo info) {
    // The image URI passed here is info.anchorName, the same value later sent as cover_url.
    ImageLoader.getInstance().displayImage(info.anchorName, binding.avatarImage, displayOptions);

    setViewerCount(info.viewerCount);

    binding.animationView.setAnimationRes(R.anim.follow_living_ani);
    binding.animationView.startAnimation();

    // The parameters are appended with '&', so coverUrl is expected to carry a query already. For
    // example, "x?a=1" gives "x?a=1&type=12&cover_url=" followed by the encoded anchorName.
    jumpUrl = info.coverUrl + "&type=12&cover_url=" + Uri.encode(info.anchorName);

    // Stored last. onLiveClick reads it for the bundle and for the report's liveStatus.
    this.info = info;
  }

  public void onLiveClick() {
    // The bundle carries the raw, unencoded anchorName, while the URL carries the encoded form of
    // the same value.
    Bundle bundle = new Bundle();
    bundle.putString("cover_url", info.anchorName);
    AppRuntime.getNowHandler().dispatch(Uri.parse(jumpUrl), bundle);

    new ReportTask().setModule("show_end").setAction("user_click")
      .put("obj1", 2).put("obj2", info.liveStatus).send();
  }

}
