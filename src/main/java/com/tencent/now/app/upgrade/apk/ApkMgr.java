/*
 * Runs the app-upgrade apk flow: it downloads one apk at a time, checks it against the expected
 * md5, reports progress and results, and installs it. downloadApk takes the downloading lock,
 * stores verInfo and curTask, and posts doDownload to a background thread. doDownload either
 * reuses an apk that matches the last saved md5 or starts ApkDownloader. downloaderListener turns
 * downloader callbacks into UpgradeEvents posted on the UI thread (202 progress, 203 done, 204
 * failed, 205 md5 mismatch), updates the notification, sends quality reports and clears the lock.
 * isUiVisible reads curTask to decide whether notifications and toasts are shown.
 */
package com.tencent.now.app.upgrade.apk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.common.utils.FileUtils;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.upgrade.UpgradeConfirmPass;
import com.tencent.now.app.upgrade.UpgradeEvent;
import com.tencent.now.app.upgrade.version.VersionInfo;
import com.tencent.now.framework.report.MonitorReportTask;
import com.tencent.nowod.R;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * app升级 apk管理器
 */
public class ApkMgr implements ThreadCenter.HandlerKeyable {
  private ApkDownloader downloader;
  private ApkNotification notification;
  private VersionInfo verInfo;
  private Context context;
  private ApkDownloadTask curTask;
  private IListener listener;
  private UpgradeConfirmPass confirmPass;
  /**
   * 下载锁
   */
  private AtomicBoolean downloading = new AtomicBoolean(false);
  /**
   * 下载任务
   */
  private Runnable downloadRunnable = new Runnable() {
    @Override
    public void run() {
      doDownload();
    }
  };

  /**
   * 开始下载时间，用来测量下载耗时
   */
  private long downloadStartTime;

  /**
   * 下载回调
   */
  private ApkDownloader.IListener downloaderListener = new ApkDownloader.IListener() {
    @Override
    public void onCompleted(String url, int errorCode, int cancelTaskTimes) {
      if (context == null || curTask == null || verInfo == null) {
        return;
      }

      LogUtil.i("ApkMgr|AppUpgrade",
          "onCompleted-> url=" + url + ", errorCode=" + errorCode + ", mCurTask.actionSource=" +
              curTask.actionSource);
      // -1表示上次的文件已经下载完毕了
      if (errorCode == -1) {
        // doDownload passes -1 when a verified apk is already on disk. That case becomes a
        // finished event at 100%, with no notification, md5 recheck or quality report.
        postUpgradeEvent(203, 0, 100);
        // 释放下载锁
        downloading.set(false);
        return;
      }

      // 通知下载结果
      if (notification != null && isUiVisible()) {
        // The result notification uses the downloader's success flag, which comes before the md5
        // check below.
        notification.showResult(errorCode == 0);
      }

      // 如下载成功，检查md5并保存之
      int result;
      if (errorCode == 0) {
        // A null expected md5 skips verification. On a mismatch, checkMd5 reports the failure and
        // deletes the file, and the event is 205 with progress 0.
        if (verInfo.getMd5() != null && !checkMd5(verInfo, true)) {
          result = 205;
          postUpgradeEvent(result, errorCode, 0);
          if (isUiVisible()) {
            UIUtil.showToast(R.string.download_apk_md5_fail, false);
          }
        } else {
          // Saving the md5 lets hasDownloadedApk recognise this apk on a later request for the
          // same md5.
          verInfo.saveMd5(context);
          result = 203;
          postUpgradeEvent(result, errorCode, 100);
        }
      } else {
        result = 204;
        postUpgradeEvent(result, errorCode, 0);
        if (isUiVisible()) {
          UIUtil.showToast(R.string.download_apk_fail, false);
        }
      }
      // Reports the attempt: obj4 is the downloader's code, obj5 its 605 retry count, res1 the
      // event id, and res2 the milliseconds since doDownload started the download.
      new MonitorReportTask()
          .setModule("app_upgrade_quality")
          .setAction("download_apk_result")
          .putString("obj1", verInfo.url)
          .putString("obj2", verInfo.getMd5())
          .putInt("obj3", curTask.actionSource)
          .putInt("obj4", errorCode)
          .putInt("obj5", cancelTaskTimes)
          .putInt("res1", result)
          .putLong("res2", System.currentTimeMillis() - downloadStartTime)
          .putString("res3", verInfo.versionNo)
          .send();

      // 释放下载锁
      downloading.set(false);
    }

    @Override
    public void onProgress(int progress) {
      // Progress reaches the notification only for visible tasks, but the 202 event is posted
      // either way.
      if (notification != null && isUiVisible()) {
        notification.showProgress(progress);
      }
      postUpgradeEvent(202, 0, progress);
    }
  };

