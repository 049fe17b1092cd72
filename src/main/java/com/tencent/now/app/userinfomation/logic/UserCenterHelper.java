/*
 * Drives the menus and server requests of a user profile page: it builds a sliding option menu for
 * a target user, routes each picked label to sharing, blocking, reporting or blacklist changes,
 * and sends these as CsTask requests whose callbacks update local flags and show toasts. The flags
 * isBlacklisted and hasBlockOption are filled asynchronously by queryBlacklistStatus and
 * checkBlockStatus and are read when showReportMenu builds its labels, so those queries should
 * complete before the menu opens for the labels to match the server. setActivity must come before
 * any menu is shown, because labels and dialogs come from that activity, and release clears it so
 * most late callbacks return without touching the UI. Static helpers decode a packed birthday
 * integer into an age, a zodiac index and a display string, and map level values to background
 * drawables.
 */
package com.tencent.now.app.userinfomation.logic;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qt.qq.anchorfollow.AnchorFollowProtos;
import com.tencent.av.R;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.hy.kernel.account.Gender;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.hy.kernel.net.ChannelManager;
import com.tencent.ilive.pb.ILiveApp;
import com.tencent.iliveblock.IliveBlock;
import com.tencent.misc.widget.slidingdialog.SlidingDialog;
import com.tencent.misc.widget.slidingdialog.SlidingDialogHelper;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.ReportSrvProto;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.adback.AdBackBtnHelper;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.userinfomation.activity.AccountBalanceActivity;
import com.tencent.now.app.userinfomation.activity.BlockActivity;
import com.tencent.now.app.userinfomation.dialog.ConstellationWheelSlidingDialog;
import com.tencent.now.app.userinfomation.userpage.BaseUserCenterActivity;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.framework.report.realtime.RTReportTask;
import com.tencent.now.share.ShareBuilder;
import com.tencent.now.share.ui.normal.DefaultShareContent;
import com.tencent.now.share.ui.normal.DefaultShareTitle;
import com.tencent.qui.NowDialogUtil;
import com.tencent.qui.QQCustomDialog;

import java.util.Calendar;

