package com.tencent.now.app.upgrade.apk;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * app更新下载任务
 * 下载任务信息
 */
public class ApkDownloadTask {
  /** 动作来源 */
  public int actionSource;

  /** 下载任务错误码 */
  public int errorCode;

  /** 下载任务进度 0-100 */
  public int progress;

  /** actionSource是否被修改，isUiVisible方法使用 */
  public AtomicBoolean actionSourceModified = new AtomicBoolean(false);
}