  /**
   * 外部回调接口
   */
  public interface IListener {
    /**
     * 升级事件回调
     *
     * @param ev UpgradeEvent 升级事件
     */
    void onEvent(UpgradeEvent ev);
  }

  /**
   * 构造器
   *
   * @param ctx Context
   */
  public ApkMgr(Context ctx) {
    context = ctx;
  }

  /**
   * 设置升级确认介入点
   *
   * @param confirmPass UpgradeConfirmPass
   */
  public void setConfirmPass(UpgradeConfirmPass confirmPass) {
    this.confirmPass = confirmPass;
  }

  /**
   * 设置外部回调接口
   *
   * @param listener IListener
   */
  public void setListener(IListener listener) {
    this.listener = listener;
  }

  /**
   * 当前管理器生命周期结束
   */
  public void release() {
    if (downloader != null) {
      downloader.release();
    }
    ThreadCenter.clear(this);

    cancelNotification();
  }

  /**
   * 下载Apk
   *
   * @param verInfo VersionInfo
   * @param task    ApkDownloadTask
   * @return 能否开始下载
   */
  public boolean downloadApk(VersionInfo verInfo, ApkDownloadTask task) {
    // A task needs a url; false tells the caller nothing was started.
    if (verInfo == null || TextUtils.isEmpty(verInfo.url) || task == null) {
      return false;
    }

    // 加锁控制只同时进行一个下载任务
    if (!downloading.compareAndSet(false, true)) {
      // The lock is already held, so the new request is refused. If the running task is source 1
      // and the new one is not, actionSourceModified is set so the running download's later
      // progress and result become visible. For example, a source-1 download followed by a
      // source-2 request flips the flag, and isUiVisible turns true.
      UIUtil.showToast(R.string.update_downloading, false);

      // 显示ui
      // curTask.actionSourceModified隐含在isUiVisible函数中
      if (curTask != null && curTask.actionSource == 1 &&
          task.actionSource != 1) {
        curTask.actionSourceModified.compareAndSet(false, true);
        LogUtil.i("ApkMgr|AppUpgrade",
            "downloadApk-> modify action source from 1 to " + task
                .actionSource);
      }
      return false;
    }

    // 保存升级信息
    this.verInfo = verInfo;
    // These are stored only after the lock is won, so they describe the download now running.
    curTask = task;

    LogUtil.i("ApkMgr|AppUpgrade",
        "downloadApk-> mVerInfo.url=" + this.verInfo.url + ", mCurTask.actionSource=" +
            curTask.actionSource);

    // 初始化
    if (downloader == null) {
      // The downloader and notification are created on first use and reused by later downloads.
      downloader = new ApkDownloader();
    }
    if (notification == null) {
      notification = new ApkNotification(context);
    }

    // 移除尚未执行的下载任务后重新投递
    ThreadCenter.removeUITask(downloadRunnable);
    // doDownload runs off the UI thread, where hasDownloadedApk may hash the whole apk file.
    ThreadCenter.postBackgroundTask(downloadRunnable);
    return true;
  }

