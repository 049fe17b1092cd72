/*
 * Shared base for share channels. It holds the channel's config, the share data each subclass
 * loads lazily, and helpers that turn an image location into a cover bitmap. loadCover fetches the
 * image through the image loader and, on failure, falls back to setDefaultCover. setDefaultCover
 * decodes a bundled drawable, saves it through ShareUtils, and reports the saved location and
 * bitmap on the UI thread. Both helpers report through DataCompleteListener.
 */
package com.tencent.now.share.mode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.share.IShareConfig;
import com.tencent.now.share.R;
import com.tencent.now.share.data.ShareData;
import com.tencent.now.share.utils.ShareUtils;

public abstract class AbsShare implements IShare
{
  Bitmap defaultCover;
  IShareConfig shareConfig;
  /**
   * Null until a subclass loads it from shareConfig on the first share; later shares reuse the
   * same object.
   */
  ShareData shareData;

  AbsShare(IShareConfig paramIShareConfig)
  {
    this.shareConfig = paramIShareConfig;
  }

  /**
   * Appends the current time in milliseconds. For example, "img" becomes "img" followed by the
   * millisecond count, and null gives just the count.
   */
  final String appendTimestamp(String paramString)
  {
    if (paramString == null) {
      return String.valueOf(System.currentTimeMillis());
    }
    return paramString + System.currentTimeMillis();
  }

  // local paths are loaded as file:// urls; falls back to the default cover on failure
  final void loadCover(final DataCompleteListener paramDataCompleteListener, String paramString)
  {
    String str = paramString;
    if (!paramString.startsWith("http://") && !paramString.startsWith("https://") && !paramString.startsWith("file://"))
    {
      str = "file://" + paramString;
    }
    final String url = str;
    ImageLoader.getInstance().loadImage(str, new ImageLoadingListener()
    {
      @Override
      public void onLoadingCancelled(String paramAnonymousString, View paramAnonymousView) {}

      @Override
      public void onLoadingComplete(String paramAnonymousString, View paramAnonymousView, Bitmap paramAnonymousBitmap)
      {
        if (paramDataCompleteListener != null) {
          paramDataCompleteListener.onDataComplete(url, paramAnonymousBitmap);
        }
      }

      @Override
      public void onLoadingFailed(String paramAnonymousString, View paramAnonymousView, FailReason paramAnonymousFailReason)
      {
        // A failed load falls back to the bundled cover, so the listener is still called. A
        // cancelled load calls nothing.
        AbsShare.this.setDefaultCover(paramDataCompleteListener);
      }

      @Override
      public void onLoadingStarted(String paramAnonymousString, View paramAnonymousView) {}
    });
  }

  // decodes the default cover in the background and reports it on the main thread
  final void setDefaultCover(final DataCompleteListener paramDataCompleteListener)
  {
    ThreadCenter.postBackgroundTask(new Runnable()
    {
      @Override
      public void run()
      {
        try
        {
          // On OutOfMemoryError the error is only logged, and the listener is never called.
          final Bitmap bitmap = BitmapFactory.decodeResource(AppRuntime.getContext().getResources(), R.drawable.default_cover);
          final String url = ShareUtils.saveBitmap(bitmap);
          // Decoding and saving run on a background task, and the result is posted back so the
          // listener here always runs on the UI thread.
          ThreadCenter.postUITask(new Runnable()
          {
            @Override
            public void run()
            {
              if (paramDataCompleteListener != null) {
                paramDataCompleteListener.onDataComplete(url, bitmap);
              }
              LogUtil.i("AbsShare", "setDefaultUrl url= " + url);
            }
          });
          return;
        }
        catch (OutOfMemoryError localOutOfMemoryError)
        {
          LogUtil.e("AbsShare", "outOfMemory");
        }
      }
    });
  }

  /**
   * Called with the image's location, either a URL or a saved path, and its decoded bitmap.
   */
  public static abstract interface DataCompleteListener
  {
    public abstract void onDataComplete(String paramString, Bitmap paramBitmap);
  }
}
