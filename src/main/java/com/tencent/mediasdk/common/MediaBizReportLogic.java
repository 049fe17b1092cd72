package com.tencent.mediasdk.common;

import com.tencent.component.core.log.LogUtil;

/**
 * The business log of a media session (entering, stream events, media info), line by line.
 */
public class MediaBizReportLogic {

  public void addLog(String log) {
    LogUtil.i("MediaBizReportLogic", log);
  }
}
