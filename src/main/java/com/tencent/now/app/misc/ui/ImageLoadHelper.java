package com.tencent.now.app.misc.ui;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.afwrapper.R;

/**
 * 自动处理避免重复刷新操作
 *
 */
public class ImageLoadHelper
{

  /**
   * 简化imageLoader
   */
    public static void displayImage(final String url, final ImageAware imageAware, DisplayImageOptions options, final ImageLoadingListener listener)
    {
        // A null imageAware skips the reuse check and always starts a load.
        if (imageAware == null || !tryReuseLoaded(url, imageAware.getWrappedView(), listener)) {
            ImageLoader.getInstance().displayImage(url, imageAware, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view)
                {
                  if (listener != null) {
                    listener.onLoadingStarted(imageUri, view);
                  }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason)
                {
                  if (listener != null) {
                    listener.onLoadingFailed(imageUri, view, failReason);
                  }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                {
                    if (imageAware != null) {
                      // Marks the wrapped view, the one tryReuseLoaded tagged, so the next request
                      // for this url needs no load.
                      markViewLoaded(imageUri, imageAware.getWrappedView(), true);
                    }
                  if (listener != null) {
                    listener.onLoadingComplete(imageUri, view, loadedImage);
                  }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view)
                {
                  // A cancelled load leaves the done tag false, so the next request for this url
                  // loads again.
                  if (listener != null) {
                    listener.onLoadingCancelled(imageUri, view);
                  }
                }
              });
        }
    }

  /**
   * 简化imageLoader
   */
  public static void displayImage(final String url, final ImageView imageView, DisplayImageOptions options, final ImageLoadingListener listener)
  {
    if (!tryReuseLoaded(url, imageView, listener)) {
      ImageLoader.getInstance().displayImage(url, imageView, options,new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view)
        {
          if (listener != null) {
            listener.onLoadingStarted(imageUri, view);
          }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason)
        {
          if (listener != null) {
            listener.onLoadingFailed(imageUri, view, failReason);
          }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
        {
          markViewLoaded(imageUri, imageView, true);
          if (listener != null) {
            listener.onLoadingComplete(imageUri, view, loadedImage);
          }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view)
        {
          if (listener != null) {
            listener.onLoadingCancelled(imageUri, view);
          }
        }
      });
    }

  }

  /**
   * 简化imageLoader
   */
  public static void displayImage(final String url, final ImageView imageView, DisplayImageOptions options)
  {
    // Same as the four-argument form with no listener.
    displayImage(url, imageView, options, null);
  }

    /**
     * 尝试避免加载: 同一url已加载完成时直接回调, 返回true
     */
    private static boolean tryReuseLoaded(String url, View view, ImageLoadingListener listener)
    {
        if (view != null) {
            String lastUrl = (String)view.getTag(R.string.view_tag1);
            Boolean done = (Boolean)view.getTag(R.string.view_tag2);
            // View tags hold the last requested url and whether it finished. A case-insensitive
            // match with done true replays started and complete at once and skips loading.
            if (TextUtils.isEmpty(lastUrl) == false && lastUrl.compareToIgnoreCase(url) == 0
                    && done != null && done) {
                if (listener != null) {
                    listener.onLoadingStarted(url, view);
                    // The bitmap handed over may be null.
                    listener.onLoadingComplete(url, view,
                            (ImageLoader.getInstance().getMemoryCache() != null) ? ImageLoader.getInstance().getMemoryCache().get(url):null);
                }
                return true;
            }
            // Otherwise the url is recorded as not done before the load starts; a null view always
            // means a load.
            view.setTag(R.string.view_tag1, url);
            view.setTag(R.string.view_tag2, new Boolean(false));
        }
        return false;
    }

    private static void markViewLoaded(String url, View view, boolean loaded) {
        if (view != null) {
            String lastUrl = (String)view.getTag(R.string.view_tag1);
            // Only marks the view if it still points at this url, so a late completion for an
            // earlier url cannot mark a newer request done.
            if (TextUtils.isEmpty(lastUrl) == false && lastUrl.compareToIgnoreCase(url) == 0) {
                view.setTag(R.string.view_tag2, new Boolean(true));
            }
        }
    }

  public static void cancelAllLoads()
  {
    ImageLoader.getInstance().stop();
  }
  
}
