/*
 * Builds NotificationCompat builders for push notifications, either at once with the bundled logo
 * or after loading a large-icon image from a URL. Both paths pick icons by API level and then pass
 * the builder through applyRingerMode, which combines the device ringer mode with the voice and
 * vibrate switches read from PushSettingController. The image path hands its result to
 * OnImageLoadListener.onBuilt instead of returning it: null for an empty URL, and the plain logo
 * builder when loading fails, is cancelled or yields no bitmap.
 */
package com.tencent.now.app.pushsetting;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.base.Global;
import com.tencent.component.core.log.LogUtil;
import com.tencent.nowod.R;

public class NowNotification {

  /**
   * On Lollipop and later the small icon is the notification glyph tinted with a fixed colour, and
   * the large icon is decoded from the logo resource on every call. Earlier versions only set the
   * logo as the small icon.
   */
  public static NotificationCompat.Builder createNotificationBuilder(String channelid) {
    NotificationCompat.Builder builder = null;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      builder = new NotificationCompat.Builder(Global.getContext(), channelid).setSmallIcon(R.drawable.icon_notification)
          .setColor(Color.parseColor("#05d380"))
          .setLargeIcon(
              BitmapFactory.decodeResource(Global.getResources(), R.drawable.tips_logo));// 设置通知小ICON

    } else {
      builder = new NotificationCompat.Builder(Global.getContext(), channelid).setSmallIcon(R.drawable.tips_logo);
    }

    // Sound and vibration are applied last, so they follow the ringer mode read at the moment the
    // builder is made.
    applyRingerMode(builder);
    return builder;
  }

  /**
   * In normal mode the two switches choose the defaults: voice and vibrate on gives DEFAULT_ALL,
   * voice only gives DEFAULT_SOUND, vibrate only gives DEFAULT_VIBRATE, and neither clears both
   * sound and vibration. Silent mode clears both whatever the switches say. Vibrate mode clears
   * sound and keeps vibration only if the vibrate switch is on. Any other ringer value leaves the
   * builder unchanged.
   */
  private static void applyRingerMode(NotificationCompat.Builder builder) {
    AudioManager mAudioManager = (AudioManager) Global.getContext().getSystemService(Context.AUDIO_SERVICE);
    switch (mAudioManager.getRingerMode()) {
      case AudioManager.RINGER_MODE_NORMAL: {
        if (PushSettingController.getInstance().isVoiceEnabled()) {
          if (PushSettingController.getInstance().isVibrateEnabled()) {
            builder.setDefaults(Notification.DEFAULT_ALL);
          }else {
            builder.setDefaults(Notification.DEFAULT_SOUND);
          }
        }else{
          if (PushSettingController.getInstance().isVibrateEnabled()) {
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
          } else {
            builder.setSound(null);
            builder.setVibrate(null);
          }
        }
        break;
      }
      case AudioManager.RINGER_MODE_SILENT: {
        builder.setSound(null);
        builder.setVibrate(null);
        break;
      }
      case AudioManager.RINGER_MODE_VIBRATE: {
        builder.setSound(null);
        if (PushSettingController.getInstance().isVibrateEnabled()) {
          builder.setDefaults(Notification.DEFAULT_VIBRATE);
        } else {
          builder.setVibrate(null);
        }
        break;
      }
    }
  }

  /**
   * Apart from the empty-URL case, onBuilt is called later from an ImageLoader callback, so
   * callers must not expect a builder by the time this method returns.
   */
  public static void showImageNotification(String url, final String channelid ,@NonNull final OnImageLoadListener listener) {
    if (TextUtils.isEmpty(url)) {
      // Callers must handle a null builder here, because no fallback builder is made for an empty
      // URL.
      listener.onBuilt(null);
      LogUtil.e("NowNotification", "url is null");
      return;
    }

    ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
      @Override
      public void onLoadingStarted(String s, View view) {

      }

      @Override
      public void onLoadingFailed(String s, View view, FailReason failReason) {
        // FailReason may be null, so the log uses an empty message in that case.
        String msg = failReason != null ? failReason.toString() : "";
        LogUtil.e("NowNotification", "url: " + url + " image load fail: " + msg);
        listener.onBuilt(createNotificationBuilder(channelid));
      }

      @Override
      public void onLoadingCancelled(String s, View view) {
        LogUtil.e("NowNotification", "image load cancelled url: " + url);
        listener.onBuilt(createNotificationBuilder(channelid));
      }

      @Override
      public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // A finished load with no bitmap is handled like a failure and gets the default logo
        // builder.
        if (bitmap == null) {
          LogUtil.e("NowNotification", "bitmap is null ");
          listener.onBuilt(createNotificationBuilder(channelid));
        } else {
          NotificationCompat.Builder builder = null;
          // This matches createNotificationBuilder but uses the downloaded bitmap as the large
          // icon. Before Lollipop the bitmap is not used.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new NotificationCompat.Builder(Global.getContext(), channelid).setSmallIcon(R.drawable.icon_notification)
                .setColor(Color.parseColor("#05d380"))
                .setLargeIcon(bitmap);// 设置通知小ICON

          } else {
            builder = new NotificationCompat.Builder(Global.getContext(), channelid).setSmallIcon(R.drawable.tips_logo);
          }
          applyRingerMode(builder);
          listener.onBuilt(builder);
        }
      }
    });
  }


  /**
   * Receives the finished builder, or null when no URL was given.
   */
  public interface OnImageLoadListener{
    void onBuilt(NotificationCompat.Builder builder);
  }
}