public class UserCenterHelper
{
  /**
   * Uid of the viewing user; sent as the requester or reporter in the request bodies built here.
   */
  private long selfUid;
  /**
   * Uid of the profile being viewed; the subject of the share, block, report and blacklist
   * actions.
   */
  private long targetUid;
  /**
   * Source of every resource string and the dialog host; null before setActivity and after
   * release, which makes getResString return null and most callbacks exit early.
   */
  private BaseUserCenterActivity activity = null;
  private DisplayImageOptions displayOptions = null;
  /**
   * Mirrors the server's blacklist state for targetUid; it picks between the add and remove label
   * both when the menu is built and when a click is matched, so the two stay in step.
   */
  private boolean isBlacklisted = false;
  /**
   * Set by checkBlockStatus when the server's is_skip is 0; only then does the non-report menu
   * include the block item.
   */
  private boolean hasBlockOption = false;
  /**
   * Created lazily and shared by the option menu and the report dialog, so showing one dismisses
   * the other first.
   */
  private SlidingDialogHelper dialogHelper;
  /**
   * True when the last showReportMenu call was in report mode; it picks the report code (4 or 3)
   * and which reason listener handles the report dialog.
   */
  private boolean isReportMode;
  private long roomId;
  private long subRoomId;
  private String shareTitle;
  private String shareContent;
  /**
   * Zero means setShareId has not supplied an id yet, and the share item then shows a retry toast
   * instead of the share dialog.
   */
  private long shareId = 0L;
  /**
   * Report code last passed to showReportDialog; recvListener reads it to choose between the two
   * success toasts.
   */
  private int reportType;
  /**
   * Shared by all live-room report requests; the toast appears only while the activity exists, is
   * not finishing and has its mResume flag set.
   */
  private OnCsError errorListener = new OnCsError()
  {
    public void onError(int paramAnonymousInt, String paramAnonymousString)
    {
      LogUtil.i(AccountBalanceActivity.TAG, "jubao onerror:" + paramAnonymousString, new Object[0]);
      if ((UserCenterHelper.this.activity == null) || (UserCenterHelper.this.activity.isFinishing()) || (!UserCenterHelper.this.activity.mResume)) {
        return;
      }
      UIUtil.showToast(UserCenterHelper.this.getResString(R.string.network_failed), false, 0);
    }
  };
  /**
   * Same guard and toast as errorListener, for a report request that got no reply in time.
   */
  private OnCsTimeout timeoutListener = new OnCsTimeout()
  {
    public void onTimeout()
    {
      LogUtil.i(AccountBalanceActivity.TAG, "jubao ontimeout", new Object[0]);
      if ((UserCenterHelper.this.activity == null) || (UserCenterHelper.this.activity.isFinishing()) || (!UserCenterHelper.this.activity.mResume)) {
        return;
      }
      UIUtil.showToast(UserCenterHelper.this.getResString(R.string.network_failed), false, 0);
    }
  };
  /**
   * Handles the reply to a live-room report sent from liveReportListener.
   */
  private OnCsRecv recvListener = new OnCsRecv()
  {
    public void onRecv(byte[] paramAnonymousArrayOfByte)
    {
      LogUtil.i(AccountBalanceActivity.TAG, "jubao on recv", new Object[0]);
      if ((UserCenterHelper.this.activity == null) || (UserCenterHelper.this.activity.isFinishing()) || (!UserCenterHelper.this.activity.mResume)) {
        return;
      }
      ILiveApp.ReportRsp localReportRsp = new ILiveApp.ReportRsp();
      int i = -1;
      Object localObject = null;
      try
      {
        localReportRsp.mergeFrom(paramAnonymousArrayOfByte);
        i = localReportRsp.head.ret_code.get();
        // A zero ret_code is success; returning here still runs the finally block, so the log line
        // is written with ret 0 and a null message.
        if (i == 0)
        {
          // The superuser tip replaces the normal success toast only when UserReportMenuManager
          // flags a superuser and the stored reportType is 2.
          if ((AppRuntime.getComponent(UserReportMenuManager.class).isSuperUser) && (UserCenterHelper.this.reportType == 2)) {
            UIUtil.showToast(AppRuntime.getContext().getString(com.tencent.nowod.R.string.superuser_forbid_tips), false, 2);
          } else {
            UIUtil.showToast(AppRuntime.getContext().getString(com.tencent.nowod.R.string.report_label_suc), false, 2);
          }
          return;
        }
        // A non-zero code keeps err_msg for the log and falls through to the network-failed toast,
        // as does a parse failure, which leaves ret at -1.
        localObject = localReportRsp.head.err_msg.get();
      }
      catch (InvalidProtocolBufferMicroException localException)
      {
        LogUtil.logException(localException);
      }
      finally
      {
        LogUtil.i(AccountBalanceActivity.TAG, "jubao ret:" + i + " msg=" + (String)localObject, new Object[0]);
      }
      UIUtil.showToast(UserCenterHelper.this.getResString(R.string.network_failed), false, 0);
    }
  };
  /**
   * Dispatches a click by comparing the clicked label with the same strings showReportMenu used,
   * so a label change must be made in both places.
   */
  private SlidingDialog.ItemStrClick menuListener = new SlidingDialog.ItemStrClick()
  {
    public void onItemClick(int paramAnonymousInt, String paramAnonymousString)
    {
      // With no network every item only shows a toast and no action runs.
      if (!ChannelManager.getInstance().isNetworkAvailable()) {
        UIUtil.showToast(AppRuntime.getContext().getString(R.string.start_live_alert_roomid), false, 0);
      } else if ("分享".equals(paramAnonymousString))
      {
        // shareId stays 0 until setShareId supplies a real id, so the share dialog waits for it.
        if (UserCenterHelper.this.shareId == 0L)
        {
          UIUtil.showToast("网络异常，请稍候重试", false, 1);
        }
        else
        {
          new ShareBuilder(new UserCenterShareConfig(UserCenterHelper.this.shareTitle, UserCenterHelper.this.shareId, UserCenterHelper.this.shareContent)).setCanShare(true).setShowTitle(true).setTransparent(false).setAnim(true).setActivityName(UserCenterHelper.this.activity.getClass().getName()).setTitle(new DefaultShareTitle(UserCenterHelper.this.getResString(com.tencent.nowod.R.string.usercenter_share_tips))).setContent(new DefaultShareContent()).build().showShareDialog(UserCenterHelper.this.activity, "start_share_fragment");
          // The share of targetUid is recorded with AdBackBtnHelper right after the dialog is
          // shown.
          AdBackBtnHelper.getInstance().share(UserCenterHelper.this.targetUid);
        }
      }
      else if ("屏蔽".equals(paramAnonymousString))
      {
        Intent localIntent = new Intent(UserCenterHelper.this.activity, BlockActivity.class);
        // BlockActivity receives the target under the extra key his_uid.
        localIntent.putExtra("his_uid", UserCenterHelper.this.targetUid);
        UserCenterHelper.this.activity.startActivity(localIntent);
      }
      else if (UserCenterHelper.this.getResString(com.tencent.room.R.string.report).equals(paramAnonymousString))
      {
        int i;
        // Report mode passes code 4 and the normal profile menu passes 3; showReportDialog stores
        // it in reportType.
        if (UserCenterHelper.this.isReportMode) {
          i = 4;
        } else {
          i = 3;
        }
        UserCenterHelper.this.showReportDialog(i, null);
      }
      else if (UserCenterHelper.this.getResString(UserCenterHelper.this.isBlacklisted ? com.tencent.room.R.string.remove_blacklist : com.tencent.room.R.string.add_blacklist).equals(paramAnonymousString))
      {
        if (UserCenterHelper.this.isBlacklisted)
        {
          // Removing needs no confirmation, while adding first asks in a cancelable dialog whose
          // confirm button calls addBlacklist.
          UserCenterHelper.this.removeBlacklist(UserCenterHelper.this.targetUid);
        }
        else if ((UserCenterHelper.this.activity != null) && (!UserCenterHelper.this.activity.isFinishing()))
        {
          QQCustomDialog localQQCustomDialog = NowDialogUtil.createDialog(UserCenterHelper.this.activity, null, UserCenterHelper.this.getResString(com.tencent.room.R.string.add_blacklist_message), UserCenterHelper.this.getResString(R.string.buttonCancel), UserCenterHelper.this.getResString(com.tencent.room.R.string.add_blacklist), null, new DialogInterface.OnClickListener()
          {
            public void onClick(DialogInterface paramAnonymous2DialogInterface, int paramAnonymous2Int)
            {
              UserCenterHelper.this.addBlacklist(UserCenterHelper.this.targetUid);
            }
          }, 1);
          localQQCustomDialog.setCancelable(true);
          localQQCustomDialog.show();
        }
      }
    }
  };
  
