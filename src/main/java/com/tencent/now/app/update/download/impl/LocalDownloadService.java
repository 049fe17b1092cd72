/*
 * Downloads files one after another on a background thread and reports start, progress and result
 * to a notification and to an optional external callback. download() adds a unit to a FIFO queue
 * and starts a DownloadThread only when the idle flag shows none is running. The thread drains the
 * queue, streams each URL into its file and sends begin and result reports. Events are posted as
 * messages to messageHandler, so listeners run on the thread that created the service rather than
 * on the download thread. Bound clients reach the service through LocalDownloadBind.
 */
package com.tencent.now.app.update.download.impl;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.misc.utils.Res;
import com.tencent.now.app.update.download.DownloadService;
import com.tencent.now.framework.report.ReportTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.Queue;

/**
 * 下载升级apk的服务
 */
public class LocalDownloadService extends Service implements DownloadService
{
  /**
   * Pending units in arrival order, written by download() and drained by the download thread.
   */
  private Queue<DownloadUnit> downloadQueue;
  /**
   * False while a download thread is running; the thread sets it back to true after its loop finds
   * the queue empty.
   */
  private volatile boolean idle = true;
  /**
   * URL being transferred right now, null between units; it lets isDownloading and cancel see the
   * active download after it has left the queue.
   */
  private volatile String currentUrl;
  /**
   * Set through setReportValue and sent as res1 with every report; cancel also subtracts it from
   * the current time for obj3.
   */
  private long reportValue = 0;
  private Callback callback;
  /**
   * The DownloadNotification created in onCreate; it receives each event before the external
   * callback.
   */
  private Callback notification;
  private Handler messageHandler = new Handler()
  {
    @Override
    public void handleMessage(Message msg)
    {
      Object[] arr;
      // Payload by type: START carries the URL string, PROGRESS an array {url, Integer percent},
      // FINISHED an array {url, Boolean ok}. These casts must match what DownloadThread posts.
      switch (msg.what)
      {
        case HandlerWhat.DOWNLOAD_START:
          String url = (String) msg.obj;
          Log.d("LocalDownloadService", "onDownloadStart " + url);
          notifyDownloadStart(url);
          break;

        case HandlerWhat.DOWNLOAD_PROGRESS:
          arr = (Object[]) msg.obj;
          notifyDownloadProgress(arr);
          break;

        case HandlerWhat.DOWNLOAD_FINISHED:
          arr = (Object[]) msg.obj;
          Log.d("LocalDownloadService", "onDownloadFinish " + arr[0]);
          notifyDownloadFinish(arr);
          break;
      }
    }
  };

  @Override
  public void onCreate()
  {
    downloadQueue = new LinkedList<>();
    notification = new DownloadNotification(this);
  }

  @Override
  public IBinder onBind(Intent intent)
  {
    return new LocalDownloadBind();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    return super.onStartCommand(intent, flags, startId);
  }

  @Override
  public void setCallback(Callback callback)
  {
    this.callback = callback;
  }

  @Override
  public void download(String url, File path)
  {
    try
    {
      // A null or empty URL is logged and ignored: nothing is queued and no callback fires.
      if (TextUtils.isEmpty(url))
      {
        throw new IllegalArgumentException("URL error:" + url);
      }
    }
    catch (IllegalArgumentException e)
    {
      e.printStackTrace();
      return;
    }
    DownloadUnit downloadUnit = new DownloadUnit(url, path);
    // Units compare by URL only, so a repeat request for a queued URL is dropped even if its file
    // differs. A URL that is already downloading has left the queue and can be queued again.
    if (!downloadQueue.contains(downloadUnit))
    {
      downloadQueue.add(downloadUnit);
    }
    // When a thread is already active, its loop picks up the new unit instead of a second thread
    // being started.
    if (idle)
    {//若下载线程空闲,则启动新的下载线程
      idle = false;
      new DownloadThread().start();
    }
  }

