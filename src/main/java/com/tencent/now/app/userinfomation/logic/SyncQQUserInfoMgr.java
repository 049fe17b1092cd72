/*
 * Coordinates syncing the user's profile between two server-side UserInfo records, nowUserInfo and
 * qqUserInfo, as a singleton Observable. queryNeedSync resets all state and asks the server
 * whether a sync is pending. On a positive reply it stores both records, extracts head pictures
 * with updateHeadPicInfos, notifies observers and later opens SyncProfileTipActivity. Callers then
 * set picSource, headPicChoice and selectHeadPicList before saveHeadPicSelection builds the merged
 * UserInfo that syncUserInfo sends. A successful sync opens SyncProfileSuccActivity and refreshes
 * the current user through batchQueryListener.
 */
package com.tencent.now.app.userinfomation.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.common.event.SelfHeadChangeEvent;
import com.tencent.hy.common.service.ProtocolContext;
import com.tencent.hy.kernel.account.BatchQueryUserInfoEvent;
import com.tencent.hy.kernel.account.SimpleUserProfile;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.newuserinfo.SyncUserInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.conditionsearch.ConditionSearchManager;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.userinfomation.activity.SyncProfileSuccActivity;
import com.tencent.now.app.userinfomation.activity.SyncProfileTipActivity;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

public class SyncQQUserInfoMgr extends Observable
{
  /**
   * Set by queryNeedSync and reused by syncUserInfo to start activities; it stays null until
   * queryNeedSync has run.
   */
  protected Context context;
  /**
   * Subscribed only after a successful sync. It unsubscribes itself on the first event with
   * resultCode 0, so one refresh is handled per sync, while events with a non-zero result leave it
   * subscribed.
   */
  private Subscriber<BatchQueryUserInfoEvent> batchQueryListener = new Subscriber<BatchQueryUserInfoEvent>() {
      @Override
      public void onEvent(BatchQueryUserInfoEvent event) {
          if (event != null && event.resultCode == 0) {
              NotificationCenter.getInstance().unsubscribe(BatchQueryUserInfoEvent.class, SyncQQUserInfoMgr.this.batchQueryListener);
              if (event.users != null) {
                  Iterator<User> userIterator = event.users.iterator();
                  User user;
                  // Find the logged-in user among the results.
                  do {
                      // If no user matches the current uid, it returns without updating the
                      // profile or posting an event.
                      if (!userIterator.hasNext())
                          return;
                      user = userIterator.next();
                  }
                  while (user.getUin() != AppRuntime.getAccountInfo().getUid());
                  UserManager.getInstance().getCurrentUser().update(user.getProfile());
                  UserManager.getInstance().getCurrentUser().update(user.getProfile());
                  // Subscribers to SelfHeadChangeEvent receive the refreshed headUrl.
                  SelfHeadChangeEvent headChangeEvent = new SelfHeadChangeEvent(user.headUrl);
                  NotificationCenter.getInstance().post(headChangeEvent);
              }
          }
      }
  };
  /**
   * Only 1 or 2 (see setHeadPicChoice): per getSelectedHeadPic, 1 selects nowHeadPicInfo and 2
   * selects qqHeadPicInfo.
   */
  protected int headPicChoice = 1;
  /**
   * Non-head pictures from both profiles with duplicates removed; rebuilt by updateHeadPicInfos.
   */
  protected ArrayList<HeadPicInfo> headPicInfoList = new ArrayList<>();
  protected SyncUserInfo.UserInfo customUserInfo = null;
  protected HeadPicInfo nowHeadPicInfo;
  /**
   * Selects which UserInfo saveHeadPicSelection copies: 1 is nowUserInfo, 2 is qqUserInfo, 3 is
   * customUserInfo; any other value makes it do nothing.
   */
  protected int picSource = 1;
  protected HeadPicInfo qqHeadPicInfo;
  private SyncUserInfo.UserInfo qqUserInfo;
  /**
   * Created eagerly; every caller of getInstance shares the instance fields below.
   */
  private static SyncQQUserInfoMgr sInstance = new SyncQQUserInfoMgr();
  /**
   * Replaced by a new list in updateHeadPicInfos, so a reference obtained earlier through
   * getSelectHeadPicList stops reflecting the manager's state.
   */
  protected ArrayList<HeadPicInfo> selectHeadPicList = new ArrayList<>();
  private SyncUserInfo.UserInfo nowUserInfo;

