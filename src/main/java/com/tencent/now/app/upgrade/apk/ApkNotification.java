/*
 * Shows the upgrade download as one notification on a channel that NotificationUtil sets up in the
 * constructor, so notificationUtil exists before any show. Progress updates post an ongoing
 * notification that cannot be dismissed. A failure result replaces it with a dismissable one, and
 * a success result is posted and then cancelled at once.
 */
package com.tencent.now.app.upgrade.apk;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.tencent.av.R;
import com.tencent.now.app.notification.NotificationUtil;

/**
 * app升级 apk下载结果通知
 * 显示下载结果通知
 */
public class ApkNotification {
  private Context context;
  private NotificationUtil notificationUtil;

  public ApkNotification(Context context) {
    this.context = context;
    createChannel(context);
  }

  public void showProgress(int percent) {
    // For example, a percent of 42 gives 正在下载 42%.
    String text = "正在下载 " + percent + "%";
    showNotification(null, text, false);
  }

  public void showResult(boolean isSucc) {
    if (isSucc) {
      String text = "下载成功";
      showNotification(text, text, true);
      cancel();
    } else {
      String text = "下载失败, 请检查你的网络";
      showNotification(text, text, true);
    }
  }

  private void createChannel(Context paramContext) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
    }

    String name = "now直播";

    String description = "now直播";
    int importance = NotificationManager.IMPORTANCE_DEFAULT;
    NotificationUtil.ChannelBuilder channelBuilder = new NotificationUtil.ChannelBuilder(name, description, null, importance);
    notificationUtil = new NotificationUtil(paramContext, channelBuilder);
  }

  /**
   * showWhen controls dismissal, not the timestamp, which is always hidden: true makes the
   * notification auto-cancel and not ongoing, and false keeps it ongoing. Group and channel are
   * set only when NotificationUtil supplies them.
   */
  private void showNotification(String tickerText, String content, boolean showWhen) {
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, notificationUtil.getChannelId());
    builder.setContentTitle(context.getString(R.string.app_name))
        .setContentText(content)
        .setTicker(tickerText)
        .setSmallIcon(R.drawable.ic_launcher);
    builder.setAutoCancel(showWhen);
    builder.setOngoing(!showWhen);
    builder.setShowWhen(false);

    String groupId = notificationUtil.getGroupId();
    if (!TextUtils.isEmpty(groupId)) {
      builder.setGroup(groupId);
    }
    String channelId = notificationUtil.getChannelId();
    if (!TextUtils.isEmpty(channelId)) {
      builder.setChannelId(channelId);
    }

    Notification notification = builder.build();
    try {
      // Every show and cancel uses id 0, so each call targets the same notification.
      notificationUtil.showNotification(0, notification);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }


  public void cancel() {
    notificationUtil.cancelNotification(0);
  }
}
