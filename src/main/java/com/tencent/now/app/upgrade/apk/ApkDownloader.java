/*
 * Downloads one upgrade apk through the TMAssistant download SDK and leaves it at apkPath.
 * startDownload checks its input, records the url and listener, registers downloadTaskListener on
 * a reused client and starts the task. SDK callbacks then do one of three things: report progress,
 * start a five-minute grace period after a 605 failure, or call onDownloadFinished, which moves
 * the SDK's saved file to apkPath. Results reach the caller through IListener.onCompleted, with 0
 * for success or an error code, plus the 605 retry count. url, listener, retryCount and
 * lastErrorCode hold per-download state, and startDownload resets them.
 */
package com.tencent.now.app.upgrade.apk;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.AppRuntime;
import com.tencent.offline.utils.FileUtils;
import com.tencent.tmassistant.aidl.TMAssistantDownloadTaskInfo;
import com.tencent.tmdownloader.ITMAssistantDownloadClientListener;
import com.tencent.tmdownloader.TMAssistantDownloadClient;
import com.tencent.tmdownloader.TMAssistantDownloadManager;
import com.tencent.tmdownloader.TMAssistantDownloadSettingClient;

import java.io.File;

/**
 * app升级 apk下载器
 */
public class ApkDownloader implements ThreadCenter.HandlerKeyable {
  /**
   * Resolved once when the class loads: the app's external files directory when one is available,
   * otherwise the internal files directory, followed by now/download/. For example, an external
   * dir of /x/files gives /x/files/now/download/.
   */
  public static final String downloadDir = (AppRuntime.getContext().getExternalFilesDir(null) != null
      ? AppRuntime.getContext().getExternalFilesDir(null) : AppRuntime.getContext().getFilesDir()).getPath() + "/now/download/";
  /**
   * Fixed final location of the downloaded apk. onDownloadFinished deletes any earlier file here
   * before moving the new one in, and ApkMgr hashes and installs from this path.
   */
  public static final String apkPath = downloadDir + "now.apk";
  private String url;
  private IListener listener;
  private TMAssistantDownloadClient downloadClient;
  // 605失败的重试次数，最多5次
  private int retryCount = 0;
  // 最后一次重试的错误码
  private int lastErrorCode = -9999;
  /**
   * Runs five minutes after a 605 failure unless the SDK reports state 1 or 2 first, which removes
   * it. It cancels the SDK task and reports the stored 605 as the result.
   */
  private Runnable cancelTaskRunnable = new Runnable() {
    @Override
    public void run() {
      LogUtil.e("ApkDownloader|AppUpgrade",
          "mCancelTaskRunable --> retryCount:" + retryCount);
      cancelDownloadTask();
      notifyResult(lastErrorCode);
    }

  };

  /**
   * 下载结果回调
   */
  public interface IListener {
    /**
     * 下载结果
     *
     * @param url 下载url
     * @param result 下载结果，0表示成功，其它表示失败
     * @param cancelTaskTimes 故障重试次数
     */
    void onCompleted(String url, int result, int cancelTaskTimes);

    /**
     * 下载进度0-100
     *
     * @param who 进度
     */
    void onProgress(int who);
  }