  /**
   * Argument order matters: the first value is the target uid and the second the viewer's own uid.
   */
  public UserCenterHelper(long paramLong1, long paramLong2)
  {
    this.targetUid = paramLong1;
    this.selfUid = paramLong2;
  }
  
  public void setShareId(long paramLong)
  {
    this.shareId = paramLong;
  }
  
  public void release()
  {
    // Dropping the activity makes callbacks that check it return early, so replies arriving after
    // the page closes show no toasts and touch no dialogs.
    this.activity = null;
    this.dialogHelper = null;
  }
  
  public void setActivity(BaseUserCenterActivity paramBaseUserCenterActivity)
  {
    this.activity = paramBaseUserCenterActivity;
  }
  
  public void setRoomIds(long paramLong1, long paramLong2)
  {
    // Room ids are only copied into live-room report requests; both stay 0 until this is called.
    this.roomId = paramLong1;
    this.subRoomId = paramLong2;
  }
  
  public void showReportMenu(String paramString1, String paramString2, boolean paramBoolean)
  {
    // Title and content are kept for the share item, which builds its share config from them at
    // click time.
    this.shareTitle = paramString1;
    this.shareContent = paramString2;
    this.isReportMode = paramBoolean;
    // A menu still open from an earlier call is dismissed before the new one is built.
    if (this.dialogHelper == null) {
      this.dialogHelper = new SlidingDialogHelper();
    } else {
      this.dialogHelper.dismissDialog();
    }
    String[] arrayOfString;
    // Report mode shows only the report item; otherwise the menu holds share, an optional block
    // item, report and the add or remove blacklist item, giving four or three labels.
    if (paramBoolean)
    {
      arrayOfString = new String[] { getResString(com.tencent.room.R.string.report) };
    }
    else if (this.hasBlockOption)
    {
      arrayOfString = new String[4];
      arrayOfString[0] = "分享";
      arrayOfString[1] = "屏蔽";
      arrayOfString[2] = getResString(com.tencent.room.R.string.report);
      arrayOfString[3] = getResString(this.isBlacklisted ? com.tencent.room.R.string.remove_blacklist : com.tencent.room.R.string.add_blacklist);
    }
    else
    {
      arrayOfString = new String[3];
      arrayOfString[0] = "分享";
      arrayOfString[1] = getResString(com.tencent.room.R.string.report);
      arrayOfString[2] = getResString(this.isBlacklisted ? com.tencent.room.R.string.remove_blacklist : com.tencent.room.R.string.add_blacklist);
    }
    // setActivity must have been called: the dialog attaches to the activity's fragment manager
    // and the labels come from its resources.
    this.dialogHelper.createAndShowDialog(this.activity.getFragmentManager(), arrayOfString, null, this.menuListener, null);
    // An analytics event is sent each time the menu opens, whatever the mode.
    new ReportTask().setModule("follow_page").setAction("shield_view").put("opername", "activity").put("res", 2).send();
  }
  
  /**
   * Maps the level values 5, 10, 20, 30, 40, 50 and 60 to background drawables; any other value,
   * such as 15, yields 0, which callers should read as no background.
   */
  public static int getLevelBackground(int paramInt)
  {
    if (paramInt == 5) {
      paramInt = com.tencent.nowod.R.drawable.bg_user_center_xuantie;
    } else if (paramInt == 10) {
      paramInt = com.tencent.nowod.R.drawable.bg_user_center_qingtong;
    } else if (paramInt == 20) {
      paramInt = com.tencent.nowod.R.drawable.bg_user_center_baiyin;
    } else if (paramInt == 30) {
      paramInt = com.tencent.nowod.R.drawable.bg_user_center_huangjin;
    } else if (paramInt == 40) {
      paramInt = com.tencent.nowod.R.drawable.bg_user_center_bojin;
    } else if (paramInt == 50) {
      paramInt = com.tencent.nowod.R.drawable.bg_user_center_zuanshi;
    } else if (paramInt == 60) {
      paramInt = com.tencent.nowod.R.drawable.bg_user_center_xingzhuan;
    } else {
      paramInt = 0;
    }
    return paramInt;
  }
  
  public void checkBlockStatus(long paramLong)
  {
    // Asks the server whether the block item applies to this uid; the answer lands in
    // hasBlockOption asynchronously.
    IliveBlock.CheckBlockUserReq localCheckBlockUserReq = new IliveBlock.CheckBlockUserReq();
    localCheckBlockUserReq.uid.set(paramLong);
    new CsTask().setCmd(25600).setSubCmd(2).setRecvCallback(new OnCsRecv()
    {
      public void onRecv(byte[] paramAnonymousArrayOfByte)
      {
        boolean bool = false;
        IliveBlock.CheckBlockUserRsp localCheckBlockUserRsp = new IliveBlock.CheckBlockUserRsp();
        if (paramAnonymousArrayOfByte != null) {
          try
          {
            localCheckBlockUserRsp.mergeFrom(paramAnonymousArrayOfByte);
            // is_skip of 0 enables the block item and any other value disables it; a parse failure
            // leaves the previous value unchanged.
            if (localCheckBlockUserRsp.is_skip.get() == 0) {
              bool = true;
            }
            UserCenterHelper.this.hasBlockOption = bool;
          }
          catch (InvalidProtocolBufferMicroException localException)
          {
            localException.printStackTrace();
          }
        } else {
          // A null payload is treated like a network failure; the error and timeout callbacks show
          // the same toast.
          UIUtil.showToast("网络异常，请稍后重试", false, 0);
        }
      }
    }).setErrorCallback(new OnCsError()
    {
      public void onError(int paramAnonymousInt, String paramAnonymousString)
      {
        UIUtil.showToast("网络异常，请稍后重试", false, 0);
      }
    }).setTimeoutCallback(new OnCsTimeout()
    {
      public void onTimeout()
      {
        UIUtil.showToast("网络异常，请稍后重试", false, 0);
      }
    }).sendMessage(localCheckBlockUserReq);
  }
  