  /**
   * 下载Apk
   */
  private void doDownload() {
    if (downloader == null || curTask == null || verInfo == null) {
      return;
    }
    LogUtil.i("ApkMgr|AppUpgrade",
        "doDownload-> mVerInfo.url=" + verInfo.url + ", mCurTask.actionSource=" +
            curTask.actionSource);

    // 检查已下载的apk包
    if (hasDownloadedApk(verInfo)) {
      LogUtil.i("ApkMgr|AppUpgrade", "doDownload-> apk is downloaded");
      new MonitorReportTask()
          .setModule("app_upgrade_quality")
          .setAction("download_has_Downloaded")
          .putString("obj1", verInfo.url)
          .putString("obj2", verInfo.getMd5())
          .putInt("obj3", curTask.actionSource)
          .putString("res3", verInfo.versionNo)
          .send();
      // 如果apk已下载，通知监听器
      if (downloaderListener != null) {
        downloaderListener
            .onCompleted(verInfo.url, -1, 0);
      }
    } else {
      new MonitorReportTask()
          .setModule("app_upgrade_quality")
          .setAction("download_apk")
          .putString("obj1", verInfo.url)
          .putString("obj2", verInfo.getMd5())
          .putInt("obj3", curTask.actionSource)
          .putString("res3", verInfo.versionNo)
          .send();
      // 开始下载
      downloadStartTime = System.currentTimeMillis();
      // actionSource为1时仅在wifi下下载
      downloader.startDownload(context, verInfo.url,
          (curTask.actionSource == 1), downloaderListener);
    }
  }

  /**
   * 投递升级事件
   *
   * @param eventId   事件id
   * @param errorCode 错误码
   * @param progress  进度
   */
  private void postUpgradeEvent(final int eventId, final int errorCode, final int progress) {
    // Runs on the UI thread, and listener and state are checked when it runs, not when it is
    // posted. errorCode and progress are written into the shared curTask, and the event carries
    // that same object, so the listener reads the latest values from it.
    ThreadCenter.postUITask(new Runnable() {
      @Override
      public void run() {
        if (listener == null || curTask == null || verInfo == null) {
          return;
        }
        UpgradeEvent ev = new UpgradeEvent();
        ev.eventId = eventId;
        curTask.errorCode = errorCode;
        curTask.progress = progress;
        ev.apkTask = curTask;
        ev.versionInfo = verInfo;
        listener.onEvent(ev);
      }
    });
  }

  /**
   * 安装已下载的apk
   *
   * @return 是否成功
   */
  public boolean installDownloadedApk() {
    // Installs from the fixed path that ApkDownloader writes to.
    return installApk(ApkDownloader.apkPath);
  }