  /**
   * 下载状态回调
   */
  private ITMAssistantDownloadClientListener downloadTaskListener = new ITMAssistantDownloadClientListener() {
    @Override
    public void OnDownloadSDKTaskStateChanged(TMAssistantDownloadClient tmAssistantDownloadClient,
                                              String url, int state, int code, String message) {
      // A null client cannot be tied to a download, so the callback is only logged.
      if (tmAssistantDownloadClient == null) {
        LogUtil.e("ApkDownloader|AppUpgrade",
            "OnDownloadSDKTaskStateChanged error code:" + code + " error msg:" + message);
        return;
      }
      // listener is set only by startDownload, so callbacks that arrive before that are dropped.
      if (listener == null) {
        LogUtil.e("ApkDownloader|AppUpgrade", "download info is null or callback is null");
        return;
      }

      switch (state) {
        case 1:
        case 2:
          // 任务继续进行，取消等待中的超时处理
          lastErrorCode = -9999;
          ThreadCenter.removeUITask(cancelTaskRunnable);
          break;
        case 4:
          // 下载成功
          onDownloadFinished(tmAssistantDownloadClient, url);
          break;
        case 5:
          // 下载失败
          LogUtil.e("ApkDownloader|AppUpgrade",
              "DownloadSDKTaskState_FAILED error code:" + code + " error msg:" + message);
          // Clears any earlier grace timer, so at most one is pending at a time.
          ThreadCenter.removeUITask(cancelTaskRunnable);
          // A 605 failure does not end the download at once. Up to five times, the code is kept
          // and a cancel is scheduled 300000 ms (5 * 60 * 1000) later, giving the SDK time to
          // resume the task. The sixth 605, or any other code, cancels the task and reports that
          // code immediately. retryCount resets only in startDownload.
          if (code == 605 && retryCount < 5) {
            lastErrorCode = code;
            retryCount++;
            ThreadCenter.postDelayedUITask(cancelTaskRunnable, 5 * 60 * 1000);
            LogUtil.e("ApkDownloader|AppUpgrade",
                "DownloadSDKTaskState_FAILED retryCount:" + retryCount);
          } else {
            cancelDownloadTask();
            notifyResult(code);
          }
          break;
        default:
          break;
      }
    }

    @Override
    public void OnDownloadSDKTaskProgressChanged(TMAssistantDownloadClient tmAssistantDownloadClient,
                                                 String url, long receiveDataLen, long totalDataLen) {
      if (tmAssistantDownloadClient != null && listener != null) {
        // 计算百分比
        if (totalDataLen <= 0) {
          // When the total length is unknown or zero, no progress is reported instead of dividing
          // by zero.
          return;
        }
        // Float math gives the percentage truncated toward zero; for example, 512 of 2048 bytes
        // gives 25.
        int p = (int) (receiveDataLen * 100f / totalDataLen);
        listener.onProgress(p);
      }
    }

    // Loss of the SDK service is ignored, and no result is reported for it.
    @Override
    public void OnDwonloadSDKServiceInvalid(TMAssistantDownloadClient tmAssistantDownloadClient) {
    }

  };

  /**
   * apk下载结束
   * @param tmAssistantDownloadClient tm assistant download client
   * @param url apk url
   */
  private void onDownloadFinished(TMAssistantDownloadClient tmAssistantDownloadClient, String url) {
    // 1、先取文件路径
    String strTaskSavePath = null;
    // Any exception here leaves the path null, so the finally block reports 14 and the method ends
    // there.
    try {
      TMAssistantDownloadTaskInfo info = tmAssistantDownloadClient.getDownloadTaskState(url);
      if (info != null) {
        strTaskSavePath = info.mSavePath;
      }
    } catch (Exception e) {
      LogUtil.logException(e);
    } finally {
      if (TextUtils.isEmpty(strTaskSavePath)) {
        LogUtil.e("ApkDownloader|AppUpgrade",
            "get current download path fail after download");
        notifyResult(14);
        return;
      }
    }

    // 2、拿到路径，做文件重命名
    File file = new File(strTaskSavePath);
    // The SDK reported a path but no file exists there, which gives result 15.
    if (!file.exists()) {
      LogUtil.i("ApkDownloader|AppUpgrade",
          "cannot get current file after download");
      notifyResult(15);
      return;
    }

    // 16 stays the result if both rename and move fail or an exception is thrown. The finally
    // block reports whatever result holds, including 13 from the early return below.
    int result = 16;
    try {
      // 初始化下载目录
      if (!initDownloadDir()) {
        result = 13;
        return;
      }

      // Removing the old apk first means the new file takes its place at apkPath.
      FileUtils.deleteFile(ApkDownloader.apkPath);
      // 先重命名，重命名失败再移动文件
      if (FileUtils.renameFile(strTaskSavePath, ApkDownloader.apkPath)
          || FileUtils.moveFile(strTaskSavePath, ApkDownloader.apkPath)) {
        result = 0;
        LogUtil.i("ApkDownloader|AppUpgrade", "apk download success");
      } else {
        LogUtil.i("ApkDownloader|AppUpgrade",
            "rename file fail after download");
        // 删除下载的文件
        file.delete();
      }
    } catch (Exception e) {
      LogUtil.logException(e);
    } finally {
      notifyResult(result);
    }
  }