  public void queryBlacklistStatus(long paramLong)
  {
    // Asks for the viewer's blacklist relation to the given uid; the reply is handed to
    // onReceiveBlacklistStatus.
    LogUtil.i(AccountBalanceActivity.TAG, "queryBlackListStatus uin=" + paramLong, new Object[0]);
    AnchorFollowProtos.UserBlackReq localUserBlackReq = new AnchorFollowProtos.UserBlackReq();
    localUserBlackReq.uin.set(this.selfUid);
    localUserBlackReq.anchor_uin.set(paramLong);
    new CsTask().setCmd(536).setSubCmd(24).setRecvCallback(new OnCsRecv()
    {
      public void onRecv(byte[] paramAnonymousArrayOfByte)
      {
        UserCenterHelper.this.onReceiveBlacklistStatus(paramAnonymousArrayOfByte);
      }
    }).setErrorCallback(new OnCsError()
    {
      public void onError(int paramAnonymousInt, String paramAnonymousString)
      {
        // A failed or timed-out query only sends a realtime failure report, leaving isBlacklisted
        // unchanged and showing no toast.
        new RTReportTask().setAttrId(2231188).setCmd(536).setSubCmd(24).addParam("desc", "pull black status failed").send();
      }
    }).setTimeoutCallback(new OnCsTimeout()
    {
      public void onTimeout()
      {
        new RTReportTask().setAttrId(2231188).setCmd(536).setSubCmd(24).addParam("desc", "pull black status failed").send();
      }
    }).sendMessage(localUserBlackReq);
  }
  
  private void onReceiveBlacklistStatus(byte[] paramArrayOfByte)
  {
    LogUtil.i(AccountBalanceActivity.TAG, "onReceiveBlacklistStatus", new Object[0]);
    // Replies after release or while the page finishes are dropped, so isBlacklisted is only
    // updated for a live page.
    if ((this.activity == null) || (this.activity.isFinishing())) {
      return;
    }
    try
    {
      AnchorFollowProtos.UserBlackRes localUserBlackRes = new AnchorFollowProtos.UserBlackRes();
      localUserBlackRes.mergeFrom(paramArrayOfByte);
      int i = localUserBlackRes.result.get();
      // The XOR is true when the stored flag disagrees with the answer, result 1 meaning
      // blacklisted; the open menu is dismissed because its label came from the old flag. Example:
      // flag false and result 1 give true, so the menu closes and the flag becomes true.
      if ((this.isBlacklisted ^ i == 1))
      {
        if (this.dialogHelper != null) {
          this.dialogHelper.dismissDialog();
        }
        this.isBlacklisted = (i == 1);
      }
      // Results other than 0 and 1 were already applied as not blacklisted above, and are also
      // sent as an error report carrying the result code.
      if ((i != 0) && (i != 1)) {
        new RTReportTask().setAttrId(2231188).setCmd(536).setSubCmd(24).setErrorId(i).addParam("desc", "pull back status failed").send();
      }
      LogUtil.i(AccountBalanceActivity.TAG, "onReceiveBlacklistStatus result=" + i, new Object[0]);
      return;
    }
    catch (InvalidProtocolBufferMicroException localException)
    {
      LogUtil.logException(localException);
    }
  }
  
  private void addBlacklist(long paramLong)
  {
    LogUtil.i(AccountBalanceActivity.TAG, "addBlacklist", new Object[0]);
    // Sub command 25 adds the uid to the viewer's blacklist; the same request body with sub
    // command 32 removes it, and with 24 only queries it.
    AnchorFollowProtos.UserBlackReq localUserBlackReq = new AnchorFollowProtos.UserBlackReq();
    localUserBlackReq.uin.set(this.selfUid);
    localUserBlackReq.anchor_uin.set(paramLong);
    new CsTask().setCmd(536).setSubCmd(25).setRecvCallback(new OnCsRecv()
    {
      public void onRecv(byte[] paramAnonymousArrayOfByte)
      {
        LogUtil.i(AccountBalanceActivity.TAG, "receive add blacklist", new Object[0]);
        if ((UserCenterHelper.this.activity == null) || (UserCenterHelper.this.activity.isFinishing())) {
          return;
        }
        try
        {
          AnchorFollowProtos.UserBlackRes localUserBlackRes = new AnchorFollowProtos.UserBlackRes();
          localUserBlackRes.mergeFrom(paramAnonymousArrayOfByte);
          int i = localUserBlackRes.result.get();
          LogUtil.i(AccountBalanceActivity.TAG, "add blacklist result=" + i, new Object[0]);
          // Only result 0 counts as success: the menu closes so it reopens with the remove label,
          // and the flag becomes true.
          if (i == 0)
          {
            if (UserCenterHelper.this.dialogHelper != null) {
              UserCenterHelper.this.dialogHelper.dismissDialog();
            }
            UserCenterHelper.this.isBlacklisted = true;
            UIUtil.showToast(UserCenterHelper.this.getResString(com.tencent.room.R.string.add_blacklist_succeed), false, 2);
            return;
          }
          // A non-zero result is reported with its code, then falls through, as a parse failure
          // does, to the failed toast below.
          new RTReportTask().setAttrId(2231201).setCmd(536).setSubCmd(25).setErrorId(i).addParam("desc", "black failed").send();
        }
        catch (InvalidProtocolBufferMicroException localException)
        {
          localException.printStackTrace();
        }
        UIUtil.showToast(com.tencent.room.R.string.add_blacklist_failed, false);
      }
    }).setTimeoutCallback(new OnCsTimeout()
    {
      public void onTimeout()
      {
        LogUtil.i(AccountBalanceActivity.TAG, "add black timeout", new Object[0]);
        // The failure report is sent even when the page is gone; only the toast depends on a live
        // activity.
        new RTReportTask().setAttrId(2231201).setCmd(536).setSubCmd(25).addParam("desc", "black failed").send();
        if ((UserCenterHelper.this.activity == null) || (UserCenterHelper.this.activity.isFinishing())) {
          return;
        }
        UIUtil.showToast(UserCenterHelper.this.getResString(R.string.network_failed), false, 0);
      }
    }).setErrorCallback(new OnCsError()
    {
      public void onError(int paramAnonymousInt, String paramAnonymousString)
      {
        LogUtil.i(AccountBalanceActivity.TAG, "add black error: %s", new Object[] { paramAnonymousString });
        new RTReportTask().setAttrId(2231201).setCmd(536).setSubCmd(25).addParam("desc", "black failed").send();
        if ((UserCenterHelper.this.activity == null) || (UserCenterHelper.this.activity.isFinishing())) {
          return;
        }
        UIUtil.showToast(UserCenterHelper.this.getResString(R.string.network_failed), false, 0);
      }
    }).sendMessage(localUserBlackReq);
  }
  
