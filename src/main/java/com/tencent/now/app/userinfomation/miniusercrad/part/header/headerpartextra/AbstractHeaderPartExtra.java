/*
 * Base for the extra strip in the mini user card header. It finds the frame that subclasses fill,
 * keeps flags saying which extras the user has, and offers shared helpers for building a medal
 * icon URL and loading an image into memory. A subclass first binds the personal-info response,
 * which sets the flags and caches what it needs, and then loads icons. hasExtra reads the flags so
 * the caller can tell whether anything was found.
 */
package com.tencent.now.app.userinfomation.miniusercrad.part.header.headerpartextra;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.component.core.log.LogUtil;
import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.userinfomation.miniusercrad.part.AbstractMiniUserPart;
import com.tencent.room.R;

public abstract class AbstractHeaderPartExtra
{
  /**
   * Null when the root view is null or the lookup throws, so every subclass must check it before
   * adding views.
   */
  protected FrameLayout extraContent;
  /**
   * Built once on first use by getDisplayOptions and reused for every later load on this instance.
   */
  private DisplayImageOptions displayOptions = null;
  protected boolean hasNobility = false;
  protected boolean hasFansBadge = false;
  protected boolean hasLiveBadge = false;
  /**
   * Stored before the null check on the root view, so it is set even when no content frame exists.
   */
  protected long userId;
  
  public AbstractHeaderPartExtra(View rootView, long userId)
  {
    this.userId = userId;
    if (rootView == null)
    {
      LogUtil.i("HeaderPartExtra", "rootView is null");
      return;
    }
    try
    {
      this.extraContent = ((FrameLayout)rootView.findViewById(R.id.new_mini_user_header_extra_content));
      return;
    }
    catch (Exception e)
    {
      LogUtil.logException(e);
      this.extraContent = null;
    }
  }
  
  protected void loadImage(View view, String url, final AbstractMiniUserPart.ImageLoadComplete callback)
  {
    // Loads into a bitmap instead of binding to a view, so the callback gets the image only when
    // loading completes with a non-null bitmap; failure and cancellation stay silent.
    ImageLoader.getInstance().loadImage(url, getDisplayOptions(), new ImageLoadingListener()
    {
      @Override
      public void onLoadingCancelled(String imageUri, View imageView) {}
      
      @Override
      public void onLoadingComplete(String imageUri, View imageView, Bitmap bitmap)
      {
        if ((bitmap != null) && (callback != null)) {
          callback.onImageLoaded(bitmap);
        }
      }
      
      @Override
      public void onLoadingFailed(String imageUri, View imageView, FailReason failReason) {}
      
      @Override
      public void onLoadingStarted(String imageUri, View imageView) {}
    });
  }
  
  private DisplayImageOptions getDisplayOptions()
  {
    if (this.displayOptions == null) {
      // Memory and disk caching let repeat opens reuse the icon; RGB_565 uses two bytes per pixel
      // and has no alpha.
      this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(false).bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(1).displayer(new SimpleBitmapDisplayer()).build();
    }
    return this.displayOptions;
  }
  
  public String getMedalIconUrl(int medalId, int medalVersion)
  {
    // For medal 12 at version 3 this gives the medal_pic domain followed by
    // "small_12.png?version=3".
    return new StringBuilder(AppRuntime.getDomain("medal_pic")).append("small_").append(medalId).append(".png").append("?version=").append(medalVersion).toString();
  }
  
  public boolean hasExtra()
  {
    return (this.hasNobility) || (this.hasLiveBadge) || (this.hasFansBadge);
  }
  
  public abstract void setTextColor(int color);
  
  public abstract void bindPersonalInfo(NewUserCenterInfo.GetPersonalInfoRsp rsp);
  
  public abstract void loadNobilityIcon(NewUserCenterInfo.GetPersonalInfoRsp rsp);
}