  /**
   * Checks the queue using a probe unit with a null file, which matches by URL alone, and then
   * checks the active URL.
   */
  @Override
  public boolean isDownloading(String url)
  {
    // 队列中的元素按url比较
    return downloadQueue.contains(new DownloadUnit(url, null)) || (!TextUtils.isEmpty(currentUrl) && url.compareTo(currentUrl) == 0);
  }

  /**
   * Removes the notification and, if a transfer is active, sends a DownloadResult report with
   * errCode -10000. The thread and queue are left as they are.
   */
  @Override
  public void cancel()
  {
    notification.onDownloadCancel();
    if (!TextUtils.isEmpty(currentUrl))
    {
      new ReportTask().setTid("personal_live_liveroom_quality")
          .setModule("AppUpdateQuality")
          .setAction("DownloadResult")
          .put("obj1", currentUrl)
          .put("obj3", System.currentTimeMillis() - reportValue)
          .put("res1", reportValue)
          .put("errCode", -10000)
          .put("subErrCode", "quit app cancel download")
          .send();
    }
  }

  /**
   * This and the two notify methods below run on the handler's thread and inform the notification
   * first, then the callback if one is set.
   */
  private void notifyDownloadStart(String url)
  {
    notification.onDownloadStart(url);
    if (callback != null)
    {
      callback.onDownloadStart(url);
    }
  }

  private void notifyDownloadProgress(Object[] arr)
  {
    String url = (String) arr[0];
    Integer progress = (Integer) arr[1];
    notification.onDownloadProgress(url, progress);
    if (callback != null)
    {
      callback.onDownloadProgress(url, progress);
    }
  }

  private void notifyDownloadFinish(Object[] arr)
  {
    String url = (String) arr[0];
    Boolean ok = (Boolean) arr[1];
    notification.onDownloadFinish(url, ok);
    if (callback != null)
    {
      callback.onDownloadFinish(url, ok);
    }
  }

  @Override
  public void setReportValue(long value)
  {
    reportValue = value;
  }

  static class DownloadUnit
  {
    String url;
    File file;

    public DownloadUnit(String url, File file)
    {
      this.url = url;
      this.file = file;
    }

    @Override
    public boolean equals(Object o)
    {
      if (this == o)
      {
        return true;
      }
      if (!(o instanceof DownloadUnit))
      {
        return false;
      }

      DownloadUnit that = (DownloadUnit) o;

      // Only url decides equality; the file is ignored, and two null URLs are equal.
      return url != null ? url.equals(that.url) : that.url == null;
    }

    @Override
    public int hashCode()
    {
      // Matches equals by hashing only the url, with 0 for null.
      return url != null ? url.hashCode() : 0;
    }
  }

  /**
   * Filled in by downloadFile and sent in the DownloadResult report. errCode is -1 when the parent
   * directory can't be made, -2 for a malformed URL, -3 for an I/O error, and stays 0 otherwise.
   */
  static class DownloadStatus
  {
    int responseCode = 0;
    int errCode = 0;
    String errMsg = "";
  }

  class DownloadThread extends Thread
  {
    @Override
    public void run()
    {
      Log.d("LocalDownloadService", "DownloadThread");
      // Units queued by download() while this loop runs are handled by this same thread.
      while (!downloadQueue.isEmpty())
      {
        DownloadStatus status = new DownloadStatus();
        DownloadUnit downloadUnit = downloadQueue.poll();
        if (downloadUnit != null)
        {
          new ReportTask().setTid("personal_live_liveroom_quality")
              .setModule("AppUpdateQuality")
              .setAction("DownloadBegin")
              .put("obj1", downloadUnit.url == null ? "" : downloadUnit.url)
              .put("res1", reportValue)
              .send();
          // Set before the start message and cleared after the finish message, so isDownloading
          // reports the URL for the whole transfer.
          currentUrl = downloadUnit.url;
          messageHandler.obtainMessage(HandlerWhat.DOWNLOAD_START, downloadUnit.url).sendToTarget();
          long beginTime = System.currentTimeMillis();
          boolean ok = downloadFile(downloadUnit.url, downloadUnit.file, status);
          long cost = System.currentTimeMillis() - beginTime;
          Log.d("LocalDownloadService", "Download during " + cost + "," + (downloadUnit.file.length() / (2048 * 1024f)));
          new ReportTask().setTid("personal_live_liveroom_quality")
              .setModule("AppUpdateQuality")
              .setAction("DownloadResult")
              .put("obj1", downloadUnit.url == null ? "" : downloadUnit.url)
              .put("obj2", status.responseCode)
              .put("obj3", cost) // 下载用时
              .put("res1", reportValue) // reportValue是之前时间戳
              .put("errCode", status.errCode)
              .put("subErrCode", status.errMsg)
              .send();
          messageHandler.obtainMessage(HandlerWhat.DOWNLOAD_FINISHED, new Object[]{
              downloadUnit.url, ok
          }).sendToTarget();
          currentUrl = null;
        }
        else
        {
          Log.d("LocalDownloadService", "downloadUnit is null");
        }
      }
      // Set only after the loop exits, so the next download() call starts a fresh thread.
      idle = true;
    }