  private void removeBlacklist(long paramLong)
  {
    LogUtil.i(AccountBalanceActivity.TAG, "removeBlacklist", new Object[0]);
    AnchorFollowProtos.UserBlackReq localUserBlackReq = new AnchorFollowProtos.UserBlackReq();
    localUserBlackReq.uin.set(this.selfUid);
    localUserBlackReq.anchor_uin.set(paramLong);
    new CsTask().setCmd(536).setSubCmd(32).setRecvCallback(new OnCsRecv()
    {
      public void onRecv(byte[] paramAnonymousArrayOfByte)
      {
        LogUtil.i(AccountBalanceActivity.TAG, "receive remove blacklist", new Object[0]);
        if ((UserCenterHelper.this.activity == null) || (UserCenterHelper.this.activity.isFinishing())) {
          return;
        }
        try
        {
          AnchorFollowProtos.UserBlackRes localUserBlackRes = new AnchorFollowProtos.UserBlackRes();
          localUserBlackRes.mergeFrom(paramAnonymousArrayOfByte);
          int i = localUserBlackRes.result.get();
          LogUtil.i(AccountBalanceActivity.TAG, "remove blacklist result=" + i, new Object[0]);
          // Success mirrors addBlacklist: close the menu so it reopens with the add label, clear
          // the flag and confirm with a toast.
          if (i == 0)
          {
            if (UserCenterHelper.this.dialogHelper != null) {
              UserCenterHelper.this.dialogHelper.dismissDialog();
            }
            UserCenterHelper.this.isBlacklisted = false;
            UIUtil.showToast(UserCenterHelper.this.getResString(com.tencent.room.R.string.remove_blacklist_succeed), false, 2);
            return;
          }
          new RTReportTask().setAttrId(2231201).setCmd(536).setSubCmd(32).setErrorId(i).addParam("desc", "black failed").send();
        }
        catch (InvalidProtocolBufferMicroException localException)
        {
          localException.printStackTrace();
        }
        UIUtil.showToast(com.tencent.room.R.string.remove_blacklist_failed, false);
      }
    }).setTimeoutCallback(new OnCsTimeout()
    {
      public void onTimeout()
      {
        LogUtil.i(AccountBalanceActivity.TAG, "remove black timeout", new Object[0]);
        new RTReportTask().setAttrId(2231201).setCmd(536).setSubCmd(32).addParam("desc", "black failed").send();
        if ((UserCenterHelper.this.activity == null) || (UserCenterHelper.this.activity.isFinishing())) {
          return;
        }
        UIUtil.showToast(UserCenterHelper.this.getResString(R.string.network_failed), false, 0);
      }
    }).setErrorCallback(new OnCsError()
    {
      public void onError(int paramAnonymousInt, String paramAnonymousString)
      {
        LogUtil.i(AccountBalanceActivity.TAG, "remove black error: %s", new Object[] { paramAnonymousString });
        new RTReportTask().setAttrId(2231201).setCmd(536).setSubCmd(32).addParam("desc", "black failed").send();
        if ((UserCenterHelper.this.activity == null) || (UserCenterHelper.this.activity.isFinishing())) {
          return;
        }
        UIUtil.showToast(UserCenterHelper.this.getResString(R.string.network_failed), false, 0);
      }
    }).sendMessage(localUserBlackReq);
  }
  
