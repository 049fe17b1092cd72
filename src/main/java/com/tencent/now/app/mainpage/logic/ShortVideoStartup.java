/*
 * Opens the camera capture screen for short video. launch first dispatches two story_support
 * extension commands: cmd 2 hands over the VideoFeedsManager instance, and cmd 3 asks for an
 * Intent built from the current uid and the filter setting. The returned intent, or a new empty
 * one, is pointed at CameraCaptureActivity, filled with the options set through the setters, and
 * started with request code 501. The start is skipped when the previous start, from any instance,
 * was less than a second earlier. The completion listener is called before that check, so it runs
 * even when the start is skipped.
 */
package com.tencent.now.app.mainpage.logic;

import android.app.Activity;
import android.content.Intent;

import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.kernel.account.Account;
import com.tencent.mobileqq.activity.CameraCaptureActivity;
import com.tencent.now.app.misc.AVConfig;
import com.tencent.now.app.misc.Config;
import com.tencent.now.app.shortvideo.logic.VideoFeedsManager;
import com.tencent.room.R;

public class ShortVideoStartup
{
  /**
   * Static, so the one-second throttle is shared by every instance.
   */
  private static long lastStartTime;
  private Activity activity;
  private boolean disablePic;
  private boolean gotoAlbumPage = false;
  /**
   * goto_sub_tab defaults to true. The other flags default to false and topic to null.
   */
  private boolean gotoSubTab = true;
  private String topic;

  public ShortVideoStartup(Activity activity)
  {
    this.activity = activity;
  }

  private void notifyComplete(OnCompleteListener listener)
  {
    if (listener != null)
      listener.onComplete();
  }

  /**
   * With no activity, it returns at once without calling the listener. sourceTab is passed on as
   * the source_tab extra.
   */
  public void launch(OnCompleteListener listener, int sourceTab)
  {
    if (this.activity == null)
      return;
    ExtensionData feedsData = new ExtensionData();
    feedsData.putInt("cmd", 2);
    feedsData.put("feedsmgr", VideoFeedsManager.getInstance());
    ExtensionCenter.dispatch("story_support", feedsData);
    ExtensionData intentData = new ExtensionData();
    intentData.putInt("cmd", 3);
    intentData.put("uin", String.format("%d", Account.getCurrentUid()));
    intentData.putBoolean("issupportfilter", AVConfig.isPtuFiltersAllowed());
    ExtensionCenter.dispatch("story_support", intentData);
    // The cmd 3 handler is expected to leave an Intent under "intent". Without one, a bare intent
    // is used, so the launch still goes ahead.
    Intent intent = (Intent)intentData.get("intent");
    if (intent != null)
    {
      intent.setClass(this.activity, CameraCaptureActivity.class);
    }
    else
    {
      intent = new Intent();
      intent.setClass(this.activity, CameraCaptureActivity.class);
    }
    notifyComplete(listener);
    if (intent != null)
    {
      // ignore launches less than a second apart
      if ((lastStartTime != 0L) && (System.currentTimeMillis() - lastStartTime < 1000L))
      {
        LogUtil.i("ShortVideoStartup", "start shortvideo activity too frequently， so return");
      }
      else
      {
        // The timestamp is updated only when the activity really starts. If the first start is at
        // time 0, a call at 400 ms is skipped and a call at 1,200 ms goes ahead.
        lastStartTime = System.currentTimeMillis();
        intent.putExtra("goto_sub_tab", this.gotoSubTab);
        intent.putExtra("topic", this.topic);
        intent.putExtra("source_tab", sourceTab);
        intent.putExtra("disable_pic", this.disablePic);
        intent.putExtra("goto_album_page", this.gotoAlbumPage);
        intent.putExtra("max_import_bitrate", Config.mShortVideoMaxImportBitrate);
        intent.putExtra("default_composite_bitrate", Config.mShortVideoDefaultCompositeBitrate);
        this.activity.startActivityForResult(intent, 501);
        this.activity.overridePendingTransition(R.anim.activity_popup_in, R.anim.activity_stay);
      }
    }
  }

  public void setDisablePic(boolean disablePic)
  {
    this.disablePic = disablePic;
  }

  public void setGotoAlbumPage(boolean gotoAlbumPage)
  {
    this.gotoAlbumPage = gotoAlbumPage;
  }

  public void setGotoSubTab(boolean gotoSubTab)
  {
    this.gotoSubTab = gotoSubTab;
  }

  public void setTopic(String topic)
  {
    this.topic = topic;
  }

  public static abstract interface OnCompleteListener
  {
    public abstract void onComplete();
  }
}