  /**
   * 安装Apk
   *
   * @param path 文件路径
   * @return 是否成功
   */
  public boolean installApk(String path) {
    LogUtil.i("ApkMgr|AppUpgrade",
        "installApk-> filePath=" + path);
    if (context == null || TextUtils.isEmpty(path)) {
      return false;
    }
    File file = new File(path);
    if (!file.exists()) {
      LogUtil.i("ApkMgr|AppUpgrade",
          "installApk-> filePath=" + path + ", file not exist");
      return false;
    }

    try {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      if (android.os.Build.VERSION.SDK_INT < 24) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri data = Uri.parse("file://" + file.toString());
        intent.setDataAndType(data, "application/vnd.android.package-archive");
      } else {
        // setFlags replaces all flags, so NEW_TASK has to be added after it.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The authority must match a provider the app declares. A file outside that provider's
        // configured paths throws, and the catch below turns that into false.
        Uri contentUri = FileProvider.getUriForFile(context, "com.tencent.nowod.provider", file);
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
      }

      LogUtil.i("ApkMgr|AppUpgrade",
          "install apk=" + file.toString() + ", android version=" + android.os.Build.VERSION.SDK_INT);
      context.startActivity(intent);
      return true;
    } catch (Exception e) {
      LogUtil.logException(e);
    }
    return false;
  }

  /**
   * 判断apk是否已下载
   *
   * @param info VersionInfo
   * @return 已经下载并且校验成功，返回true
   */
  private boolean hasDownloadedApk(VersionInfo info) {
    if (context == null) {
      return false;
    }
    // 如无md5,不判断
    if (info.getMd5() == null) {
      LogUtil.i("ApkMgr|AppUpgrade",
          "hasDownloadedApk-> info.getMd5() is null");
      return false;
    }

    // 取上次升级md5
    VersionInfo lastVer = new VersionInfo();
    lastVer.loadMd5(context);
    if (lastVer.getMd5() == null) {
      LogUtil.i("ApkMgr|AppUpgrade",
          "hasDownloadedApk-> lastVer.getMd5() is null");
      return false;
    }

    // md5一致，校验文件
    LogUtil.i("ApkMgr|AppUpgrade",
        "hasDownloadedApk-> lastVer.getMd5()=" + lastVer.getMd5() + ", info.getMd5()=" + info
            .getMd5());
    // Reuse needs the saved md5 from the last verified download to equal the expected one, and the
    // file at apkPath to hash to it. checkMd5 is called without reporting, but it still deletes a
    // file that does not match.
    if (TextUtils.equals(lastVer.getMd5(), info.getMd5())) {
      return checkMd5(info, false);
    }
    return false;
  }

  /**
   * 校验md5
   *
   * @param info         VersionInfo
   * @param isReportFail 校验失败是否需要上报
   * @return 校验通过，返回true
   */
  private boolean checkMd5(VersionInfo info, boolean isReportFail) {
    LogUtil.i("ApkMgr|AppUpgrade", "checkMd5");
    if (info == null) {
      LogUtil.i("ApkMgr|AppUpgrade", "checkMd5-> info is null");
      return false;
    }
    // A null expected md5 counts as a pass, and no file is read.
    if (info.getMd5() == null) {
      LogUtil.i("ApkMgr|AppUpgrade", "checkMd5-> md5 is null");
      // 不需要校验，返回成功
      return true;
    }

    try {
      File file = new File(ApkDownloader.apkPath);
      if (!file.exists()) {
        LogUtil.i("ApkMgr|AppUpgrade", "checkMd5-> file not exist");
        if (isReportFail) {
          new MonitorReportTask()
              .setModule("app_upgrade_quality")
              .setAction("download_apk_md5_fail")
              .putString("obj1", verInfo != null ? verInfo.url : "")
              .putString("obj2", verInfo != null ? verInfo.getMd5() : "")
              .putInt("obj3", curTask != null ? curTask.actionSource : 0)
              .putString("obj4", "not exist")
              .send();
        }
        return false;
      }

      // The file hash is compared as lowercase hex with a case-sensitive equals, so the expected
      // md5 must be lowercase to match.
      byte[] fileMd5 = FileUtils.computeMd5(file);
      String strMd5 = null;
      // A null or empty hash falls through to failure.
      if (fileMd5 != null && fileMd5.length > 0) {
        strMd5 = BasicUtils.bytesToHex(fileMd5).toLowerCase();
        LogUtil.i("ApkMgr|AppUpgrade",
            "checkMd5-> strMd5=" + strMd5 + ", info.getMd5()=" + info.getMd5());
        // On a mismatch, the code below reports the failure if isReportFail is set and deletes the
        // file either way.
        if (TextUtils.equals(strMd5, info.getMd5())) {
          return true;
        }
      }

      // 校验失败，上报
      if (isReportFail) {
        new MonitorReportTask()
            .setModule("app_upgrade_quality")
            .setAction("download_apk_md5_fail")
            .putString("obj1", verInfo != null ? verInfo.url : "")
            .putString("obj2", verInfo != null ? verInfo.getMd5() : "")
            .putInt("obj3", curTask != null ? curTask.actionSource : 0)
            .putString("obj4", strMd5 == null ? "" : strMd5)
            .putLong("res1", file.length())
            .putLong("res2", file.lastModified())
            .putString("res3", verInfo != null ? verInfo.versionNo : "")
            .send();
      }
      // 删除校验失败的文件
      file.delete();
    } catch (Exception ex) {
      // An exception while hashing returns false and does not delete the file.
      LogUtil.logException(ex);
      if (isReportFail) {
        new MonitorReportTask()
            .setModule("app_upgrade_quality")
            .setAction("download_apk_md5_fail")
            .putString("obj1", verInfo != null ? verInfo.url : "")
            .putString("obj2", verInfo != null ? verInfo.getMd5() : "")
            .putInt("obj3", curTask != null ? curTask.actionSource : 0)
            .putString("obj4", ex.toString())
            .send();
      }
    }

    return false;
  }

  /**
   * 取消通知
   */
  private void cancelNotification() {
    if (notification != null) {
      notification.cancel();
    }
  }

  /**
   * UI是否需要在用户可见，只有用户主动触发的才可见
   *
   * @return true表示可见，false表示不可见
   */
  private boolean isUiVisible() {
    // Source 1 stays hidden unless a later request from another source set actionSourceModified.
    // Every other source is visible, and with no task nothing is shown.
    return curTask != null &&
        (curTask.actionSource != 1 || curTask.actionSourceModified.get());

  }
}