  private void showReportDialog(int paramInt, String paramString)
  {
    // Reuses the shared dialog helper, closing the option menu that led here before the reason
    // list opens.
    if (this.dialogHelper == null) {
      this.dialogHelper = new SlidingDialogHelper();
    } else {
      this.dialogHelper.dismissDialog();
    }
    // Stored before the dialog shows so recvListener can read it when the reply arrives.
    this.reportType = paramInt;
    SlidingDialog.ItemStrClick localItemStrClick;
    // Report mode sends reasons through the DoReport command and the normal page through the
    // live-room report command.
    if (this.isReportMode) {
      localItemStrClick = this.doReportListener;
    } else {
      localItemStrClick = this.liveReportListener;
    }
    JubaoHelper.showReportDialog(this.targetUid, this.roomId, this.dialogHelper, this.activity, paramInt, localItemStrClick, null);
    if (this.isReportMode)
    {
      // The analytics obj1 value is 1 for a male current user and 2 for any other gender; nothing
      // is sent without a current user.
      User localUser = UserManager.getInstance().getCurrentUser();
      if (localUser != null)
      {
        int i;
        if (localUser.gender == Gender.male) {
          i = 1;
        } else {
          i = 2;
        }
        new ReportTask().setModule("mate").setAction("report_click").put("obj1", i).send();
      }
    }
    else
    {
      // Outside report mode the click event carries the target uid and the current time in
      // milliseconds.
      new ReportTask().setModule("user_report").setAction("click").put("obj3", this.targetUid).put("timelong", System.currentTimeMillis()).send();
    }
  }
  
  // The birthday is packed as (year << 16) | (month << 8) | day.
  public static String formatBirthdayString(String paramString)
  {
    // On a parse failure, which includes a null or non-numeric string, year stays 1990 and month
    // and day fall back to 1, so the result formats as 1990-1-1. Example: packed 131073295 is
    // (2000 << 16) | (5 << 8) | 15, which decodes to year 2000, month 5, day 15.
    int year = 1990;
    int day;
    int month;
    try
    {
      int packed = Integer.parseInt(paramString);
      year = packed >>> 16;
      day = packed & 0xFF;
      month = (packed & 0xFF00) >>> 8;
    }
    catch (NumberFormatException localNumberFormatException)
    {
      LogUtil.logException(localNumberFormatException);
      day = 1;
      month = 1;
    }
    return formatBirthday(year, month, day);
  }
  
  public static String formatBirthday(int paramInt1, int paramInt2, int paramInt3)
  {
    // A zero in any part stands for an unset birthday and yields a fixed zero string without
    // reading the clock.
    if ((paramInt1 == 0) || (paramInt2 == 0) || (paramInt3 == 0))
    {
      return "0-0-0(0岁 摩羯座)";
    }
    Object localObject = Calendar.getInstance();
    int i = ((Calendar)localObject).get(1);
    // Calendar months are 0-based, birthday months are 1-based
    int j = ((Calendar)localObject).get(2) + 1;
    int k = ((Calendar)localObject).get(5);
    // Both dates are placed in year 1 so that after() compares only month and day; the age drops
    // by one while this year's birthday is still ahead.
    localObject = Calendar.getInstance();
    ((Calendar)localObject).set(1, paramInt2, paramInt3);
    Calendar localCalendar = Calendar.getInstance();
    localCalendar.set(1, j, k);
    // Example: born 2000-5-15 with today on the 1st of March, the birthday is still ahead, so the
    // age is the current year minus 2000, minus one.
    j = i - paramInt1;
    if (((Calendar)localObject).after(localCalendar)) {
      i = j - 1;
    } else {
      i = j;
    }
    // A birth year after the current year would give a negative age, which is clamped to 0.
    if (i < 0) {
      k = 0;
    } else {
      k = i;
    }
    j = getConstellationIndex(paramInt2, paramInt3);
    // getConstellationIndex is 1-based, hence the minus one when indexing SIGNS; the text reads
    // like 2000-5-15 (N岁 sign).
    return paramInt1 + "-" + paramInt2 + "-" + paramInt3 + " (" + k + "岁 " + ConstellationWheelSlidingDialog.SIGNS[(j - 1)] + ")";
  }
  
  public static int getAgeFromBirthday(String paramString)
  {
    // Decodes the packed value like formatBirthdayString, with the same 1990-1-1 fallback, but
    // returns only the age and has no zero check, so a packed value of 0 gives the current year as
    // the age.
    int year = 1990;
    int month;
    int day;
    try
    {
      int packed = Integer.parseInt(paramString);
      year = packed >>> 16;
      month = (packed & 0xFF00) >>> 8;
      day = packed & 0xFF;
    }
    catch (NumberFormatException localNumberFormatException)
    {
      LogUtil.logException(localNumberFormatException);
      day = 1;
      month = 1;
    }
    Calendar localCalendar1 = Calendar.getInstance();
    int i2 = localCalendar1.get(1);
    // Calendar months are 0-based, birthday months are 1-based
    int i1 = localCalendar1.get(2) + 1;
    int i3 = localCalendar1.get(5);
    localCalendar1 = Calendar.getInstance();
    localCalendar1.set(1, month, day);
    Calendar localCalendar = Calendar.getInstance();
    localCalendar.set(1, i1, i3);
    int i = i2 - year;
    int j;
    // Same year-1 comparison as formatBirthday: subtract one while the birthday's month and day
    // come after today's.
    if (localCalendar1.after(localCalendar)) {
      j = i - 1;
    } else {
      j = i;
    }
    if (j < 0) {
      return 0;
    }
    return j;
  }
  
  public static int getConstellationFromString(String paramString)
  {
    int day;
    int month;
    try
    {
      // The year is decoded but unused; only month and day pick the sign. A parse failure falls
      // back to 1-1, which lands in the final branch and returns 12.
      int packed = Integer.parseInt(paramString);
      int year = packed >>> 16;
      day = packed & 0xFF;
      month = (packed & 0xFF00) >>> 8;
    }
    catch (NumberFormatException localNumberFormatException)
    {
      LogUtil.logException(localNumberFormatException);
      day = 1;
      month = 1;
    }
    return getConstellationIndex(month, day);
  }
  
