/*
 * Fetches the end-page info for a finished live room over a CsTask channel request and hands the
 * parsed response to the registered LiveOverInfoListener. A parse exception, a channel error or a
 * timeout each pass null to that listener and show an error dialog on the held Activity.
 * Separately, a follow state for an anchor is tracked. The event subscriber applies the isFans
 * flag of a matching follow-query result through setFollowState, which subscribes or unsubscribes
 * through the anchor service and then tells the SubscribeStateListener. The LiveOverInfoListener
 * must be set before a response arrives, or the result is dropped.
 */
package com.tencent.extroom.app.logic;

import android.app.Activity;
import android.content.DialogInterface;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.extroom.R;
import com.tencent.hy.common.service.ProtocolContext;
import com.tencent.hy.module.room.AnchorService;
import com.tencent.hy.module.room.QueryAnchorSubscriberEvent;
import com.tencent.ilive_24hour_endpage.OfficialRoomEndPage.OfficialRoomEndPage;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.qui.NowDialogUtil;

public class DownStageManager
{
  private Activity activity;
  private LiveOverInfoListener liveOverListener;
  private SubscribeStateListener subscribeStateListener;
  private long anchorUin;
  private boolean followState = false;
  
  public DownStageManager(Activity activity)
  {
    this.activity = activity;
  }
  
  public void queryLiveOverInfo(long roomId, long anchorUid)
  {
    OfficialRoomEndPage.GetNormalEndPageInfoReq req = new OfficialRoomEndPage.GetNormalEndPageInfoReq();
    req.anchor_uid.set(anchorUid);
    // The cast keeps only the low 32 bits of the long room id, because the request field takes an
    // int.
    req.root_room_id.set((int)roomId);
    // Command 31044 and sub-command 2 are used as given. Exactly one of the three callbacks below
    // reports the outcome of this request.
    new CsTask().setCmd(31044).setSubCmd(2).setRecvCallback(new OnCsRecv()
    {
      public void onRecv(byte[] data)
      {
        OfficialRoomEndPage.GetNormalEndPageInfoRsp rsp;
        try
        {
          rsp = new OfficialRoomEndPage.GetNormalEndPageInfoRsp();
          rsp.mergeFrom(data);
        }
        catch (Exception e)
        {
          LogUtil.logException(e);
          LogUtil.w("DownStageManager", "ProtocalLiveHarvest ParseFrom failed!");
          // A failed parse is handled like a network failure, so the listener always gets a
          // callback, with null meaning "no data".
          if (DownStageManager.this.liveOverListener != null) {
            DownStageManager.this.liveOverListener.onEndPageInfo(null);
          }
          DownStageManager.this.showRoomOverError();
          return;
        }
        if (rsp != null)
        {
          if (DownStageManager.this.liveOverListener != null) {
            DownStageManager.this.liveOverListener.onEndPageInfo(rsp);
          }
        }
        else
        {
          if (DownStageManager.this.liveOverListener != null) {
            DownStageManager.this.liveOverListener.onEndPageInfo(null);
          }
          DownStageManager.this.showRoomOverError();
        }
      }
    }).setErrorCallback(new OnCsError()
    {
      public void onError(int code, String msg)
      {
        if (DownStageManager.this.liveOverListener != null) {
          DownStageManager.this.liveOverListener.onEndPageInfo(null);
        }
        DownStageManager.this.showRoomOverError();
        LogUtil.e("DownStageManager", "31044 2 onError code= " + code + " msg= " + msg);
      }
    }).setTimeoutCallback(new OnCsTimeout()
    {
      public void onTimeout()
      {
        if (DownStageManager.this.liveOverListener != null) {
          DownStageManager.this.liveOverListener.onEndPageInfo(null);
        }
        DownStageManager.this.showRoomOverError();
        LogUtil.e("DownStageManager", "31044 2 timeout");
      }
    }).sendMessage(req);
    LogUtil.i("DownStageManager", "query-- roomId= " + roomId + " anchorUin= " + anchorUid);
  }
  
  private void setFollowState(boolean follow)
  {
    // A call with the state already held returns at once, so the same fan status arriving twice
    // does not resend a subscribe or unsubscribe request.
    if (this.followState != follow)
    {
      AnchorService anchorService = (AnchorService)ProtocolContext.getInstance().get("anchor_service");
      // followState changes only when the service exists and an anchor uin is known. Otherwise the
      // old state stays and a later call with the same value tries again.
      if ((anchorService != null) && (this.anchorUin != 0L))
      {
        this.followState = follow;
        if (follow) {
          anchorService.subscribeAnchor(this.anchorUin, 0, null);
        } else {
          anchorService.unsubscribeAnchor(this.anchorUin, 0, null);
        }
        if (this.subscribeStateListener != null) {
          this.subscribeStateListener.onFollowStateChanged(follow);
        }
      }
    }
  }
  
  protected Subscriber<QueryAnchorSubscriberEvent> followSubscriber = new Subscriber<QueryAnchorSubscriberEvent>()
  {
    public void onEvent(QueryAnchorSubscriberEvent event)
    {
      LogUtil.i("DownStageManager", "receive follow status");
      // A result is applied only if the query succeeded (code 0) and belongs to the anchor this
      // manager tracks.
      if ((event.resultCode == 0) && (DownStageManager.this.anchorUin == event.anchorUin)) {
        DownStageManager.this.setFollowState(event.isFans);
      }
      // The subscriber removes itself after the first event, whether or not that event was
      // applied, so it handles one query result per registration.
      NotificationCenter.getInstance().unsubscribe(QueryAnchorSubscriberEvent.class, this);
    }
  };
  
  public void showRoomOverError()
  {
    // Without an Activity there is nothing to attach the dialog to, and the error is then shown to
    // no one.
    if (this.activity != null) {
      NowDialogUtil.createDialog(this.activity, null, AppRuntime.getContext().getString(R.string.room_over_error_text), "知道了", new DialogInterface.OnClickListener()
      {
        // The single button only closes the dialog and has no further effect.
        public void onClick(DialogInterface dialog, int which) {}
      }).show();
    }
  }
  
  public void setLiveOverInfoListener(LiveOverInfoListener listener)
  {
    this.liveOverListener = listener;
  }
  
  /**
   * Gets the parsed end-page response, or null after any failure.
   */
  public static abstract interface LiveOverInfoListener
  {
    public abstract void onEndPageInfo(OfficialRoomEndPage.GetNormalEndPageInfoRsp rsp);
  }
  
  public static abstract interface SubscribeStateListener
  {
    public abstract void onFollowStateChanged(boolean isFollowing);
  }
}
