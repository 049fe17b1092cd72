/*
 * Runtime component that, only when the client type is 401, listens to push channel 6 and turns
 * fans-club messages into logs, toasts and reports. Registration happens in onCreate and removal
 * in onDestroy. handleMessage dispatches on the "subcmd" field. Subcmd 1, a level upgrade, is only
 * logged. Subcmd 2 shows a score toast and sends a report, and subcmd 3 shows a free-gift toast.
 */
package com.tencent.now.app.videoroom.logic;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.utils.AppConfig;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.framework.push.GlobalPushReceiver;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

import org.json.JSONObject;

public class FansGroupListener
  implements RuntimeComponent
{
  private final int cmdUpgrade = 1;
  private final int cmdScore = 2;
  private final int cmdFreeGift = 3;
  private GlobalPushReceiver pushReceiver;
  
  /**
   * For any other client type no receiver is created, and onDestroy then has nothing to remove.
   */
  public void onCreate(Context context)
  {
    if (AppConfig.getClientType() == 401) {
      registerPushReceiver();
    }
  }
  
  public void onDestroy()
  {
    unregisterPushReceiver();
  }
  
  private void registerPushReceiver()
  {
    this.pushReceiver = new GlobalPushReceiver();
    // Only messages on push type 6 reach handleMessage.
    this.pushReceiver.addListener(6, new GlobalPushReceiver.PushListener()
    {
      @Override
      public void onMessage(JSONObject json)
      {
        FansGroupListener.this.handleMessage(json);
      }
    });
  }
  
  /**
   * Does nothing when no receiver was registered, so calling it more than once is harmless.
   */
  private void unregisterPushReceiver()
  {
    if (this.pushReceiver != null)
    {
      this.pushReceiver.removeAllListeners();
      this.pushReceiver = null;
    }
  }
  
  /**
   * A null message or an unknown subcmd is ignored. Missing keys or wrong types throw a
   * JSONException, which is caught and logged, so a bad push never propagates. For example, subcmd
   * 2 with funsclub_score 10 shows the formatted point toast with 10 and reports the anchorId as
   * obj1.
   */
  private void handleMessage(JSONObject json)
  {
    if (json == null) {
      return;
    }
    try
    {
      int subcmd = json.getInt("subcmd");
      LogUtil.i("RecvRepositoryGiftMgr", "parseMessage: cmd=" + subcmd);
      if (subcmd == 1)
      {
        JSONObject upgradeInfo = json.getJSONObject("funsclub_upgrade_infos");
        LogUtil.i("RecvRepositoryGiftMgr", "parseMessage: level=" + upgradeInfo.getInt("funsclub_level") + " name=" + upgradeInfo.getString("funsclub_name"));
        return;
      }
      if (subcmd == 2)
      {
        int score = json.getJSONObject("funsclub_score_infos").getInt("funsclub_score");
        int anchorId = json.getJSONObject("funsclub_score_infos").getInt("anchorId");
        LogUtil.i("RecvRepositoryGiftMgr", "parseMessage: score=" + score + " anchorId=" + anchorId);
        UIUtil.showToast(String.format(AppRuntime.getContext().getString(R.string.format_fans_group_point), score), false, 2);
        new ReportTask().setModule("fans_group").setAction("fans_addscore_pop").put("obj1", anchorId).send();
        return;
      }
      if (subcmd == 3)
      {
        // Both values come from the "funsclub_free_gift_infos" object; the toast shows the gift
        // name followed by the count.
        String giftName = json.getJSONObject("funsclub_free_gift_infos").getString("funsclub_gift_name");
        int giftCount = json.getJSONObject("funsclub_free_gift_infos").getInt("funsclub_gift_count");
        LogUtil.i("RecvRepositoryGiftMgr", "parseMessage: name=" + giftName + " count=" + giftCount);
        UIUtil.showToast("获得" + giftName + " " + giftCount + "朵，请到礼物包裹查看", false, 2);
        return;
      }
    }
    catch (Exception e)
    {
      LogUtil.logException(e);
    }
  }
}