  // Returns the 1-based zodiac sign index for a 1-based month and a day.
  public static int getConstellationIndex(int paramInt1, int paramInt2)
  {
    // Each boundary is set in year 1 with the same 1-based month numbers as the input, so the
    // lenient Calendar shifts them all alike and their order holds; a month of 12 rolls into
    // January of year 2 on both sides.
    Calendar localCalendar1 = Calendar.getInstance();
    localCalendar1.set(1, paramInt1, paramInt2);
    Calendar localCalendar2 = Calendar.getInstance();
    localCalendar2.set(1, 1, 19);
    Object localObject = Calendar.getInstance();
    ((Calendar)localObject).set(1, 2, 18);
    Calendar localCalendar3 = Calendar.getInstance();
    localCalendar3.set(1, 3, 20);
    Calendar localCalendar4 = Calendar.getInstance();
    localCalendar4.set(1, 4, 19);
    Calendar localCalendar5 = Calendar.getInstance();
    localCalendar5.set(1, 5, 20);
    Calendar localCalendar6 = Calendar.getInstance();
    localCalendar6.set(1, 6, 21);
    Calendar localCalendar7 = Calendar.getInstance();
    localCalendar7.set(1, 7, 22);
    Calendar localCalendar8 = Calendar.getInstance();
    localCalendar8.set(1, 8, 22);
    Calendar localCalendar9 = Calendar.getInstance();
    localCalendar9.set(1, 9, 22);
    Calendar localCalendar10 = Calendar.getInstance();
    localCalendar10.set(1, 10, 23);
    Calendar localCalendar11 = Calendar.getInstance();
    localCalendar11.set(1, 11, 22);
    Calendar localCalendar12 = Calendar.getInstance();
    localCalendar12.set(1, 12, 21);
    // Each branch takes the range after one boundary up to and including the next. Example: month
    // 4, day 10 is after (3, 20) and not after (4, 19), so it returns 3; month 1, day 5 matches no
    // range and returns 12.
    if ((localCalendar1.compareTo(localCalendar2) > 0) && (localCalendar1.compareTo((Calendar)localObject) <= 0)) {
      paramInt1 = 1;
    } else if ((localCalendar1.compareTo((Calendar)localObject) > 0) && (localCalendar1.compareTo(localCalendar3) <= 0)) {
      paramInt1 = 2;
    } else if ((localCalendar1.compareTo(localCalendar3) > 0) && (localCalendar1.compareTo(localCalendar4) <= 0)) {
      paramInt1 = 3;
    } else if ((localCalendar1.compareTo(localCalendar4) > 0) && (localCalendar1.compareTo(localCalendar5) <= 0)) {
      paramInt1 = 4;
    } else if ((localCalendar1.compareTo(localCalendar5) > 0) && (localCalendar1.compareTo(localCalendar6) <= 0)) {
      paramInt1 = 5;
    } else if ((localCalendar1.compareTo(localCalendar6) > 0) && (localCalendar1.compareTo(localCalendar7) <= 0)) {
      paramInt1 = 6;
    } else if ((localCalendar1.compareTo(localCalendar7) > 0) && (localCalendar1.compareTo(localCalendar8) <= 0)) {
      paramInt1 = 7;
    } else if ((localCalendar1.compareTo(localCalendar8) > 0) && (localCalendar1.compareTo(localCalendar9) <= 0)) {
      paramInt1 = 8;
    } else if ((localCalendar1.compareTo(localCalendar9) > 0) && (localCalendar1.compareTo(localCalendar10) <= 0)) {
      paramInt1 = 9;
    } else if ((localCalendar1.compareTo(localCalendar10) > 0) && (localCalendar1.compareTo(localCalendar11) <= 0)) {
      paramInt1 = 10;
    } else if ((localCalendar1.compareTo(localCalendar11) > 0) && (localCalendar1.compareTo(localCalendar12) <= 0)) {
      paramInt1 = 11;
    } else {
      paramInt1 = 12;
    }
    return paramInt1;
  }
  
  private String getResString(int paramInt)
  {
    // Returns null when no activity is attached, so label comparisons in menuListener then never
    // match.
    BaseUserCenterActivity localBaseUserCenterActivity = this.activity;
    if (localBaseUserCenterActivity != null) {
      return localBaseUserCenterActivity.getResources().getString(paramInt);
    }
    return null;
  }
  
  public void loadImage(final ImageView paramImageView, String paramString)
  {
    // Only a completed load with a non-null bitmap changes the view; start, failure and cancel
    // leave it as it was.
    ImageLoader.getInstance().loadImage(paramString, getDisplayOptions(), new ImageLoadingListener()
    {
      public void onLoadingStarted(String paramAnonymousString, View paramAnonymousView) {}
      
      public void onLoadingFailed(String paramAnonymousString, View paramAnonymousView, FailReason paramAnonymousFailReason) {}
      
      public void onLoadingComplete(String paramAnonymousString, View paramAnonymousView, Bitmap paramAnonymousBitmap)
      {
        if (paramAnonymousBitmap != null) {
          paramImageView.setImageDrawable(new BitmapDrawable(paramAnonymousBitmap));
        }
      }
      
      public void onLoadingCancelled(String paramAnonymousString, View paramAnonymousView) {}
    });
  }
  
  private DisplayImageOptions getDisplayOptions()
  {
    // Built once per helper and reused, with memory and disk caching on and RGB_565, which stores
    // each pixel in two bytes instead of four.
    if (this.displayOptions == null) {
      this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(false).bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(1).displayer(new SimpleBitmapDisplayer()).build();
    }
    return this.displayOptions;
  }
  
