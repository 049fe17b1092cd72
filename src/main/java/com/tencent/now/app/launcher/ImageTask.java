/*
 * Sets up Universal Image Loader and the APNG loader at startup. Both use a memory cache sized
 * from the device heap and a shared unlimited disk cache in the app's image directory. The memory
 * cache is one eighth of the heap class, or of the large heap class when the manifest requests
 * largeHeap, capped at 30 MB. A default loading listener forwards successes and failures to
 * ImageDownloadDataReportMgr. Last, PhotoUploadManager is given ImageFeedsManager as its uploader.
 */
package com.tencent.now.app.launcher;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;

import com.github.sahasbhop.apngview.ApngImageLoader;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageOnLoadingLogListener;
import com.tencent.biz.qqstory.photo.logic.PhotoUploadManager;
import com.tencent.hy.common.utils.DirType;
import com.tencent.hy.common.utils.QTDirectoryContext;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.tencent.now.app.ImageDownloadDataReportMgr;
import com.tencent.now.app.misc.NowLRUCache;
import com.tencent.now.app.shortvideo.logic.ImageFeedsManager;
import com.tencent.now.framework.launcher.Launcher;

import java.io.File;

public class ImageTask implements Launcher.Task {
  @Override
  public void execute(Context context) {
    // "activity" is the ActivityManager service name, and getMemoryClass returns the per-app heap
    // limit in megabytes.
    ActivityManager am = (ActivityManager) context.getSystemService("activity");
    int memClass = am.getMemoryClass();

    // getLargeMemoryClass exists from API 11 and is used only when the app has the large-heap
    // flag.
    if (Build.VERSION.SDK_INT >= 11 && isLargeHeap(context)) {
      memClass = am.getLargeMemoryClass();
    }
    // The cache is one eighth of the heap in bytes. A 256 MB class gives 32 MB, which the cap cuts
    // to 30 MB; a 128 MB class gives 16 MB. The int product stays in range while memClass is under
    // 2048.
    int memCacheSize = 1024 * 1024 * memClass / 8;
    if (memCacheSize>30 * 1024 * 1024) {//30MB
      memCacheSize = 30 * 1024 * 1024;
    }

    File cacheFile = new File(QTDirectoryContext.getDirectoryPath(DirType.image));
    // One disk cache instance is shared by both loader configurations below.
    UnlimitedDiskCache discCache = new UnlimitedDiskCache(cacheFile);

    // Images held in memory are limited to 800x800. Three download threads serve the queue in LIFO
    // order, so the most recently requested images load first.
    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
            .memoryCacheExtraOptions(800, 800)
            .threadPoolSize(3)
            .threadPriority(3)
            .tasksProcessingOrder(QueueProcessingType.LIFO)
            .diskCache(discCache)
            .imageDownloader(new BaseImageDownloader(context))
            .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
            .memoryCache(new NowLRUCache(memCacheSize))
            .build();
    ImageLoader.getInstance().init(config);
    //add a log listener
    ImageLoader.getInstance().setDefaultLoadingListener(new ImageOnLoadingLogListener() {
      @Override
      public void a(String imageUri) {
        ImageDownloadDataReportMgr.getInstance().reportSuccess(imageUri);
      }

      // The failure overload reports the URI together with the FailReason type.
      @Override
      public void a(String imageUri, FailReason failReason) {
        ImageDownloadDataReportMgr.getInstance().reportFail(imageUri, failReason.getType());
      }
      @Override
      public void b(String imageUri) {
        //暂不统计取消相关的上报
      }
    });

    // APNG display defaults skip the memory cache, keep the disk cache and decode as RGB_565,
    // which uses 2 bytes per pixel instead of 4.
    DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    // This uses the same pool settings, disk cache and size as config but creates its own
    // NowLRUCache instance.
    ImageLoaderConfiguration apngConfig = new ImageLoaderConfiguration.Builder(context)
            .memoryCacheExtraOptions(800, 800).threadPoolSize(3).threadPriority(3).tasksProcessingOrder(QueueProcessingType.LIFO)
            .diskCache(discCache).imageDownloader(new BaseImageDownloader(context))
            .memoryCache(new NowLRUCache(memCacheSize)).defaultDisplayImageOptions(displayImageOptions).build();
    //apng配置
    ApngImageLoader.getInstance().init(context, config, apngConfig);

    // 注入图片上传所需的外部依赖
    PhotoUploadManager.getInstance().setUploader(context, ImageFeedsManager.getInstance());
  }

  /**
   * This tests FLAG_LARGE_HEAP in the application flags, which the manifest's largeHeap attribute
   * sets.
   */
  private boolean isLargeHeap(Context context) {
    return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
  }
}
