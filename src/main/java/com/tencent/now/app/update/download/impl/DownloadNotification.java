/*
 * Shows download progress in the status bar as one notification, driven by the download service's
 * callback events. The constructor sets up a channel through NotificationUtil. Each event then
 * goes through showNotification, which builds and reposts notification id 0, so every update
 * replaces the last one. Start and progress notifications are ongoing; finish notifications are
 * auto-cancel, and on success the notification is removed right away.
 */
package com.tencent.now.app.update.download.impl;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.tencent.now.app.notification.NotificationUtil;
import com.tencent.now.app.update.download.DownloadService;

/**
 * 负责下载进度的通知
 */
public class DownloadNotification implements DownloadService.Callback
{
  private NotificationUtil notificationUtil;
  private Context context;

  public DownloadNotification(Context context)
  {
    this.context = context;
    // Must run before any event, because showNotification reads the channel id from
    // notificationUtil, which is null until this call.
    createChannel(context);
  }

  @Override
  public void onDownloadStart(String url)
  {
    showNotification("开始下载", "开始下载", false);
  }

  @Override
  public void onDownloadProgress(String url, int percent)
  {
    // The null title clears the ticker text; only the content text changes, for example to "正在下载
    // 42%".
    showNotification(null, "正在下载 " + percent + "%", false);
  }

  @Override
  public void onDownloadFinish(String url, boolean success)
  {
    if (success)
    {
      showNotification("下载成功", "下载成功", true);
      // The success notice is posted and then cancelled at once through id 0, so only a failure
      // leaves a notification behind.
      onDownloadCancel();
    }
    else
    {
      showNotification("下载失败, 请检查您的网络", "下载失败, 请检查您的网络", true);
    }
  }

  private void createChannel(Context context)
  {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
    {
    }
    NotificationUtil.ChannelBuilder builder = new NotificationUtil.ChannelBuilder("now直播", "now直播", null, NotificationManager.IMPORTANCE_DEFAULT);
    notificationUtil = new NotificationUtil(context, builder);
  }

  private void showNotification(String title, String msg, boolean isFinished)
  {
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, notificationUtil.getChannelId());
    // The content title is the configured app name; the title argument becomes only the ticker
    // text.
    builder.setContentTitle(DownloadService.Factor.getConfig().getAppName()).setContentText(msg).setTicker(title);
    builder.setSmallIcon(DownloadService.Factor.getConfig().getIconResId());
    builder.setAutoCancel(isFinished);
    builder.setOngoing(!isFinished);
    builder.setShowWhen(false);
    String groupId = notificationUtil.getGroupId();
    if (!TextUtils.isEmpty(groupId))
    {
      builder.setGroup(groupId);
    }
    String id = notificationUtil.getChannelId();
    if (!TextUtils.isEmpty(id))
    {
      builder.setChannelId(id);
    }
    Notification notification = builder.build();
    try
    {
      // Errors while posting are printed and swallowed, so a notification failure does not reach
      // the download code that called this.
      notificationUtil.showNotification(0, notification);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  @Override
  public void onDownloadCancel()
  {
    notificationUtil.cancelNotification(0);
  }
}
