/*
 * Base view for homepage list rows: each subclass binds its data through setParams, and every
 * constructor builds the image-loading option sets. The four static sets are rebuilt and
 * overwritten each time any item is created, so all items share the newest ones, while feedOptions
 * belongs to each instance. The auto-play getters return defaults (off, no URL, no anchor, no
 * label, config 1, no view) for subclasses to override. Position and the click listener are only
 * stored for subclasses to use.
 */
package com.tencent.now.app.mainpage.widget.homepage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.tencent.now.app.mainpage.data.BaseHomepageData;
import com.tencent.nowod.R;

abstract public class BaseHomepageListItem extends LinearLayout
{
  /**
   * Static and reassigned by every constructor; BannerView passes it for its page images.
   */
  public static DisplayImageOptions defaultOptions;
  public static DisplayImageOptions liveRoomOptions;
  public static DisplayImageOptions plainOptions;
  public static DisplayImageOptions discoveryOptions;
  /**
   * Unlike the other sets, this one is an instance field, so each item holds its own.
   */
  public DisplayImageOptions feedOptions;
  protected int position;
  protected OnItemClickListener itemClickListener;

  public BaseHomepageListItem(Context context)
  {
    super(context);
    initOptions();
  }

  public boolean isAutoPlay()
  {
    return false;
  }

  public String getAutoPlayUrl()
  {
    return null;
  }

  public String getAnchorId()
  {
    return null;
  }

  public String getLabel()
  {
    return null;
  }

  public int getPlayConfig()
  {
    return 1;
  }

  public FrameLayout getAutoPlayView()
  {
    return null;
  }

  abstract public void setParams(BaseHomepageData data);

  /**
   * Below API 26, every set decodes with inSampleSize 2, which halves width and height and keeps a
   * quarter of the pixels; from API 26 on, no decoding options are given. defaultOptions uses
   * RGB_565 at 2 bytes per pixel, and the rest use ARGB_8888 at 4.
   */
  private void initOptions()
  {
    BitmapFactory.Options opt = new BitmapFactory.Options();

    opt.inSampleSize = 2;

    if(Build.VERSION.SDK_INT < 26)
    {
      // defaultOptions gets its own Options copy with the same sample size, while the other four
      // sets share opt.
      BitmapFactory.Options defaultOpt = new BitmapFactory.Options();
      defaultOpt.inSampleSize = opt.inSampleSize;
      defaultOptions = new DisplayImageOptions.Builder()
          .cacheInMemory(true)
          .cacheOnDisk(true)
          .decodingOptions(defaultOpt)
          .bitmapConfig(Bitmap.Config.RGB_565)
          .showImageOnLoading(R.drawable.default_icon)
          .showImageForEmptyUri(R.drawable.default_icon)
          .showImageOnFail(R.drawable.default_icon)
          .displayer(new FadeInBitmapDisplayer(200))
          .build();
      liveRoomOptions = new DisplayImageOptions.Builder()
          .cacheInMemory(true)
          .cacheOnDisk(true)
          .decodingOptions(opt)
          .bitmapConfig(Bitmap.Config.ARGB_8888)
          .showImageOnLoading(R.drawable.live_room_home_def)
          .showImageForEmptyUri(R.drawable.live_room_home_def)
          .showImageOnFail(R.drawable.live_room_home_def)
          .displayer(new FadeInBitmapDisplayer(200))
          .build();

      // Has no placeholders and no displayer.
      plainOptions = new DisplayImageOptions.Builder()
          .cacheInMemory(true)
          .cacheOnDisk(true)
          .decodingOptions(opt)
          .bitmapConfig(Bitmap.Config.ARGB_8888)
          .build();

      discoveryOptions = new DisplayImageOptions.Builder()
              .cacheInMemory(true)
              .cacheOnDisk(true)
              .decodingOptions(opt)
              .bitmapConfig(Bitmap.Config.ARGB_8888)
              .showImageOnLoading(R.drawable.discovery_default_cover)
              .showImageForEmptyUri(R.drawable.discovery_default_cover)
              .showImageOnFail(R.drawable.discovery_default_cover)
              .displayer(new FadeInBitmapDisplayer(200))
              .build();

      // Feed images appear without the 200 ms fade-in that the other sets with a displayer use.
      feedOptions = new DisplayImageOptions.Builder()
              .cacheInMemory(true)
              .cacheOnDisk(true)
              .decodingOptions(opt)
              .bitmapConfig(Bitmap.Config.ARGB_8888)
              .showImageOnLoading(R.drawable.feed_default_cover)
              .showImageForEmptyUri(R.drawable.feed_default_cover)
              .showImageOnFail(R.drawable.feed_default_cover)
              .displayer(new SimpleBitmapDisplayer())
              .build();
    }
    else
    {
      defaultOptions = new DisplayImageOptions.Builder()
          .cacheInMemory(true)
          .cacheOnDisk(true)
          .bitmapConfig(Bitmap.Config.RGB_565)
          .showImageOnLoading(R.drawable.default_icon)
          .showImageForEmptyUri(R.drawable.default_icon)
          .showImageOnFail(R.drawable.default_icon)
          .displayer(new FadeInBitmapDisplayer(200))
          .build();
      liveRoomOptions = new DisplayImageOptions.Builder()
          .cacheInMemory(true)
          .cacheOnDisk(true)
          .bitmapConfig(Bitmap.Config.ARGB_8888)
          .showImageOnLoading(R.drawable.live_room_home_def)
          .showImageForEmptyUri(R.drawable.live_room_home_def)
          .showImageOnFail(R.drawable.live_room_home_def)
          .displayer(new FadeInBitmapDisplayer(200))
          .build();

      plainOptions = new DisplayImageOptions.Builder()
          .cacheInMemory(true)
          .cacheOnDisk(true)
          .bitmapConfig(Bitmap.Config.ARGB_8888)
          .build();

      discoveryOptions = new DisplayImageOptions.Builder()
              .cacheInMemory(true)
              .cacheOnDisk(true)
              .bitmapConfig(Bitmap.Config.ARGB_8888)
              .showImageOnLoading(R.drawable.discovery_default_cover)
              .showImageForEmptyUri(R.drawable.discovery_default_cover)
              .showImageOnFail(R.drawable.discovery_default_cover)
              .displayer(new FadeInBitmapDisplayer(200))
              .build();
      feedOptions = new DisplayImageOptions.Builder()
              .cacheInMemory(true)
              .cacheOnDisk(true)
              .bitmapConfig(Bitmap.Config.ARGB_8888)
              .showImageOnLoading(R.drawable.feed_default_cover)
              .showImageForEmptyUri(R.drawable.feed_default_cover)
              .showImageOnFail(R.drawable.feed_default_cover)
              .displayer(new SimpleBitmapDisplayer())
              .build();
    }
  }

  public void setPosition(int position)
  {
    this.position = position;
  }

  public void setItemClickListener(OnItemClickListener itemClickListener)
  {
    this.itemClickListener = itemClickListener;
  }

  public interface OnItemClickListener
  {
  }
}
