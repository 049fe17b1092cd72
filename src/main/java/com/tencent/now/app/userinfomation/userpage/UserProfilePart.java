/*
 * Renders a profile header panel with the user's avatar (with a VIP medal overlay when
 * applicable), nickname, numeric id or VIP id, and follow and fan counts. The panel is filled from
 * three sources: the in-memory current User, the personal data held by PersonalDataManager, and
 * values cached in StorageCenter. setUin fills the views, writes the cache, subscribes to
 * user-info and self-avatar events, and asks the "user_service" protocol to fetch fresh info; the
 * two subscribers then patch the views as events arrive. setActivity must come first, because
 * every click path starts activities from it. release stops event handling.
 */
package com.tencent.now.app.userinfomation.userpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.LinearGradient;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.common.event.SelfHeadChangeEvent;
import com.tencent.hy.common.service.ProtocolContext;
import com.tencent.hy.common.utils.UrlConfig;
import com.tencent.hy.kernel.account.Account;
import com.tencent.hy.kernel.account.BatchQueryUserInfoEvent;
import com.tencent.hy.kernel.account.SimpleUserProfile;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.misc.utils.DINTypefaceHelper;
import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.common.widget.avatar.ColorfulAvatarView;
import com.tencent.now.app.misc.GradientUtils;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.userinfomation.activity.RelationshipListActivity;
import com.tencent.now.app.videoroom.logic.PersonalDataManager;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.room.R;

/**
 * 用户信息
 */
public class UserProfilePart extends LinearLayout implements View.OnClickListener {
  /**
   * Set by release; both subscribers check it so that events arriving later leave the views alone.
   */
  boolean released = false;
  View containerView;
  ColorfulAvatarView avatarView;
  TextView nickNameView;
  TextView userIdView;
  TextView vipExplicitIdView;
  /**
   * -1 means no VIP id is known. Once this holds another value, the id row shows the VIP id
   * instead of the plain explicit uid.
   */
  long vipExplicitId = -1;
  TextView followView;
  TextView fansView;

  Activity activity;

  String avatarUrl;

  /**
   * 0 means no user. setUin then skips all view filling, subscription and fetching, and the
   * container stays unclickable.
   */
  long userUin;

  boolean profileRequestPending;

  /**
   * Passed to every fetchUserInfos call, so setRoomId only affects fetches issued after it.
   */
  long roomId;

  public UserProfilePart(Context context) {
    super(context);
    initViews(context);
  }