  /**
   * 开始下载
   * @param context context
   * @param url 下载url
   * @param isWifiOnly 是否仅支持wifi下载
   * @param listener 下载回调接口
   */
  public void startDownload(Context context, String url, boolean isWifiOnly, IListener listener) {
    // With no listener, no result could be delivered, so nothing is started.
    if (listener == null) {
      return;
    }

    // Input failures report 11 (no context) or 12 (empty url) straight away, with -1 as the retry
    // count because no SDK task was run.
    if (context == null) {
      listener.onCompleted(url, 11, -1);
      return;
    }
    if (TextUtils.isEmpty(url)) {
      listener.onCompleted(url, 12, -1);
      return;
    }

    // Per-download state is reset before any SDK call, so callbacks for this url start with no
    // retries and no pending 605 code.
    this.url = url;
    this.listener = listener;
    this.retryCount = 0;
    lastErrorCode = -9999;

    // The client is created once and reused. Its name includes the process id.
    if (downloadClient == null) {
      downloadClient = TMAssistantDownloadManager.getInstance(context)
          .getDownloadSDKClient("ApkDownloader|AppUpgrade" + android.os.Process.myPid());
    }
    TMAssistantDownloadSettingClient downloadSettingClient = TMAssistantDownloadManager.getInstance(context)
        .getDownloadSDKSettingClient();
    if (downloadSettingClient != null) {
      downloadSettingClient.setDownloadSDKWifiOnly(isWifiOnly);
    }
    // The listener is registered again on each start because cancelDownloadTask unregisters it.
    if (downloadClient != null) {
      downloadClient.registerDownloadTaskListener(downloadTaskListener);
    }

    int result;
    try {
      if (downloadClient != null) {
        result = downloadClient.startDownloadTask(url, 0, "resource/tm.android.unknown", "now.apk", null);
      } else {
        result = -1;
      }
    } catch (Exception e) {
      LogUtil.e("ApkDownloader|AppUpgrade",
          "apk downloader start fail, result " + -1 + ", url: " + url);
      listener.onCompleted(url, 10, -1);
      return;
    }

    // 0 means the task started and results will arrive through callbacks. 4 is treated as an
    // already-downloaded file, so onDownloadFinished runs at once. Any other value, including -1
    // when no client exists, is reported as 10.
    switch (result) {
      case 0:
        LogUtil.i("ApkDownloader|AppUpgrade",
            "apk downloader start, url: " + url);
        break;
      case 4:
        LogUtil.i("ApkDownloader|AppUpgrade",
            "apk downloader start fail, file exists, url: " + url);
        // 文件已存在，直接按下载完成处理
        onDownloadFinished(downloadClient, url);
        break;
      default:
        LogUtil.i("ApkDownloader|AppUpgrade",
            "apk downloader start fail, result " + result + ", url: " + url);
        listener.onCompleted(url, 10, -1);
        break;
    }
  }

  /**
   * 当前管理器生命周期结束
   */
  public void release() {
    // Removing the grace timer stops a pending 605 cancel from firing after release; the callbacks
    // are then detached from the client.
    ThreadCenter.clear(this);
    ThreadCenter.removeUITask(cancelTaskRunnable);
    if (downloadClient != null) {
      try {
        downloadClient.unRegisterDownloadTaskListener(downloadTaskListener);
      } catch (Exception ex) {
        LogUtil.logException(ex);
      }
    }
  }

  /**
   * 通知下载结果
   * @param downloadResult 下载结果，0表示成功
   */
  private void notifyResult(int downloadResult) {
    // retryCount is passed along so the caller can see how many 605 failures came before this
    // result.
    if (listener != null) {
      listener.onCompleted(url, downloadResult, retryCount);
    }
  }

  /**
   * 初始化下载目录
   * @return 目录是否存在
   */
  private boolean initDownloadDir() {
    // Returns false only when apkPath has no parent or the directory cannot be created; a
    // directory that already exists returns true.
    boolean result = false;
    // 获取APK所在的目录
    File dir = new File(ApkDownloader.apkPath);
    File parent = dir.getParentFile();
    if (parent == null) {
      LogUtil.i("ApkDownloader|AppUpgrade",
          "initDir--> get directory failed");
    } else {
      // A plain file with the directory's name would make mkdirs fail, so it is removed first.
      if (parent.isFile()) {
        // 如果存在同名字的文件，先删除
        LogUtil.i("ApkDownloader|AppUpgrade",
            "initDir--> parent directory is a file, delete it");
        parent.delete();
      }
      if (!parent.exists()) {
        // 文件夹不存在，创建文件夹
        LogUtil.i("ApkDownloader|AppUpgrade",
            "initDir--> directory is not exist");
        if (!parent.mkdirs()) {
          LogUtil.i("ApkDownloader|AppUpgrade",
              "initDir--> create directory failed");
          return result;
        }
      }
      result = true;
    }
    return result;
  }

  /**
   * 取消下载任务
   */
  private void cancelDownloadTask() {
    // Needs a started download. Unregistering the listener stops further SDK callbacks until the
    // next startDownload.
    if (downloadClient != null && !TextUtils.isEmpty(url)) {
      try {
        downloadClient.cancelDownloadTask(url);
        if (downloadTaskListener != null) {
          downloadClient.unRegisterDownloadTaskListener(downloadTaskListener);
        }
      } catch (Exception ex) {
        LogUtil.logException(ex);
      }
    }
  }
}