  private SyncQQUserInfoMgr()
  {
  }

  private void hideLoadingDialog()
  {
    LoadingDialogMgr.dismissLoading();
  }

  public static SyncQQUserInfoMgr getInstance()
  {
    return sInstance;
  }

  private void showLoadingDialog()
  {
    LoadingDialogMgr.showLoading();
  }

  /**
   * Same request as SelectHometown.fetchPubConfig. A parsed reply's version and config go to
   * ConditionSearchManager.updateConfig; failures are only logged.
   */
  public void fetchPubConfig()
  {
    SyncUserInfo.GetPubConfigReq request = new SyncUserInfo.GetPubConfigReq();
    new CsTask().setCmd(26505).setSubCmd(4).setRecvCallback(new OnCsRecv() {
      @Override
      public void onRecv(byte[] data) {
        LogUtil.e("SyncQQUserInfoMgr", "getPubConfig onRecv");
        SyncUserInfo.GetPubConfigRsp response = new SyncUserInfo.GetPubConfigRsp();
        try {
          response.mergeFrom(data);
          LogUtil.e("SyncQQUserInfoMgr", "getPubConfig version = " + response.version.get() + ", url = " + response.config.get());
          ConditionSearchManager.getInstance().updateConfig(response.version.get(), response.config.get());
        } catch (Exception e) {
          LogUtil.e("SyncQQUserInfoMgr", "getPubConfig Exception e = " + e);
        }
      }
    }).setTimeoutCallback(new OnCsTimeout() {
      @Override
      public void onTimeout() {
        LogUtil.e("SyncQQUserInfoMgr", "getPubConfig onTimeout");
      }
    }).setErrorCallback(new OnCsError() {
      @Override
      public void onError(int code, String message) {
        LogUtil.e("SyncQQUserInfoMgr", "getPubConfig onError code = " + code);
      }
    }).sendMessage(request);
  }

  public SyncUserInfo.UserInfo getCustomUserInfo()
  {
    return this.customUserInfo;
  }

  public int getHeadPicChoice()
  {
    return this.headPicChoice;
  }

  public ArrayList<HeadPicInfo> getHeadPicInfoList()
  {
    return this.headPicInfoList;
  }

  public int getPicSource()
  {
    return this.picSource;
  }

  public HeadPicInfo getQqHeadPicInfo()
  {
    return this.qqHeadPicInfo;
  }

  public SyncUserInfo.UserInfo getQqUserInfo()
  {
    return this.qqUserInfo;
  }

  public HeadPicInfo getNowHeadPicInfo()
  {
    return this.nowHeadPicInfo;
  }

  public SyncUserInfo.UserInfo getNowUserInfo()
  {
    return this.nowUserInfo;
  }

  /**
   * Inverse of getSelectedHeadPic: choice 1 returns the qq picture and choice 2 the now picture,
   * so this gives the head picture that was not chosen.
   */
  public HeadPicInfo getOtherHeadPic()
  {
    HeadPicInfo headPicInfo = null;
    if (this.headPicChoice == 1)
      headPicInfo = this.qqHeadPicInfo;
    else if (this.headPicChoice == 2)
      headPicInfo = this.nowHeadPicInfo;
    return headPicInfo;
  }

  /**
   * Unwraps each selected HeadPicInfo into its protobuf struct and copies them, in list order,
   * into a new list.
   */
  public ArrayList<SyncUserInfo.PictrueStuct> getSelectHeadPbList()
  {
    LogUtil.i("SyncPicData", "getSelectHeadPbList, size=" + this.selectHeadPicList.size());
    ArrayList<SyncUserInfo.PictrueStuct> structs =  new ArrayList<SyncUserInfo.PictrueStuct>();
    for (HeadPicInfo headPicInfo : this.selectHeadPicList) {
        structs.add(headPicInfo.getPictureStruct());
        LogUtil.i("SyncPicData", headPicInfo.toString());
    }
    return structs;
  }

  public ArrayList<HeadPicInfo> getSelectHeadPicList()
  {
    // This is the live list, so changes made through this reference are what getSelectHeadPbList
    // reads during saveHeadPicSelection.
    return this.selectHeadPicList;
  }