  public UserProfilePart(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  public UserProfilePart(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initViews(context);
  }

  /**
   * The avatar URL is chosen in order of priority. A non-empty head URL wins over one built from
   * the head key at size 80, and a logo URL in the personal data overrides both. A nonzero
   * vip_user adds a medal overlay; for example, vipId 3 gives the medal_pic domain plus
   * "bigger_3.png". An OutOfMemoryError while loading is caught and logged, and the previous image
   * stays.
   */
  private void refreshAvatar() {
    LogUtil.i("UserProfilePart", "refresh avatar");
    User mSelfUser = UserManager.getInstance().getCurrentUser();
    if (mSelfUser != null && avatarView != null) {
      String headKey = mSelfUser.getHeadKey();
      String headUrl = mSelfUser.getHeadUrl();
      LogUtil.i("UserProfilePart", "avatar key:" + headKey + " avatar url:" + headUrl);
      if (!TextUtils.isEmpty(headUrl)) {
        avatarUrl = headUrl;
      } else {
        avatarUrl = UrlConfig.getHeadUrl(headKey, 80);
      }
      int vipId = -1;
      boolean isVip = false;
      // This is null while the personal data has not been loaded, and the URL from the User is
      // then used as is.
      NewUserCenterInfo.GetPersonalInfoRsp rsp = PersonalDataManager.getInstance().getMineData();
      if (rsp != null) {
        if (rsp.user_basic_info.user_logo_url.has()) {
          avatarUrl = rsp.user_basic_info.user_logo_url.get().toStringUtf8();
        }
        vipId = rsp.user_basic_info.vip_user.get();
        if (vipId != 0) {
          isVip = true;
        }
      }
      try {
        if (isVip) {
          String vip =
              AppRuntime.getDomain("medal_pic") + "bigger_" + vipId + ".png";
          LogUtil.i("UserProfilePart", "setDataInLayout: vipUrl = " + vip);
          avatarView.setData(avatarUrl, vip);
        } else {
          avatarView.setData(avatarUrl);
        }
      } catch (OutOfMemoryError e) {
        LogUtil.e("UserProfilePart", "oome in update avatar");
        System.gc();
      }
    }
  }

  /**
   * The nickname always comes from the current User. The id row shows the VIP id when one is
   * known; otherwise it shows the explicit uid, and an explicit uid of 0 hides the row.
   */
  private void refreshUserInfo() {
    User mSelfUser = UserManager.getInstance().getCurrentUser();
    if (mSelfUser != null && nickNameView != null && userIdView != null) {
      nickNameView.setText(mSelfUser.getName());
      if (vipExplicitId != -1) {
        showVipExplicitId();
      } else {
        long account = mSelfUser.getExplicitUid();
        if (account == 0) {
          userIdView.setVisibility(GONE);
        } else {
          userIdView.setText(getContext().getString(R.string.info_id, account));
          userIdView.setVisibility(VISIBLE);
        }
      }
    }
  }

  /**
   * Returns this so it can be chained with setUin.
   */
  public UserProfilePart setActivity(Activity activity) {
    this.activity = activity;
    return this;
  }

  private void initViews(Context context) {
    // Views are looked up through two different resource classes, so their ids must exist in the
    // layout inflated here.
    LayoutInflater.from(context).inflate(com.tencent.nowod.R.layout.layout_live_user_profile, this);
    containerView = findViewById(com.tencent.av.R.id.container);
    avatarView = (ColorfulAvatarView) findViewById(com.tencent.nowod.R.id.cav_avatar);
    nickNameView = (TextView) findViewById(com.tencent.av.R.id.nick_name);
    userIdView = (TextView) findViewById(com.tencent.nowod.R.id.user_id);
    vipExplicitIdView = findViewById(com.tencent.nowod.R.id.user_vip_explicit_id);
    followView = findViewById(com.tencent.nowod.R.id.follow);
    // Without a network only a toast is shown. Otherwise the relationship list opens with type 1
    // for follows, and the report's obj1 is 1 when the list belongs to someone other than the
    // logged-in user.
    followView.setOnClickListener((v) -> {
      if (!NetworkUtil.isNetworkAvailable()) {
        UIUtil.showToast(activity.getString(com.tencent.av.R.string.network_failed), false, 0);
      } else {
        activity.startActivity(new Intent(activity, RelationshipListActivity.class)
            .putExtra("uin", userUin)
            .putExtra("type", 1));
        new ReportTask()
            .setModule("follow_list").setAction("click")
            .put("obj1", userUin != Account.getCurrentUid() ? 1 : 0)
            .send();
      }
    });
    fansView = findViewById(com.tencent.nowod.R.id.fans);
    // Same flow as the follow handler, but with type 2 for the fans list and the fans_list report
    // module.
    fansView.setOnClickListener((v) -> {
      if (!NetworkUtil.isNetworkAvailable()) {
        UIUtil.showToast(activity.getString(com.tencent.av.R.string.network_failed), false, 0);
      } else {
        activity.startActivity(new Intent(activity, RelationshipListActivity.class)
            .putExtra("uin", userUin)
            .putExtra("type", 2));
        new ReportTask()
            .setModule("fans_list")
            .setAction("click")
            .put("obj1", userUin != Account.getCurrentUid() ? 1 : 0)
            .send();
      }
    });
  }

  /**
   * Builds "num 关注" with two styles. The number part gets the DIN typeface at 20dp; the rest,
   * including the space, gets 14dp in grey 0xff777777. For example, "12" gives number spans over
   * [0,2) and label spans over [2,5). num must be non-null, because its length places the spans.
   */
  public void setFollowNum(String num) {
    String text = num + " 关注";
    SpannableString spannableString = new SpannableString(text);
    spannableString.setSpan(
        new DINTypefaceHelper.CustomTypefaceSpan("default-din", DINTypefaceHelper.sDINTypeface),
        0, num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(
        new AbsoluteSizeSpan(AppUtils.ui.dp2px(20.0F)),
        0, num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(
        new AbsoluteSizeSpan(AppUtils.ui.dp2px(14.0F)),
        num.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(
        new ForegroundColorSpan(0xff777777),
        num.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    followView.setText(spannableString);
  }

  /**
   * Same styling as setFollowNum, with the label " 粉丝".
   */
  public void setFansNum(String num) {
    String text = num + " 粉丝";
    SpannableString spannableString = new SpannableString(text);
    spannableString.setSpan(
        new DINTypefaceHelper.CustomTypefaceSpan("default-din", DINTypefaceHelper.sDINTypeface),
        0, num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(
        new AbsoluteSizeSpan(AppUtils.ui.dp2px(20.0F)),
        0, num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(
        new AbsoluteSizeSpan(AppUtils.ui.dp2px(14.0F)),
        num.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(
        new ForegroundColorSpan(0xff777777),
        num.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    fansView.setText(spannableString);
  }

  public void setRoomId(long rid) {
    roomId = rid;
  }

  /**
   * If uin is 0 and nobody is logged in, the last cached profile is copied into the current User,
   * and userUin becomes the cached id. vipExplicitId also comes from the cache, defaulting to -1.
   * This only works if an earlier setUin with a real user wrote those keys.
   */
  public UserProfilePart setUin(long uin) {
    userUin = uin;
    if (userUin == 0 && !AppRuntime.getLoginManager().isLoggedIn()) {
      User mSelfUser = UserManager.getInstance().getCurrentUser();
      mSelfUser.setUin(StorageCenter.getLong("cache_user_id", 0L));
      mSelfUser.setName(StorageCenter.getString("cache_user_nickname", ""));
      mSelfUser.setHeadUrl(StorageCenter.getString("cache_user_headlogo", ""));
      mSelfUser.setHeadKey(StorageCenter.getString("cache_user_headkey", ""));
      UserManager.getInstance().getCurrentUser().setExplicitUid(
          StorageCenter.getLong("cache_user_extid", 0L));
      userUin = mSelfUser.getUin();
      vipExplicitId = StorageCenter.getLong("cache_user_vip_extid", -1L);
    }

    // Still 0 here means nothing was cached either, so the panel is left empty and unclickable.
    if (userUin != 0) {
      containerView.setBackgroundResource(R.drawable.selector_common_list_item_bkg);
      containerView.setOnClickListener(this);

      User user = UserManager.getInstance().getCurrentUser();
      if (user != null) {
        nickNameView.setText(user.getName());
        userIdView.setText(
            getContext().getString(R.string.info_id, UserManager.getInstance().getCurrentUser().getExplicitUid()));
        String headUrl;
        if (!TextUtils.isEmpty(user.getHeadUrl())) {
          headUrl = user.getHeadUrl();
        } else {
          headUrl = UrlConfig.getHeadUrl(user.getHeadKey(),80);
        }
        LogUtil.i("UserProfilePart", "setUin: head url " + headUrl);
        //根据最新的数据更新等级信息
        NewUserCenterInfo.GetPersonalInfoRsp rsp = PersonalDataManager.getInstance().getMineData();
        if (rsp != null) {
          if (rsp.user_basic_info.user_logo_url.has()) {
            avatarUrl = rsp.user_basic_info.user_logo_url.get().toStringUtf8();
            try {
              // This overload takes the User's VIP info plus the "bigger_" prefix, unlike the
              // medal URL that refreshAvatar builds by hand.
              avatarView.setData(avatarUrl, user.getVipInfo(), "bigger_");
            } catch (OutOfMemoryError e) {
              LogUtil.e("UserProfilePart", "oome in createView");
              System.gc();
            }
          }
          if (rsp.user_basic_info.vip_explicit_id.has()) {
            vipExplicitId = rsp.user_basic_info.vip_explicit_id.get();
            LogUtil.i("UserProfilePart", "同步获取：vip_explicit_id: %d", vipExplicitId);
            showVipExplicitId();
          }
        } else {
          LogUtil.i("UserProfilePart", "setUin: rsp is null,request for update vip_explicit_id");
          PersonalDataManager.getInstance().requestData(
              1, 3, userUin,
              1,
              (isSucc, rsp1) -> {
                if (isSucc && rsp1 != null) {
                  if (rsp1.user_basic_info.vip_explicit_id.has()) {
                    vipExplicitId = rsp1.user_basic_info.vip_explicit_id.get();
                    LogUtil.i("UserProfilePart", "异步获取：vip_explicit_id: %d", vipExplicitId);
                    showVipExplicitId();
                  }
                } else {
                  LogUtil.e("UserProfilePart", "setUin: update vip_explicit_id fail!");
                }
              });
        }

        // These keys are exactly the ones the not-logged-in branch above restores. The cache
        // therefore always reflects the last user shown with a nonzero uin.
        StorageCenter.putLong("cache_user_id", userUin);
        StorageCenter.putLong("cache_user_extid", UserManager.getInstance().getCurrentUser().getExplicitUid());
        StorageCenter.putLong("cache_user_vip_extid", vipExplicitId);
        StorageCenter.putString("cache_user_nickname", user.getName());
        StorageCenter.putString("cache_user_headlogo", user.getHeadUrl());
        StorageCenter.putString("cache_user_headkey", user.getHeadKey());
      }

      // Subscribing happens before the fetch, so the BatchQueryUserInfoEvent it produces can reach
      // this view. Only setUin subscribes; release is the matching unsubscribe.
      NotificationCenter.getInstance().subscribe(BatchQueryUserInfoEvent.class, batchQueryUserInfoSubscriber);
      NotificationCenter.getInstance().subscribe(SelfHeadChangeEvent.class, selfHeadChangeSubscriber);
      final SimpleUserProfile profileService =
          (SimpleUserProfile) ProtocolContext.getInstance().get("user_service");

      if (profileService != null) {
        LogUtil.i("UserProfilePart", "fetch avatar and profile");
        profileRequestPending = false;
        // Requests info for the single uin in userUin, scoped to roomId.
        profileService.fetchUserInfos(2, roomId, 0,
            1, new long[] { userUin });
      } else {
        LogUtil.w("UserProfilePart", "none userProfile service instance, QueryLoginUserInfo failed");
      }
    }

    return this;
  }

  /**
   * 设置vipExplicitId
   */
  void showVipExplicitId() {
    if (vipExplicitIdView.getVisibility() == VISIBLE) {
      LogUtil.w("UserProfilePart", "setVipExplicitIdLogic: already set,don't call twice!");
      return;
    }
    userIdView.setText(getContext().getString(R.string.info_explicit_id));
    vipExplicitIdView.setVisibility(View.VISIBLE);
    vipExplicitIdView.setText(String.valueOf(vipExplicitId));
    LinearGradient shader = GradientUtils.createDefaultGradient(
        vipExplicitIdView.getPaint().getTextSize());
    vipExplicitIdView.getPaint().setShader(shader);
    vipExplicitIdView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
        com.tencent.nowod.R.drawable.ic_vip_explicit_id, 0);
    vipExplicitIdView.setCompoundDrawablePadding(AppUtils.ui.dp2px(4.0F));
  }

  public void release() {
    // With activity cleared, onClick does nothing from now on.
    released = true;
    activity = null;
    NotificationCenter.getInstance().unsubscribe(BatchQueryUserInfoEvent.class, batchQueryUserInfoSubscriber);
    NotificationCenter.getInstance().unsubscribe(SelfHeadChangeEvent.class, selfHeadChangeSubscriber);
  }

  @Override
  public void onClick(View v) {
    if (activity != null) {
      Intent intent;
      long uin = Account.getCurrentUid();
      if (uin == userUin) {
        intent = new Intent(activity, MineCenterActivity.class);
      } else {
        intent = new Intent(activity, ClientCenterActivity.class);
      }
      intent.putExtra("uin", userUin);
      activity.startActivityForResult(intent, 1);

      new ReportTask().setModule("edit").setAction("click").send();
    }
  }

  public String getNickName() {
    // Returns what the view currently shows, which may be the cached name until a fetch reply
    // updates it.
    return nickNameView == null ? "" : nickNameView.getText().toString();
  }

  public long getGroupId() {
    return 0L;
  }

  /**
   * Handles fetch replies. Only the first user whose uin matches userUin is used, then the loop
   * stops. queryType 1 or 2 updates the name and id, and 0 or 2 updates the avatar, so type 2 does
   * both.
   */
  private Subscriber<BatchQueryUserInfoEvent> batchQueryUserInfoSubscriber =
      new Subscriber<BatchQueryUserInfoEvent>() {
        @Override
        public void onEvent(BatchQueryUserInfoEvent batchQueryUserInfoEvent) {
          if (released) {
            return;
          }
          if (userUin == 0) {
            return;
          }
          for (User user : batchQueryUserInfoEvent.users) {
            if (user.getUin() == userUin) {
              LogUtil.i("UserProfilePart", "receive profile uin match");
              if ((batchQueryUserInfoEvent.queryType == 2
                  || batchQueryUserInfoEvent.queryType == 1)) {
                nickNameView.setText(user.getName());
                if (vipExplicitId != -1) {
                  showVipExplicitId();
                } else {
                  // An explicit uid of 0 hides the row. Otherwise it is written back to the
                  // current User, so later refreshUserInfo calls and the cache in setUin show it.
                  long extId = user.getExplicitUid();
                  if (extId == 0) {
                    userIdView.setVisibility(GONE);
                  } else {
                    User mSelfUser = UserManager.getInstance().getCurrentUser();
                    if (mSelfUser != null) {
                      if (0 == mSelfUser.getExplicitUid()) {
                        mSelfUser.setExplicitUid(extId);
                      }
                    }
                    userIdView.setText(getContext().getString(R.string.info_id, extId));
                    userIdView.setVisibility(VISIBLE);
                    UserManager.getInstance().getCurrentUser().setExplicitUid(extId);
                  }
                }
              }
              if (batchQueryUserInfoEvent.queryType == 2
                  || batchQueryUserInfoEvent.queryType == 0) {
                // Same priority as refreshAvatar, but the key-based fallback is built at size 640:
                // the User's head URL overrides it, and the personal-data logo overrides that.
                String headUrl = UrlConfig.getHeadUrl(user.getHeadKey(),640);
                if (!TextUtils.isEmpty(user.getHeadUrl())) {
                  headUrl = user.getHeadUrl();
                }
                //根据最新的数据更新等级信息
                int vipId = -1;
                boolean isVip = false;
                NewUserCenterInfo.GetPersonalInfoRsp rsp =
                    PersonalDataManager.getInstance().getMineData();
                if (rsp != null) {
                  if (rsp.user_basic_info.user_logo_url.has()) {
                    headUrl = rsp.user_basic_info.user_logo_url.get().toStringUtf8();
                  }
                  vipId = rsp.user_basic_info.vip_user.get();
                  if (vipId != 0) {
                    isVip = true;
                  }
                }

                // The image is reloaded only when the chosen URL differs from the one last
                // applied, so repeated replies with the same avatar do not reload it.
                if (!headUrl.equals(avatarUrl)) {
                  avatarUrl = headUrl;
                  try {
                    if (isVip) {
                      String vip =
                          AppRuntime.getDomain("medal_pic") + "bigger_" + vipId + ".png";
                      LogUtil.i("UserProfilePart", "setDataInLayout: vipUrl = " + vip);
                      avatarView.setData(avatarUrl, vip);
                    } else {
                      avatarView.setData(avatarUrl);
                    }
                  } catch (OutOfMemoryError e) {
                    LogUtil.e("UserProfilePart", "oome in update avatar");
                    System.gc();
                  }
                }
              }
              break;
            }
          }
        }
      };

  /**
   * Reruns the avatar selection whenever the user's own avatar changes, unless release has run.
   */
  private Subscriber<SelfHeadChangeEvent> selfHeadChangeSubscriber =
      new Subscriber<SelfHeadChangeEvent>() {
        @Override
        public void onEvent(SelfHeadChangeEvent selfHeadChangeEvent) {
          if (!released) {
            refreshAvatar();
          }
        }
      };

  /**
   * Does nothing unless logged in. It redraws from local data first, then fetches fresh info for
   * whatever userUin holds. The replies are handled only if setUin has already subscribed this
   * view.
   */
  public void loadData() {
    if (!AppRuntime.getLoginManager().isLoggedIn()) {
      LogUtil.i("UserProfilePart", "no Logined!");
    } else {
      refreshAvatar();
      refreshUserInfo();
      final SimpleUserProfile profileService =
          (SimpleUserProfile) ProtocolContext.getInstance().get("user_service");

      if (profileService != null) {
        LogUtil.i("UserProfilePart", "fetch avatar and profile");
        profileRequestPending = false;
        profileService.fetchUserInfos(2, roomId, 0,
            1, new long[] { userUin });
      } else {
        LogUtil.w("UserProfilePart", "none userProfile service instance, QueryLoginUserInfo failed");
      }
    }
  }
}