    private boolean downloadFile(String urlStr, File file, DownloadStatus status)
    {
      InputStream in = null;
      FileOutputStream out = null;
      try
      {
        // Missing parent directories are created first; if that fails it returns false with
        // errCode -1 before any network access.
        File parentFile = file.getParentFile();
        if (parentFile != null && !parentFile.exists())
        {
          if (!parentFile.mkdirs())
          {
            status.errCode = -1;
            status.errMsg = "mk parent dir fail";
            return false;
          }
        }
        URL url = new URL(urlStr);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.connect();
        long total = urlConnection.getContentLength();
        in = urlConnection.getInputStream();
        out = new FileOutputStream(file);
        status.responseCode = urlConnection.getResponseCode();
        long sum = 0;
        byte data[] = new byte[1024 * 8];
        int count;
        int percent = 0;
        while (true)
        {
          count = in.read(data);
          if (count > 0)
          {
            out.write(data, 0, count);
          }
          sum += count;
          // The percent is truncated and posted only when it rises by at least one point. For
          // example, with total 200000 and 8192-byte reads, the first read gives 4 and the second
          // gives 8.
          int pt = (int) (((double) sum / total) * 100.f);
          if (pt - percent >= 1)
          {
            percent = pt;
            messageHandler.obtainMessage(HandlerWhat.DOWNLOAD_PROGRESS, new Object[]{
                urlStr, pt
            }).sendToTarget();
          }
          // The end check comes after the progress step, so a read of 0 or less still passes
          // through it once before the loop ends.
          if (count <= 0)
          {
            break;
          }
        }
        // A final 100% is posted after the loop, whatever the last computed percent was.
        messageHandler.obtainMessage(HandlerWhat.DOWNLOAD_PROGRESS, new Object[]{
            urlStr, 100
        }).sendToTarget();
        return true;
      }
      catch (MalformedURLException e)
      {
        status.errCode = -2;
        status.errMsg = e.getMessage();
        // A null message is replaced by "" because errMsg is sent as subErrCode in the result
        // report.
        if (status.errMsg == null) { status.errMsg = ""; }
        e.printStackTrace();
      }
      catch (IOException e)
      {
        status.errCode = -3;
        status.errMsg = e.getMessage();
        if (status.errMsg == null) { status.errMsg = ""; }
        e.printStackTrace();
      }
      finally
      {
        // Both streams are closed here on success and on failure.
        Res.close(in);
        Res.close(out);
      }
      // Reached only after one of the caught exceptions.
      return false;
    }
  }

  /**
   * Returned from onBind; getService gives bound clients in the same process the service instance
   * itself.
   */
  public class LocalDownloadBind extends Binder
  {
    public DownloadService getService()
    {
      return LocalDownloadService.this;
    }
  }

  /**
   * The message what codes that DownloadThread posts and messageHandler switches on.
   */
  private static class HandlerWhat
  {
    static final int DOWNLOAD_START = 0;
    static final int DOWNLOAD_PROGRESS = 1;
    static final int DOWNLOAD_FINISHED = 2;
  }
}