  public HeadPicInfo getSelectedHeadPic()
  {
    if (this.headPicChoice == 1)
      return this.nowHeadPicInfo;
    if (this.headPicChoice == 2)
      return this.qqHeadPicInfo;
    return null;
  }

  /**
   * Counts each non-null head picture plus the extra list. For example, both heads present with 11
   * extras gives 13 > 12, so the result is true.
   */
  public boolean hasTooManyPics()
  {
    return (this.nowHeadPicInfo != null ? 1 : 0) + (this.qqHeadPicInfo != null ? 1 : 0) + this.headPicInfoList.size() > 12;
  }

  /**
   * True only when queryNeedSync's reply stored both profiles and updateHeadPicInfos found a head
   * picture with a non-empty URL in each.
   */
  public boolean isSyncDataOk(String from)
  {
    boolean ok = (this.nowUserInfo != null) && (this.qqUserInfo != null) && (this.qqHeadPicInfo != null) && (this.nowHeadPicInfo != null);
    LogUtil.i("SyncQQUserInfoMgr", "isSyncDataOk, ret=" + ok + ", from=" + from);
    return ok;
  }

  /**
   * setChanged is needed because Observable.notifyObservers does nothing unless the changed flag
   * is set. deleteObservers afterwards means each observer hears only one notification and must
   * register again for the next one.
   */
  public void notifySyncFinished()
  {
    LogUtil.i("SyncQQUserInfoMgr", "notifySyncProfileSucc");
    setChanged();
    notifyObservers();
    deleteObservers();
  }

  /**
   * Clearing all sync state first means a rejected or failed reply leaves isSyncDataOk false,
   * instead of exposing data from an earlier query.
   */
  public void queryNeedSync(Context context)
  {
    this.context = context;
    LogUtil.i("SyncQQUserInfoMgr", "queryNeedSync");
    this.nowUserInfo = null;
    this.qqUserInfo = null;
    this.qqHeadPicInfo = null;
    this.nowHeadPicInfo = null;
    this.selectHeadPicList.clear();
    this.headPicInfoList.clear();
    SyncUserInfo.UserNeedSyncInfoReq request = new SyncUserInfo.UserNeedSyncInfoReq();
    new CsTask().setCmd(26505).setSubCmd(1).setRecvCallback(new OnCsRecv() {
          @Override
          public void onRecv(byte[] data) {
              LogUtil.e("SyncQQUserInfoMgr", "queryNeedSync onRecv");
              SyncUserInfo.UserNeedSyncInfoRsp response = new SyncUserInfo.UserNeedSyncInfoRsp();
              try {
                  response.mergeFrom(data);
                  LogUtil.e("SyncQQUserInfoMgr", "queryNeedSync sync_status = " + response.sync_status.get()
                          + ", nowInfo=" + (response.NowUserInfo != null) + ", qqInfo="
                          + (response.QQUserInfo != null));
                  // A sync counts as pending only when sync_status is zero and both profiles are
                  // present. Any other reply keeps the cleared state and notifies no observers.
                  if ((response.sync_status.get() == 0) && (response.NowUserInfo != null)
                          && (response.QQUserInfo != null)) {
                      SyncQQUserInfoMgr.this.nowUserInfo = response.NowUserInfo;
                      SyncQQUserInfoMgr.this.qqUserInfo = response.QQUserInfo;
                      SyncQQUserInfoMgr.this.updateHeadPicInfos();
                      LogUtil.e("SyncQQUserInfoMgr",
                              "queryNeedSync mTotalHeadInfoList.size = " + SyncQQUserInfoMgr.this.headPicInfoList.size());
                      SyncQQUserInfoMgr.this.notifySyncFinished();
                      // After 2600 ms, the tip screen opens only if both head pictures were
                      // extracted; otherwise nothing is shown, although observers have already
                      // been notified.
                      ThreadCenter.postDelayedUITask(new Runnable() {
                          @Override
                          public void run() {
                              LogUtil.i("SyncQQUserInfoMgr", "startActivity SyncProfileTipActivity");
                              if ((SyncQQUserInfoMgr.this.qqHeadPicInfo != null) && (SyncQQUserInfoMgr.this.nowHeadPicInfo != null)) {
                                  Intent intent = new Intent(SyncQQUserInfoMgr.this.context, SyncProfileTipActivity.class);
                                  // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is
                                  // started from a non-Activity context.
                                  if (!(SyncQQUserInfoMgr.this.context instanceof Activity))
                                      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                  SyncQQUserInfoMgr.this.context.startActivity(intent);
                              }
                          }
                      }, 2600L);
                  }
              } catch (Exception e) {
                  LogUtil.e("SyncQQUserInfoMgr", "queryNeedSync Exception e = " + e);
              }
          }
    }).setTimeoutCallback(new OnCsTimeout() {
          @Override
          public void onTimeout() {
              LogUtil.e("SyncQQUserInfoMgr", "queryNeedSync onTimeout");
          }
    }).setErrorCallback(new OnCsError() {
        @Override
        public void onError(int code, String message) {
            LogUtil.e("SyncQQUserInfoMgr", "queryNeedSync onError code = " + code);
        }
    })
    .sendMessage(request);
  }

