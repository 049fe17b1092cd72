/*
 * Turns type 5 global pushes into repository gift popups. Pushes that arrive before refreshToUI
 * are buffered in pendingGifts; after that call, each one is posted straight to the UI thread. A
 * popup opens only when the push has a non-empty desc and the top visible activity is an
 * AppActivity; otherwise it is dropped.
 */
package com.tencent.now.app.videoroom.logic;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.now.framework.push.GlobalPushReceiver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RepositoryGiftListener implements RuntimeComponent
{

  static class PendingGift
  {
    public String title;
    public String desc;
    public String actionText;

    private PendingGift()
    {
    }
  }

  /**
   * False until refreshToUI and again after onDestroy, so pushes arriving then are buffered.
   */
  private boolean uiReady = false;
  private List<PendingGift> pendingGifts = new ArrayList<PendingGift>();

  @Override
  public void onCreate(Context context)
  {
    // With the config switch on, no receiver is created and no gift push is handled.
    if (!AppConfig.isRepositoryGiftPushDisabled())
    {
      registerReceiver();
    }
  }

  @Override
  public void onDestroy()
  {
    uiReady = false;
    pendingGifts.clear();
    unregisterReceiver();
  }

  /**
   * Each runnable holds its own gift reference, so clearing the list right after posting does not
   * affect the popups still queued.
   */
  public void refreshToUI()
  {
    uiReady = true;
    for (final PendingGift gift : pendingGifts)
    {
      ThreadCenter.postUITask(new Runnable()
      {
        @Override
        public void run()
        {
          // Visibility is checked when the task runs, not when it is queued, so buffered gifts go
          // to whichever activity is on top at that moment.
          if (!TextUtils.isEmpty(gift.desc) && AppRuntime.getActivityMgr().getTopVisibleActivity() instanceof AppActivity)
          {
            AppActivity baseActivity = (AppActivity)AppRuntime.getActivityMgr().getTopVisibleActivity();
            RepositoryGiftPopupDialog dialog = new RepositoryGiftPopupDialog();
            dialog.setContent(gift.title, gift.desc, gift.actionText);
            dialog.register(baseActivity.getPopup(), "recv_repository_gift_dialog", 2, true);
          }
        }
      });
    }
    pendingGifts.clear();
  }

  private GlobalPushReceiver pushReceiver;

  private void registerReceiver()
  {
    pushReceiver = new GlobalPushReceiver();
    // Listens only for push type 5; handlePush receives the parsed JSON object.
    pushReceiver.addListener(5, new GlobalPushReceiver.PushListener()
    {
      @Override
      public void onMessage(JSONObject jsonObject)
      {
        handlePush(jsonObject);
      }
    });
  }

  private void unregisterReceiver()
  {
    if (pushReceiver != null)
    {
      // Drops the listeners and the receiver, so after onDestroy no further push reaches
      // handlePush.
      pushReceiver.removeAllListeners();
      pushReceiver = null;
    }
  }

  // 接收到push的时候处理
  private void handlePush(JSONObject jsonObject)
  {
    if (jsonObject != null)
    {
      try
      {
        // JSONObject.getString throws when a key is missing, so a push lacking any of the three
        // fields is logged by the catch below and dropped.
        final String title = jsonObject.getString("title");
        final String desc = jsonObject.getString("desc");
        final String actionText = jsonObject.getString("actionText");
        LogUtil.i("RecvRepositoryGiftMgr", "recv repository push: title=%s, desc=%s, activeText=%s",
                title == null ? "" : title,
                desc == null ? "" : desc,
                actionText == null ? "" : actionText
            );
        if (!uiReady)
        {
          PendingGift gift = new PendingGift();
          gift.title = title;
          gift.desc = desc;
          gift.actionText = actionText;
          pendingGifts.add(gift);
        }
        else
        {
          ThreadCenter.postUITask(new Runnable()
          {
            @Override
            public void run()
            {
              if (!TextUtils.isEmpty(desc) && AppRuntime.getActivityMgr().getTopVisibleActivity() instanceof AppActivity)
              {
                AppActivity baseActivity = (AppActivity)AppRuntime.getActivityMgr().getTopVisibleActivity();
                RepositoryGiftPopupDialog dialog = new RepositoryGiftPopupDialog();
                dialog.setContent(title, desc, actionText);
                dialog.register(baseActivity.getPopup(), "recv_repository_gift_dialog", 2, true);
              }
            }
          });
        }
      }
      catch (Exception e)
      {
        LogUtil.logException(e);
      }
    }
  }
}
