/*
 * Sends a gift_cooperate deeplink_uin report when the link parameters carry a non-empty dl_src,
 * adding dl_sub_src as obj2 only when it is present. A null or empty map, or a missing dl_src,
 * sends and logs nothing.
 */
package com.tencent.hy.module.pseudoproto;

import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.framework.report.ReportTask;

import java.util.Map;

public class DeepLinkUtil
{
  public static void reportChannelSource(Map<String, String> map)
  {
    if ((map == null) || (map.isEmpty())) {
      return;
    }
    String dlSrc = map.get("dl_src");
    if (!TextUtils.isEmpty(dlSrc))
    {
      String dlSubSrc = map.get("dl_sub_src");
      LogUtil.i("DeepLinkUtil", "reportChannelSource -> dlSrc=" + dlSrc + ", dlSubSrc=" + dlSubSrc);
      ReportTask task = new ReportTask();
      task.setModule("gift_cooperate");
      task.setAction("deeplink_uin");
      task.put("obj1", dlSrc);
      if (!TextUtils.isEmpty(dlSubSrc)) {
        task.put("obj2", dlSubSrc);
      }
      task.send();
    }
  }
}