  /**
   * Builds the profile to send: a copy of the UserInfo chosen by picSource, whose head_album is
   * replaced by one PhotoAlbums holding the selected head picture first, then selectHeadPicList's
   * pictures in order. For example, choice 1 with two selected extras gives [nowHead, extra1,
   * extra2].
   */
  public void saveHeadPicSelection()
  {
      int source = getPicSource(); {
          if (!(source < 1 || source > 3)) {
              SyncUserInfo.UserInfo sourceInfo = null;
              if (source == 1) {
                  sourceInfo = SyncQQUserInfoMgr.getInstance().getNowUserInfo();
              } else if (source == 2) {
                  sourceInfo = SyncQQUserInfoMgr.getInstance().getQqUserInfo();
              } else {
                  sourceInfo = SyncQQUserInfoMgr.getInstance().getCustomUserInfo();
              }
              try {
                  // Copy the chosen profile and replace its album with the selected head pictures.
                  SyncUserInfo.UserInfo userInfo = new SyncUserInfo.UserInfo();
                  // Parsing the serialized bytes produces an independent copy, so clearing its
                  // head_album leaves the stored profile intact. A null source throws here, and
                  // the catch notifies observers, which ends the flow without sending a request.
                  userInfo.mergeFrom(sourceInfo.toByteArray());
                  ArrayList<SyncUserInfo.PictrueStuct> selectedStructs = SyncQQUserInfoMgr.getInstance().getSelectHeadPbList();
                  ArrayList<SyncUserInfo.PictrueStuct> structs = new ArrayList<SyncUserInfo.PictrueStuct>();
                  if (selectedStructs.size() > 0)
                      structs.addAll(selectedStructs);
                  HeadPicInfo selectedHeadPic = SyncQQUserInfoMgr.getInstance().getSelectedHeadPic();
                  // No head picture is added when updateHeadPicInfos found none for the chosen
                  // profile.
                  if (selectedHeadPic != null)
                      structs.add(0, selectedHeadPic.pictureStruct);

                  SyncUserInfo.PhotoAlbums photoAlbums = new SyncUserInfo.PhotoAlbums();
                  photoAlbums.photo_albums.set(structs);
                  // All existing albums are dropped so the request carries exactly one album.
                  userInfo.head_album.get().clear();
                  userInfo.head_album.add(photoAlbums);

                  SyncQQUserInfoMgr.getInstance().syncUserInfo(userInfo);

              } catch (Exception e) {
                  ThrowableExtension.printStackTrace(e);
                  SyncQQUserInfoMgr.getInstance().notifySyncFinished();
              }
          }
      }
   }

  public void setCustomUserInfo(SyncUserInfo.UserInfo userInfo)
  {
    this.customUserInfo = userInfo;
  }

  /**
   * Values other than 1 or 2 are ignored, and the previous choice is kept.
   */
  public void setHeadPicChoice(int choice)
  {
    if ((choice == 1) || (choice == 2))
      this.headPicChoice = choice;
  }

  /**
   * Stored without checking; saveHeadPicSelection ignores values outside 1..3.
   */
  public void setPicSource(int source)
  {
      this.picSource = source;
  }