  /**
   * Handles reasons in report mode: after the base listener runs, each reason except the other
   * item, matched ignoring case, and except position 0 is sent as a DoReport request.
   */
  private SlidingDialog.ItemStrClick doReportListener = new JubaoHelper.ReportMenuMenuClickListener()
  {
    public void onItemClick(int paramAnonymousInt, String paramAnonymousString)
    {
      super.onItemClick(paramAnonymousInt, paramAnonymousString);
      if (!"其他".equalsIgnoreCase(paramAnonymousString))
      {
        LogUtil.i(AccountBalanceActivity.TAG, "face value jubao reason:" + paramAnonymousInt + ", " + paramAnonymousString, new Object[0]);
        if (paramAnonymousInt == 0) {
          return;
        }
        ReportSrvProto.DoReportReq localDoReportReq = new ReportSrvProto.DoReportReq();
        // The target is named by its uid as a decimal string, with report type 6.
        localDoReportReq.report_type.set(6);
        localDoReportReq.text.set(paramAnonymousString);
        localDoReportReq.report_id.set("" + UserCenterHelper.this.targetUid);
        new CsTask().setCmd(29973).setSubCmd(2).setErrorCallback(new OnCsError()
        {
          public void onError(int paramAnonymous2Int, String paramAnonymous2String)
          {
            LogUtil.e(AccountBalanceActivity.TAG, "0x7515 0x2 onError!!! code is: " + paramAnonymous2Int + " msg is: " + paramAnonymous2String, new Object[0]);
            UIUtil.showToast("举报失败", false, 0);
          }
        }).setTimeoutCallback(new OnCsTimeout()
        {
          public void onTimeout()
          {
            LogUtil.d(AccountBalanceActivity.TAG, "0x7515 0x2 onTimeout!!!", new Object[0]);
            UIUtil.showToast(UserCenterHelper.this.getResString(R.string.network_failed), false, 0);
          }
        }).setRecvCallback(new OnCsRecv()
        {
          public void onRecv(byte[] paramAnonymous2ArrayOfByte)
          {
            ReportSrvProto.DoReportRsp localDoReportRsp = new ReportSrvProto.DoReportRsp();
            try
            {
              localDoReportRsp.mergeFrom(paramAnonymous2ArrayOfByte);
              // Result 0 shows the success toast and sends a report_succ event with the same
              // gender code as the click event; any other result shows a failure toast and is
              // logged.
              if (localDoReportRsp.result.get() == 0)
              {
                UIUtil.showToast(AppRuntime.getContext().getString(com.tencent.nowod.R.string.report_label_suc), false, 2);
                User localUser = UserManager.getInstance().getCurrentUser();
                if (localUser != null)
                {
                  int i;
                  if (localUser.gender == Gender.male) {
                    i = 1;
                  } else {
                    i = 2;
                  }
                  new ReportTask().setModule("mate").setAction("report_succ").put("obj1", i).send();
                }
              }
              else
              {
                UIUtil.showToast("举报失败", false, 0);
                LogUtil.e(AccountBalanceActivity.TAG, "DoReportRsp.result.get() != 0 !!!! is: " + localDoReportRsp.result.get(), new Object[0]);
              }
            }
            catch (InvalidProtocolBufferMicroException localException)
            {
              localException.printStackTrace();
            }
          }
        }).sendMessage(localDoReportReq);
      }
    }
  };
  /**
   * Handles reasons on the normal page: after the base listener, each reason except the other
   * item, matched exactly here, is sent as a live-room report whose reply goes to the shared
   * recvListener, errorListener and timeoutListener.
   */
  private SlidingDialog.ItemStrClick liveReportListener = new JubaoHelper.ReportMenuMenuClickListener()
  {
    public void onItemClick(int paramAnonymousInt, String paramAnonymousString)
    {
      super.onItemClick(paramAnonymousInt, paramAnonymousString);
      LogUtil.i(AccountBalanceActivity.TAG, "jubao reason:" + paramAnonymousInt + ", " + paramAnonymousString, new Object[0]);
      if (!"其他".equals(paramAnonymousString))
      {
        ILiveApp.ReportReq localReportReq = new ILiveApp.ReportReq();
        ILiveApp.PbReqMsgHead localPbReqMsgHead = new ILiveApp.PbReqMsgHead();
        // The head carries platform 1, the app version code and an empty extension mask.
        localPbReqMsgHead.platform.set(1);
        localPbReqMsgHead.version.set(DeviceUtils.getVersionCode());
        localPbReqMsgHead.uint32_ext_mask.set(0);
        localReportReq.head.set(localPbReqMsgHead);
        localReportReq.reporter_uin.set(UserCenterHelper.this.selfUid);
        localReportReq.reportee_uin.set(UserCenterHelper.this.targetUid);
        localReportReq.client.set(6);
        localReportReq.text.set(paramAnonymousString);
        // Room ids come from setRoomIds and are 0 when it was never called.
        localReportReq.room_id.set(UserCenterHelper.this.roomId);
        localReportReq.sub_room_id.set(UserCenterHelper.this.subRoomId);
        new CsTask().setStrCmd("ilive.commproxy.noauth.report").setRecvCallback(UserCenterHelper.this.recvListener).setErrorCallback(UserCenterHelper.this.errorListener).setTimeoutCallback(UserCenterHelper.this.timeoutListener).sendMessage(localReportReq);
      }
    }
  };
}
