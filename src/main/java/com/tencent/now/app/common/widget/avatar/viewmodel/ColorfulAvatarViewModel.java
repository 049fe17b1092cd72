/*
 * Loads the avatar and VIP logo images into the bound ImageViews through the shared ImageLoader
 * singleton. Avatar loads use in-memory caching in RGB_565 and show default_head_img while
 * loading, for an empty URI and on failure, unless a per-call placeholder resource is given. The
 * VIP logo has no placeholders. onDestroy cancels both display tasks, so a late result cannot
 * overwrite the views.
 */
package com.tencent.now.app.common.widget.avatar.viewmodel;

import android.content.Context;
import android.databinding.BaseObservable;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.kernel.account.VipInfo;
import com.tencent.misc.R;
import com.tencent.misc.databinding.LayoutColorfulAvatarBinding;
import com.tencent.now.app.common.widget.avatar.AvatarUtils;

/**
 * Colorful avatar view model
 */
public class ColorfulAvatarViewModel extends BaseObservable{

  private Context context;

  private LayoutColorfulAvatarBinding binding;

  public final static DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
          .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
          .showImageOnLoading(R.drawable.default_head_img)
          .showImageForEmptyUri(R.drawable.default_head_img)
          .showImageOnFail(R.drawable.default_head_img)
          .build();

  /**
   * No placeholder images, so nothing new is drawn in the logo until its image arrives.
   */
  public final static DisplayImageOptions vipLogoOptions = new DisplayImageOptions.Builder()
          .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
          .build();

  public ColorfulAvatarViewModel(Context context, LayoutColorfulAvatarBinding binding){
    this.context = context;
    this.binding = binding;
  }

  public void onDestroy(){
    // Any exception thrown by cancellation is only logged at debug level, so teardown never
    // throws.
    try{
      if(binding != null){
        ImageLoader.getInstance().cancelDisplayTask(binding.civHeadIcon);
        ImageLoader.getInstance().cancelDisplayTask(binding.ivVipLogo);
      }
    }catch (Exception e){
      LogUtil.d("ColorfulAvatarViewModel", "ColorfulAvatarViewModel onDestroy error:", e);
    }
  }

  public void setAvatarUrl(String url){
    if(url == null){
      // A null URL becomes empty, which makes the loader show the empty-URI placeholder.
      url = "";
    }
    ImageLoader.getInstance().displayImage(url, binding.civHeadIcon, avatarOptions);
  }

  public void setAvatarUrl(String url, ImageLoadingListener listener) {
    if(url == null){
      url = "";
    }
    ImageLoader.getInstance().displayImage(url, binding.civHeadIcon, avatarOptions, listener);
  }

  public void setAvatarUrl(String url, int resId){
    if(url == null){
      url = "";
    }
    // Options are rebuilt on each call so that resId serves as the loading, empty and failure
    // image.
    ImageLoader.getInstance().displayImage(url, binding.civHeadIcon, buildOptions(resId));
  }

  public void setVipInfo(VipInfo vipInfo, String prefix){
    // vipInfo is dereferenced without a null check. ColorfulAvatarView calls this only after
    // checking that level and points are positive.
    String url = AvatarUtils.buildMedalUrl(vipInfo.getVipLevel(), vipInfo.getVipPoints(), prefix);
    setVipLogoUrl(url);
  }

  public void setVipLogoUrl(String url){
    ImageLoader.getInstance().displayImage(url, binding.ivVipLogo, vipLogoOptions);
  }

  public void setAvatarResource(int resId){
    // Sets the image directly without cancelling a pending URL load. ColorfulAvatarView calls
    // onDestroy first.
    binding.civHeadIcon.setImageResource(resId);
  }

  private DisplayImageOptions buildOptions(int resId){
    return new DisplayImageOptions.Builder()
            .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(resId)
            .showImageForEmptyUri(resId)
            .showImageOnFail(resId)
            .build();
  }
}