  /**
   * Sends userInfo as confirm_user_info and shows the loading dialog; a reply, timeout or error
   * each hide it. Only the receive path calls notifySyncFinished.
   */
  public void syncUserInfo(final SyncUserInfo.UserInfo userInfo)
  {
    SyncUserInfo.SyncUserInfoReq request = new SyncUserInfo.SyncUserInfoReq();
    request.confirm_user_info.set(userInfo);
    new CsTask().setCmd(26505).setSubCmd(2).setRecvCallback(new OnCsRecv() {
      @Override
      public void onRecv(byte[] data) {
        LogUtil.e("SyncQQUserInfoMgr", "syncUserInfo onRecv");
        SyncUserInfo.SyncUserInfoRsp response = new SyncUserInfo.SyncUserInfoRsp();
        try {
          response.mergeFrom(data);
          LogUtil.e("SyncQQUserInfoMgr", "syncUserInfo result = " + response.result.get());
          if (response.result.get() == 0)
          {
            // Delay 2s per uploaded picture, capped at 2s.
            int delay = 0;
            // Worked example: one album with 3 pictures gives 6000, which is capped to 2000. With
            // no album, or an empty one, the delay is 0 and the success screen opens at once.
            if (userInfo != null)
            {
              int albumCount = userInfo.head_album.size();
              delay = 0;
              if (albumCount > 0)
                delay = 2000 * userInfo.head_album.get(0).photo_albums
                  .size();
            }
            if (delay > 2000)
              delay = 2000;
            LogUtil.i("SyncQQUserInfoMgr", "delayTime=" + delay);
            ThreadCenter.postDelayedUITask(new Runnable()
            {
              @Override
              public void run() {
                SyncQQUserInfoMgr.this.hideLoadingDialog();
                SyncQQUserInfoMgr.this.notifySyncFinished();
                Intent intent = new Intent(SyncQQUserInfoMgr.this.context, SyncProfileSuccActivity.class);
                if (!(SyncQQUserInfoMgr.this.context instanceof Activity))
                  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SyncQQUserInfoMgr.this.context.startActivity(intent);
              }
            }
            , delay);
            // Re-fetches the current account's user info. batchQueryListener is subscribed before
            // the fetch starts, so it is already listening when the result event is posted.
            SimpleUserProfile userProfile = (SimpleUserProfile)ProtocolContext.getInstance().get("user_service");
            if (userProfile != null)
            {
              NotificationCenter.getInstance().subscribe(BatchQueryUserInfoEvent.class, SyncQQUserInfoMgr.this.batchQueryListener);
              userProfile.fetchUserInfos(0, 0L, 0, 1, new long[] { AppRuntime.getAccountInfo().getUid() });
            }
          }
          else
          {
            // A non-zero result ends the flow: the dialog is hidden, observers are notified and
            // removed, and no success screen opens.
            SyncQQUserInfoMgr.this.hideLoadingDialog();
            SyncQQUserInfoMgr.this.notifySyncFinished();
          }
        }
        catch (Exception e)
        {
          LogUtil.e("SyncQQUserInfoMgr", "syncUserInfo Exception e = " + e);
          SyncQQUserInfoMgr.this.hideLoadingDialog();
          SyncQQUserInfoMgr.this.notifySyncFinished();
        }
      }
    }).setTimeoutCallback(new OnCsTimeout() {
      @Override
      public void onTimeout() {
        SyncQQUserInfoMgr.this.hideLoadingDialog();
        LogUtil.e("SyncQQUserInfoMgr", "syncUserInfo onTimeout");
      }
    }).setErrorCallback(new OnCsError() {
      @Override
      public void onError(int code, String message) {
          SyncQQUserInfoMgr.this.hideLoadingDialog();
          LogUtil.e("SyncQQUserInfoMgr", "syncUserInfo onError code = " + code);
          // The toast with the error code appears only outside the release environment; in release
          // builds the failure is only logged.
          if (!AppUtils.config.isReleaseEnv())
              UIUtil.showToast("同步数据失败, errCode=" + code, true, 0);
      }
    }).sendMessage(request);
    showLoadingDialog();
  }

