/*
 * Implements DownloadService by binding to LocalDownloadService and forwarding calls to it once
 * connected. download stores the url and file, then binds through the application context. If
 * binding fails, the callback gets onDownloadFinish(url, false). Otherwise onServiceConnected
 * passes the stored report value, the callback and the download request to the service. Until
 * then, isDownloading returns false and cancel does nothing.
 */
package com.tencent.now.app.update.download.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.update.download.DownloadService;

import java.io.File;

/**
 * 该类为代理下载类, 绑定实际下载服务
 */
public class ProxyDownloader implements ServiceConnection, DownloadService
{
  private Callback callback;
  private String url;
  private File file;
  private DownloadService service;
  private long reportValue = 0;

  @Override
  public void setCallback(Callback callback)
  {
    this.callback = callback;
    if (service != null)
    {
      service.setCallback(callback);
    }
  }

  @Override
  public void download(String url, File path)
  {
    this.url = url;
    this.file = path;
    if (!AppRuntime.getContext().getApplicationContext().bindService(new Intent(AppRuntime.getContext().getApplicationContext(), LocalDownloadService.class
    ), this, Context.BIND_AUTO_CREATE))
    {
      if (callback != null)
      {
        callback.onDownloadFinish(url, false);
      }
    }
    else
    {
      // When a service is already connected the request goes straight to it; on the first call
      // service is still null and onServiceConnected issues the download instead.
      if (service != null)
      {
        service.download(url, path);
      }
    }
  }

  @Override
  public boolean isDownloading(String url)
  {
    return service != null && service.isDownloading(url);
  }

  @Override
  public void cancel()
  {
    if (service != null)
    {
      service.cancel();
    }
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service)
  {

    this.service = ((LocalDownloadService.LocalDownloadBind) service).getService();
    this.service.setReportValue(reportValue);

    if (callback != null)
    {
      this.service.setCallback(callback);
    }
    this.service.download(url, file);
  }

  @Override
  public void onServiceDisconnected(ComponentName name)
  {
    // The service's cancel runs before the reference is dropped, so its notification is removed
    // and the cancel report is sent.
    cancel();
    service = null;
  }

  @Override
  public void setReportValue(long value)
  {
    reportValue = value;
  }
}
