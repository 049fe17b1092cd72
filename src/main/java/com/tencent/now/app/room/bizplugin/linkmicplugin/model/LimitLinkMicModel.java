/*
 * A link-mic model whose link ends on its own after a time limit set by the server. A sync-status
 * push under key 65 carries a start time and a limit. The remaining seconds are computed against
 * server time, and scheduleAutoClose posts autoCloseTask on the UI thread, keyed to this model. If
 * the task fires while offline, it sets needsReconnect, and the next NetworkChangeEvent that is
 * not closed finishes the link instead. onClose cancels any pending task, and release removes the
 * push observer and the event listener.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.model;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.linkmic.LinkMicProto;
import com.tencent.misc.utils.TimeUtil;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.ILinkMicBiz;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.viewmodel.ISyncStatusViewModelObserver;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.network.NetworkChangeEvent;

public class LimitLinkMicModel extends BaseLinkMicModel
{
  // Closes the link when the time limit runs out; retried on the next network change if offline
  private Runnable autoCloseTask = new Runnable()
  {
    @Override
    public void run()
    {
      if (LimitLinkMicModel.this.linkMicBiz != null)
      {
        LogUtil.i("LinkMicAutoModel", "limit auto close");
        if (NetworkUtil.isNetworkAvailable())
        {
          // Clearing the flag first stops a later network change from finishing the same link
          // again.
          LimitLinkMicModel.this.needsReconnect = false;
          LimitLinkMicModel.this.linkMicBiz.onLinkFinished(LimitLinkMicModel.this.linkMicBiz.getLinkUserInfo(), true);
        }
        else
        {
          LimitLinkMicModel.this.needsReconnect = true;
        }
      }
    }
  };
  private Eventor eventor = new Eventor();
  /**
   * Start time from the latest push, on the same scale as TimeUtil.getServerCurTime() divided by
   * 1000.
   */
  private long lastStartTime = 0L;
  private boolean needsReconnect = false;
  private ISyncStatusViewModelObserver syncObserver;

  @Override
  public void init(Context context, RoomContext roomContext, ILinkMicBiz linkMicBiz)
  {
    super.init(context, roomContext, linkMicBiz);
    // Acts only after the auto close was deferred for lack of network.
    this.eventor.addOnEvent(new OnEvent()
    {
      @Override
      public void onRecv(Object event)
      {
        handleNetworkChange((NetworkChangeEvent)event);
      }

      public void handleNetworkChange(NetworkChangeEvent event)
      {
        if ((!event.closed) && (LimitLinkMicModel.this.needsReconnect) && (LimitLinkMicModel.this.linkMicBiz != null))
        {
          LimitLinkMicModel.this.needsReconnect = false;
          LimitLinkMicModel.this.linkMicBiz.onLinkFinished(LimitLinkMicModel.this.linkMicBiz.getLinkUserInfo(), true);
        }
      }
    });
    this.syncObserver = new ISyncStatusViewModelObserver()
    {
      @Override
      public String getKey()
      {
        return String.valueOf(65);
      }

      @Override
      public void onPushTimeout(String cmd)
      {
        if (!TextUtils.equals(cmd, getKey()))
        {
        }
      }

      @Override
      public void onPushReceived(String cmd, byte[] data, Bundle extras)
      {
        // Other commands and null payloads are ignored, and parse errors are logged and dropped.
        if ((TextUtils.equals(cmd, getKey())) && (data != null))
        {
          try
          {
            LinkMicProto.PushClient pushClient = new LinkMicProto.PushClient();
            pushClient.mergeFrom(data);
            LinkMicProto.ClientStartTiming timing = pushClient.client_star_timing.get();
            if (timing != null)
            {
              LimitLinkMicModel.this.lastStartTime = timing.start_time.get();
              // Example: a start of 1000 and a server time of 1030000 give 30 passed; with a
              // time_limit of 120 the countdown is 90, so the link closes 90 s later. A start time
              // in the future counts as 0 passed, and a countdown of 0 or less schedules nothing.
              long elapsed = TimeUtil.getServerCurTime() / 1000L - LimitLinkMicModel.this.lastStartTime;
              long passed = elapsed < 0L ? 0L : elapsed;
              long countdown = timing.time_limit.get() - passed;
              LogUtil.i("LinkMicAutoModel", "StartTimingPushReceiver:starttime" + LimitLinkMicModel.this.lastStartTime + " servertime:" + TimeUtil.getServerCurTime() + " timelimit:" + timing.time_limit.get() + "countdown" + countdown);
              if (countdown > 0L)
                LimitLinkMicModel.this.scheduleAutoClose(countdown);
            }
          }
          catch (Exception e)
          {
            ThrowableExtension.printStackTrace(e);
          }
        }
      }

      @Override
      public void onPushError(String cmd, int errCode, String errMsg)
      {
        if (!TextUtils.equals(cmd, getKey()))
        {
        }
      }
    };
    if ((this.linkMicBiz != null) && (this.linkMicBiz.getSyncStatusViewModel() != null))
      this.linkMicBiz.getSyncStatusViewModel().addObserver(this.syncObserver);
  }

  @Override
  public void onClose(LinkUserInfo linkUserInfo)
  {
    super.onClose(linkUserInfo);
    // The base cleanup runs first, then the pending auto close is removed so that it cannot fire
    // after the link has closed.
    ThreadCenter.removeUITask(this, this.autoCloseTask);
  }

  @Override
  public void onCountdown()
  {
    if (this.linkMicBiz != null)
      this.linkMicBiz.resetLinkState();
  }

  @Override
  public void onShowVideo()
  {
    super.onShowVideo();
  }

  @Override
  public void release()
  {
    // super.release already clears the ThreadCenter tasks keyed to this model, including a pending
    // autoCloseTask.
    super.release();
    if ((this.linkMicBiz != null) && (this.linkMicBiz.getSyncStatusViewModel() != null))
      this.linkMicBiz.getSyncStatusViewModel().removeObserver(this.syncObserver);
    this.eventor.removeAll();
  }

  @Override
  public void requestStartTiming()
  {
    if (this.roomContext != null)
    {
      // Sends only the anchor uid; the response's return code is logged and not otherwise used.
      LinkMicProto.StartLinkMicTimingReq startTimingReq = new LinkMicProto.StartLinkMicTimingReq();
      startTimingReq.anchor_uid.set(this.roomContext.getAnchorUid());
      new CsTask().setCmd(25088).setSubCmd(18).setRecvCallback(new OnCsRecv()
      {
        @Override
        public void onRecv(byte[] data)
        {
          LinkMicProto.StartLinkMicTimingRsp startTimingRsp = new LinkMicProto.StartLinkMicTimingRsp();
          try
          {
            startTimingRsp.mergeFrom(data);
            LogUtil.i("LinkMicAutoModel", "send startlink.retcode:" + startTimingRsp.ret_code.get());
            startTimingRsp.ret_code.get();
          }
          catch (InvalidProtocolBufferMicroException e)
          {
            ThrowableExtension.printStackTrace(e);
          }
        }
      }).send(startTimingReq.toByteArray());
    }
  }

  /**
   * Passes the remaining seconds to biz through onUserLeave, then fires autoCloseTask after
   * seconds*1000 ms; for example, 90 gives 90000 ms.
   */
  public void scheduleAutoClose(long seconds)
  {
    if (this.linkMicBiz != null)
      this.linkMicBiz.onUserLeave(seconds);
    ThreadCenter.postDelayedUITask(this, this.autoCloseTask, 1000L * seconds);
  }
}