  /**
   * Rebuilds the head pictures from both stored profiles. In each profile, the first picture with
   * a non-empty logo_url becomes that profile's head picture. Later pictures go into
   * headPicInfoList unless an equal one (same id and URL) is already there. The now profile is
   * scanned first, so now [A,B] and qq [C,B] give heads A and C and the list [B].
   */
  public void updateHeadPicInfos()
  {
      SyncUserInfo.UserInfo nowInfo = getNowUserInfo();
      SyncUserInfo.UserInfo qqInfo = getQqUserInfo();
      ArrayList<HeadPicInfo> pics = new ArrayList<SyncQQUserInfoMgr.HeadPicInfo>();

      // The first picture of each profile is its current head picture, the rest go into the list.
      if (nowInfo != null) {
          List<SyncUserInfo.PhotoAlbums> albums = nowInfo.head_album.get();
          if (albums != null) {
              Iterator<SyncUserInfo.PhotoAlbums> albumIterator = albums.iterator();
              // firstIn spans all albums of a profile, so only one head picture is taken even when
              // the profile has several albums.
              int firstIn = 0;
              while (albumIterator.hasNext()) {
                  for (SyncUserInfo.PictrueStuct struct : albumIterator.next().photo_albums
                          .get()) {
                      String url = struct.logo_url.get();
                      int id = struct.head_id.get();
                      if (TextUtils.isEmpty(url))
                          continue;

                      HeadPicInfo headPicInfo = new HeadPicInfo(url, id, struct);
                      if (firstIn == 0) {
                          firstIn++;
                          nowHeadPicInfo = headPicInfo;
                          LogUtil.i("SyncPicData", "mNowHeadPicInfo:" + headPicInfo.toString());
                      } else if (!pics.contains(headPicInfo)) {
                          pics.add(headPicInfo);
                          LogUtil.i("SyncPicData",
                                  "add now pic:" + headPicInfo.toString());
                      }
                  }
              }
          }
      }

      if (qqInfo != null) {
          List<SyncUserInfo.PhotoAlbums> albums = qqInfo.head_album.get();
          if (albums != null) {
              Iterator<SyncUserInfo.PhotoAlbums> albumIterator = albums.iterator();
              int firstIn = 0;
              while (albumIterator.hasNext()) {
                  for (SyncUserInfo.PictrueStuct struct : albumIterator.next().photo_albums
                          .get()) {
                      String url = struct.logo_url.get();
                      int id = struct.head_id.get();
                      if (TextUtils.isEmpty(url))
                          continue;

                      HeadPicInfo headPicInfo = new HeadPicInfo(url, id, struct);
                      if (firstIn == 0) {
                          firstIn++;
                          qqHeadPicInfo = headPicInfo;
                          LogUtil.i("SyncPicData", "mQQHeardPicInfo:" + headPicInfo.toString());
                      } else if (!pics.contains(headPicInfo)) {
                          pics.add(headPicInfo);
                          LogUtil.i("SyncPicData",
                                  "add qq pic:" + headPicInfo.toString());
                      }
                  }
              }
          }
      }
      // Both lists are replaced, so the selection is cleared whenever pictures are rebuilt. A
      // profile with no non-empty URL leaves its head field unchanged, which after queryNeedSync
      // means null.
      headPicInfoList = pics;
      selectHeadPicList = new ArrayList<>();
  }

  /**
   * Pairs one picture struct with its id and URL so pictures can be compared and logged.
   */
  public static class HeadPicInfo
  {
    public int id;
    SyncUserInfo.PictrueStuct pictureStruct;
    public String url;

    public HeadPicInfo(String url, int id, SyncUserInfo.PictrueStuct pictureStruct)
    {
      this.url = url;
      this.id = id;
      this.pictureStruct = pictureStruct;
    }

    /**
     * Two pictures are equal when their ids match and this URL is non-null and equal to the
     * other's. pics.contains relies on this to remove duplicates in updateHeadPicInfos.
     */
    @Override
    public boolean equals(Object other)
    {
      boolean equal = false;
      if ((other instanceof HeadPicInfo))
      {
        HeadPicInfo otherInfo = (HeadPicInfo)other;
        if ((this.id == otherInfo.id) && (this.url != null) && (this.url.equals(otherInfo.url)))
          equal = true;
      }
      return equal;
    }

    public SyncUserInfo.PictrueStuct getPictureStruct() {
      return pictureStruct;
    }

    @Override
    public String toString()
    {
      return "[id=" + this.id + ", url=" + this.url + "]";
    }
  }
}
