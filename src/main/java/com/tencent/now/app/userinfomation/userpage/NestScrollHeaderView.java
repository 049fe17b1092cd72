/*
 * Builds the header of a user profile page: it inflates the header layout and shows the avatar,
 * nickname, verification text, VIP badge and follow and fans counts, and it wires the follow,
 * private-message and edit buttons. The constructors run initViews, which inflates the layout and
 * subscribes to follow and unfollow results. A host then calls setParams with the viewed user's
 * uin, which requests the counts and the profile and subscribes to account, profile and
 * avatar-change notifications. The replies come back through NotificationCenter subscribers and a
 * CsTask callback, which update the views through the shared targetUin, followed and destroyed
 * fields; release drops the subscriptions and eventor handlers registered here.
 */
package com.tencent.now.app.userinfomation.userpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qt.qq.anchorfollow.AnchorFollowProtos;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.common.event.OfficialAccountEvent;
import com.tencent.hy.common.event.SelfHeadChangeEvent;
import com.tencent.hy.common.service.ProtocolContext;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.common.utils.UrlConfig;
import com.tencent.hy.kernel.account.Account;
import com.tencent.hy.kernel.account.BatchQueryUserInfoEvent;
import com.tencent.hy.kernel.account.Gender;
import com.tencent.hy.kernel.account.ModifyAccountEvent;
import com.tencent.hy.kernel.account.SimpleUserProfile;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.hy.module.room.AnchorService;
import com.tencent.hy.module.room.AnchorSubscribeEvent;
import com.tencent.hy.module.room.QueryAnchorSubscriberEvent;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.config.NowUserProfileConfig;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.common.widget.avatar.ColorfulAvatarView;
import com.tencent.now.app.misc.LauncherUtil;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.privatemessage.activity.PMChatActivity;
import com.tencent.now.app.privatemessage.logic.PrivateMessageCenter;
import com.tencent.now.app.userinfomation.activity.ModifySelfInfoActivity;
import com.tencent.now.app.userinfomation.activity.RelationshipListActivity;
import com.tencent.now.app.userinfomation.dialog.HeadImageDialog;
import com.tencent.now.app.userinfomation.logic.RelationshipListAdapter;
import com.tencent.now.app.userverify.PhoneCertificationMgr;
import com.tencent.now.app.userverify.PhoneCertificationText;
import com.tencent.now.app.videoroom.logic.PersonalDataManager;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

/**
 * Implements HandlerKeyable so that the view itself can serve as the key for
 * ThreadCenter.postDelayedUITask in anchorSubscribeSubscriber.
 */
public class NestScrollHeaderView extends LinearLayout
    implements ThreadCenter.HandlerKeyable {

  /**
   * Receives the follow and fans counts after parseRelationship decodes them; release sets it to
   * null.
   */
  private HeadViewListener headViewListener;

  private View headerView;
  private ColorfulAvatarView avatarView;
  private TextView nickView;

  private ImageView levelIcon;

  private TextView verifyInfoView;

  /**
   * Clickable count labels: parseRelationship writes their text, and a click opens the follow list
   * or the fans list.
   */
  private TextView followNumView;
  private TextView fansNumView;

  /**
   * Row that holds both count labels; setHeadViewDisplayMode hides it when the HIDE_FANS_FOLLOW
   * bit is set.
   */
  private View fansFollowNumView;

  private TextView followTextView;

  /**
   * Starts INVISIBLE in initViews; only setBtContentViewVisible changes it.
   */
  private View btContentView;

  /**
   * The follow and private-message buttons get touch listeners only in setFansAndPmContentVisible,
   * and the edit button only in setEditViewVisible, so none of them reacts before those calls.
   */
  private View fansPmView;
  private View followView;
  private View pmView;
  private View editView;

  /**
   * Small avatar URL currently shown; refreshAvatar and setAvatarUrl overwrite it. bigAvatarUrl is
   * passed to the full-size dialog, and when it is empty an avatar click does nothing.
   */
  private String avatarUrl;
  private String bigAvatarUrl;
  /**
   * Set by release; selfHeadSubscriber, batchQuerySubscriber and the official-account handler
   * check it so that late events do not touch the views.
   */
  private boolean destroyed = false;
  /**
   * 0 means no target yet: setParams then requests and subscribes nothing, and
   * batchQuerySubscriber ignores every event.
   */
  private long targetUin;
  private long roomId;
  /**
   * Last follow state reported by a query or a subscribe event; toggleFollow reads it to choose
   * between follow and unfollow.
   */
  private boolean followed = false;
  /**
   * When true, the private-message button finishes the host activity instead of opening a chat.
   */
  private boolean finishOnPm;
  /**
   * Host activity, supplied by setFansAndPmContentVisible or setEditViewVisible and used to start
   * other screens; release sets it to null.
   */
  private Activity activity;

  /**
   * Bit flags; the only bit this class tests is NowUserProfileConfig.HIDE_FANS_FOLLOW.
   */
  private long displayMode;

  /**
   * Gets the gender from account changes, profile replies and refreshAvatar, whenever it is
   * non-null.
   */
  public INotifySex sexNotifier;

  private ImageView officialMarkView;

  private IShowNickName nickNameListener;

  private IShowUserAvatar showUserAvatar;
  /**
   * setParams adds the official-account handler to this eventor and release removes it.
   */
  private Eventor officialEventor = new Eventor();

  /**
   * All three constructors call initViews, so inflation and the follow-result subscription happen
   * whether the view is built in code or from XML.
   */
  public NestScrollHeaderView(Context context) {
    super(context);
    initViews(context);
  }

  public NestScrollHeaderView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  public NestScrollHeaderView(Context context, AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews(context);
  }

  public void setHeadViewListener(HeadViewListener listener) {
    headViewListener = listener;
  }

  /**
   * Runs only on resultCode 0; it maps accountType 2 to female and any other value to male before
   * passing the result on. It does not check destroyed, but release unsubscribes it.
   */
  protected Subscriber<ModifyAccountEvent> modifyAccountSubscriber =
      new Subscriber<ModifyAccountEvent>() {
        @Override
        public void onEvent(ModifyAccountEvent event) {
          if (event.resultCode == 0) {
            LogUtil.i("NestScrollHeaderView", "update sex");
            if (sexNotifier != null) {
              sexNotifier.onSexKnow(
                  event.accountType == 2 ? Gender.female
                      : Gender.male);
            }
          }
        }
      };

  /**
   * refreshAvatar reads the logged-in user's data. setParams subscribes this for any non-zero
   * target, not only when the target is the user themself.
   */
  private Subscriber<SelfHeadChangeEvent> selfHeadSubscriber = new Subscriber<SelfHeadChangeEvent>() {
    @Override
    public void onEvent(SelfHeadChangeEvent event) {
      if (!destroyed) {
        refreshAvatar();
      }
    }
  };

  /**
   * Looks through the returned users for targetUin and stops at the first match. The nickname and
   * nickNameListener are updated only for queryType 1 or 2, while the gender is passed on for any
   * query type.
   */
  private Subscriber<BatchQueryUserInfoEvent> batchQuerySubscriber =
      new Subscriber<BatchQueryUserInfoEvent>() {
        @Override
        public void onEvent(BatchQueryUserInfoEvent event) {
          if (destroyed) {
            return;
          }

          if (targetUin == 0) {
            return;
          }

          for (User p : event.users) {
            if (p.getUin() == targetUin) {
              LogUtil.i("NestScrollHeaderView", "receive profile uin match");
              if (event.queryType == 2
                  || event.queryType == 1) {
                nickView.setText(p.getName());
                if (nickNameListener != null) {
                  nickNameListener.notifyNickName(p.getName());
                }
              }

              if (sexNotifier != null) {
                sexNotifier.onSexKnow(p.gender);
              }
              break;
            }
          }
        }
      };

  /**
   * Stored for followAnchor, which sends an extra report carrying extra as res3 when source is 1.
   */
  public void setExtraData(int source, String extra) {
    mFollowSource = source;
    mExtraValue = extra;
  }

  private int mFollowSource = 0;
  private String mExtraValue;

  // ---------- 关注相关 ------------------
  protected Subscriber<QueryAnchorSubscriberEvent> queryFollowSubscriber =
      new Subscriber<QueryAnchorSubscriberEvent>() {
        @Override
        public void onEvent(QueryAnchorSubscriberEvent event) {
          // checkFollowState subscribes this just before its fetch. A successful result for
          // targetUin makes it unsubscribe itself, record isFans and set the button text and icon.
          // A failed result or one for another uin leaves it subscribed until a later match or
          // release.
          LogUtil.i("NestScrollHeaderView",
              "receive follow status, event.result = " + event.resultCode);
          if (event.resultCode == 0) {
            if (targetUin == event.anchorUin) {
              NotificationCenter.getInstance()
                  .unsubscribe(QueryAnchorSubscriberEvent.class, this);
              followed = event.isFans;

              if (event.isFans) {
                followTextView.setText("已关注");
                followTextView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.icon_followed, 0, 0, 0);
              } else {
                followTextView.setText("关注");
                followTextView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_user_center_follow_text, 0, 0, 0);
              }
            }
          }
        }
      };

  /**
   * initViews subscribes this for the life of the view. For every event, whatever its result or
   * uin, a relationship query is posted 500 ms later on the UI thread, keyed by this view, so the
   * counts are fetched again after any follow or unfollow.
   */
  protected Subscriber<AnchorSubscribeEvent> anchorSubscribeSubscriber =
      new Subscriber<AnchorSubscribeEvent>() {
        @Override
        public void onEvent(AnchorSubscribeEvent event) {
          LogUtil.i("NestScrollHeaderView",
              "follow/unFollow event, result = " + event.resultCode);
          ThreadCenter.postDelayedUITask(NestScrollHeaderView.this, new Runnable() {
            @Override
            public void run() {
              queryRelationship(targetUin);
            }
          }, 500);

          // Only a successful result for the current target changes followed and the button; the
          // delayed count query above runs regardless.
          if (event.resultCode == 0) {
            if (targetUin == event.anchorUin) {
              followed = event.subscribed;

              if (event.subscribed) {
                followTextView.setText("已关注");
                followTextView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.icon_followed, 0, 0, 0);
              } else {
                followTextView.setText("关注");
                followTextView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_user_center_follow_text, 0, 0, 0);
              }
            }
          }
        }
      };


  /**
   * Fetches the counts for targetUin again when a fan is deleted in the relationship list; release
   * removes the handler with removeAll.
   */
  protected Eventor relationEventor = new Eventor()
      .addOnEvent(new OnEvent() {
        @Override
        public void onRecv(Object ev) {
          onRecvEvent((RelationshipListAdapter.DeleteFansEvent) ev);
        }

        public void onRecvEvent(RelationshipListAdapter.DeleteFansEvent event) {
          queryRelationship(targetUin);
        }
      });

  /**
   * The touch listener returns true, so it consumes every event: press dims the button to half
   * alpha, and cancel or release restores it. Release then opens the profile editor, provided the
   * network is available.
   */
  private void extractedEditView() {
    editView.setOnTouchListener(new OnTouchListener() {

      @Override
      public boolean onTouch(View view, MotionEvent motion) {
        switch (motion.getAction()) {
          case MotionEvent.ACTION_DOWN: {
            view.setAlpha(0.5f);
            break;
          }
          case MotionEvent.ACTION_UP: {
            view.setAlpha(1.0f);
            // Without a network a toast is shown and nothing is launched; the alpha has already
            // been restored above.
            if (!NetworkUtil.isNetworkAvailable()) {
              UIUtil.showToast(
                  avatarView.getContext().getString(com.tencent.av.R.string.network_failed),
                  false, 0);
              break;
            }
            Intent i = new Intent(activity, ModifySelfInfoActivity.class);
            // Request code 1 comes back to the host activity's onActivityResult. activity must be
            // non-null here; setEditViewVisible sets it just before it attaches this listener.
            activity.startActivityForResult(i, 1);
            new ReportTask().setModule("edit").setAction("click").send();
            new ReportTask().setModule("profile").setAction("click_edit").send();
            break;
          }
          case MotionEvent.ACTION_CANCEL: {
            view.setAlpha(1.0f);
            break;
          }
        }
        return true;
      }
    });
  }

  /**
   * 检查被查看者是否是粉丝。
   */
  public void checkFollowState(long targetUin) {
    // The subscription is made before fetchFansNumber so the reply cannot arrive unheard; if the
    // service reports false, the subscriber is removed again. Without an anchor_service nothing is
    // requested and the follow state stays as it was.
    LogUtil.i("NestScrollHeaderView",
        "checkFollowState --- uin = " + targetUin);
    AnchorService service = (AnchorService) ProtocolContext
        .getInstance().get("anchor_service");
    if (service != null) {
      NotificationCenter.getInstance()
          .subscribe(QueryAnchorSubscriberEvent.class,
              queryFollowSubscriber);
      boolean ret = service.fetchFansNumber(targetUin, 0L);
      LogUtil.i("NestScrollHeaderView",
          "checkFollowState --- ret = " + ret);
      if (!ret) {
        NotificationCenter.getInstance().unsubscribe(QueryAnchorSubscriberEvent.class,
            queryFollowSubscriber);
      }
    }
  }

  /**
   * Sends a UserListenCountReq for the uin through CsTask with command 0x218 and sub-command 22,
   * and passes the reply bytes to parseRelationship. No failure callback is set, so after a failed
   * request the labels keep their old text.
   */
  protected void queryRelationship(long targetUin) {
    LogUtil.i("NestScrollHeaderView",
        "queryRelationship, uin=" + targetUin);

    // 发起查询关注数和粉丝数请求
    AnchorFollowProtos.UserListenCountReq req = new AnchorFollowProtos.UserListenCountReq();
    req.uin.set(targetUin);

    new CsTask().setCmd(0x218).setSubCmd(22)
        .setRecvCallback(new OnCsRecv() {
          @Override
          public void onRecv(byte[] buffer) {
            parseRelationship(buffer);
          }
        })
        .sendMessage(req);
  }

  /**
   * When the reply fails to parse, the error is logged and the method returns without calling the
   * listener.
   */
  protected void parseRelationship(byte[] buffer) {
    LogUtil.i("NestScrollHeaderView", "onReceiveRelationship");

    AnchorFollowProtos.UserListenCountRsp rsp = new AnchorFollowProtos.UserListenCountRsp();
    try {
      rsp.mergeFrom(buffer);
    } catch (InvalidProtocolBufferMicroException e) {
      LogUtil.logException(e);
      LogUtil.w("NestScrollHeaderView",
          "parse UserListenCountRsp error");
      return;
    }

    // 展示关注数和粉丝数
    int foCount = 0;
    // Each label changes only when its field is present; a missing field leaves the label as it
    // was and reports 0. Example: follow_count 12 with no fans_count sets the follow label to "关注:
    // " plus formatCountLong(12) plus the separator, leaves the fans label alone and calls
    // onCountsLoaded(12, 0).
    if (rsp.follow_count.has()) {
      foCount = rsp.follow_count.get();
      followNumView.setText(
          "关注: " + BasicUtils
              .formatCountLong(foCount) + "  |  ");
    }

    int fansCount = 0;
    if (rsp.fans_count.has()) {
      fansCount = rsp.fans_count.get();
      fansNumView.setText(
          "粉丝: " + BasicUtils.formatCountLong(
              fansCount));

    }

    if (headViewListener != null) {
      headViewListener.onCountsLoaded(foCount, fansCount);
    }
  }

  /**
   * Passes 2 outside the test environment and 0 inside it, and reports only in the test
   * environment. The result comes back through anchorSubscribeSubscriber, which updates followed
   * and the button.
   */
  private void unfollowAnchor() {
    LogUtil.i("NestScrollHeaderView", "unfollow");

    AnchorService service = (AnchorService) ProtocolContext
        .getInstance().get("anchor_service");
    if (service != null) {
      boolean isTest = BasicUtils.isTestEnvironment();
      service.unsubscribeAnchor(targetUin, !isTest ? 2 : 0, null);
      if (BasicUtils.isTestEnvironment()) {
        new ReportTask().setModule(BasicUtils.getRoomChannelName())
            .setAction("unfollow_click")
            .put("anchor", targetUin)
            .put("source", 2).send();
      }
    }
  }

  /**
   * Same argument choice as unfollowAnchor; when setExtraData set source 1, it also sends a
   * follow-list report with the stored extra value.
   */
  private void followAnchor() {
    LogUtil.i("NestScrollHeaderView", "follow");
    AnchorService service = (AnchorService) ProtocolContext
        .getInstance().get("anchor_service");
    if (service != null) {
      boolean isTest = BasicUtils.isTestEnvironment();
      service.subscribeAnchor(targetUin, !isTest ? 2 : 0, null);
      if (isTest) {
        new ReportTask().setModule(BasicUtils.getRoomChannelName())
            .setAction("click_sub").put("anchor", targetUin)
            .put("source", LauncherUtil.startSource).send();
      }
      if (mFollowSource == 1) {
        new ReportTask().setAction("sub_tab").setModule("follow_fans")
            .put("res3", mExtraValue)
            .put("anchor", targetUin).send();
      }
    }
  }

  /**
   * nickNameListener gets the nickname whenever batchQuerySubscriber matches the target with
   * queryType 1 or 2.
   */
  public void setShowNickNameListener(IShowNickName listener) {
    nickNameListener = listener;
  }

  public void setShowUserAvatar(IShowUserAvatar userAvatar) {
    showUserAvatar = userAvatar;
  }

  /**
   * A null basicInfo hides both the verification text and the badge. A non-zero vip_user shows a
   * badge loaded from the medal_pic domain; for example vip_user 3 gives that domain followed by
   * "bigger_3.png". OutOfMemoryError is caught and logged, and a collection is requested.
   */
  public void updateUserInfo(NewUserCenterInfo.UserBasicInfo basicInfo) {
    boolean showV = false;
    int vipLogo = -1;
    String vip;
    if (basicInfo != null) {
      vipLogo = basicInfo.vip_user.get();
      showV = vipLogo != 0;
      vip = basicInfo.v_verify_info.get().toStringUtf8();
    } else {
      vip = null;
    }
    if (!TextUtils.isEmpty(vip)) {
      verifyInfoView.setVisibility(View.VISIBLE);
      verifyInfoView.setText("NOW认证：" + vip);
    } else {
      verifyInfoView.setVisibility(View.GONE);
    }

    try {
      if (showV) {
        String vipUrl = AppRuntime
            .getDomain("medal_pic") + "bigger_" + vipLogo
            + ".png";
        LogUtil
            .i("NestScrollHeaderView", "setDataInLayout: vipUrl = " + vipUrl);
        ImageLoader.getInstance().displayImage(vipUrl,
            (ImageView) findViewById(R.id.iv_vip_logo_card));
        findViewById(R.id.iv_vip_logo_card)
            .setVisibility(View.VISIBLE);
      } else {
        findViewById(R.id.iv_vip_logo_card)
            .setVisibility(View.GONE);
      }
    } catch (OutOfMemoryError e) {
      LogUtil.e("NestScrollHeaderView", "oom exception in createView");
      System.gc();
    }
  }

  public void fetchProfile(boolean fetchAvatar) {
    // Shows the logged-in user's avatar when the target is that user, then asks for the target's
    // profile within roomId. The reply goes to batchQuerySubscriber, so setParams must have
    // registered it already.
    if (Account.getCurrentUid() == targetUin) {
      refreshAvatar();
    }

    SimpleUserProfile userProfile = (SimpleUserProfile) ProtocolContext
        .getInstance().get("user_service");
    if (userProfile != null) {
      LogUtil.i("NestScrollHeaderView", "fetch avatar and profile");
      // 获取基本信息
      userProfile.fetchUserInfos(2, roomId, 0, 1,
          new long[]{targetUin});
    } else {
      LogUtil.w("NestScrollHeaderView",
          "none userProfile service instance, QueryLoginUserInfo failed");
    }
  }

  /**
   * With HIDE_FANS_FOLLOW set, the counts row is hidden and the header's top margin becomes 44 dp.
   * Clearing the bit later does not bring the row back. setFansAndPmContentVisible reads
   * displayMode, so the mode must be set before that call to take effect there.
   */
  public void setHeadViewDisplayMode(long mode) {
    displayMode = mode;
    if ((displayMode & NowUserProfileConfig.HIDE_FANS_FOLLOW) != 0) {
      fansFollowNumView.setVisibility(View.GONE);
      LayoutParams layoutParams = (LayoutParams) headerView
          .getLayoutParams();
      layoutParams.topMargin = DeviceManager.dip2px(headerView.getContext(),
          44.0f);
      headerView.setLayoutParams(layoutParams);
    }
  }

  /**
   * Main entry point: it stores the target and computes isSelf before anything else reads it. With
   * a target of 0 it only stores values. Otherwise it requests the counts, shows the user's own
   * avatar when viewing self, subscribes three notifications, adds the official handler and
   * fetches the profile. Each repeated call adds one more official handler.
   */
  public void setParams(long targetUin, INotifySex sex) {
    this.targetUin = targetUin;
    this.sexNotifier = sex;
    isSelf = (this.targetUin == Account.getCurrentUid());

    if (this.targetUin != 0) {
      queryRelationship(this.targetUin);

      if (isSelf) {
        refreshAvatar();
      }

      NotificationCenter.getInstance()
          .subscribe(ModifyAccountEvent.class, modifyAccountSubscriber);
      NotificationCenter.getInstance()
          .subscribe(BatchQueryUserInfoEvent.class, batchQuerySubscriber);
      NotificationCenter.getInstance()
          .subscribe(SelfHeadChangeEvent.class, selfHeadSubscriber);
      // The mark is shown only when the event's account id is the target and its type is 20000; in
      // that case the uin is also registered as a system uin with the private-message data
      // provider. Any other event hides the mark, and exceptions are logged.
      officialEventor.addOnEvent(new OnEvent() {
        @Override
        public void onRecv(Object ev) {
          onRecvEvent((OfficialAccountEvent) ev);
        }

        public void onRecvEvent(OfficialAccountEvent event) {
          if (destroyed || officialMarkView == null) {
            return;
          }
          try {
            if (event.accountId == targetUin
                && event.accountType == 20000) {
              officialMarkView.setVisibility(View.VISIBLE);
              AppRuntime.getComponent(PrivateMessageCenter.class)
                  .getLogicDataProvider().addSystemUin(
                  event.accountId);
            } else {
              officialMarkView.setVisibility(View.GONE);
            }
          } catch (Exception e) {
            LogUtil.w("NestScrollHeaderView",
                "exception occur when set visibility :" + e);
          }
        }
      });

      SimpleUserProfile userProfile = (SimpleUserProfile) ProtocolContext
          .getInstance().get("user_service");
      if (userProfile != null) {
        LogUtil.i("NestScrollHeaderView", "fetch avatar and profile");
        // 获取基本信息
        userProfile.fetchUserInfos(2, roomId, 0, 1,
            new long[]{this.targetUin});
      } else {
        LogUtil.w("NestScrollHeaderView",
            "none userProfile service instance, QueryLoginUserInfo failed");
      }
    }
  }

  /**
   * True when the target is the logged-in user; it stays false until setParams runs, and report
   * values depend on it.
   */
  private boolean isSelf = false;

  /**
   * Does nothing when there is no current user. The avatar URL is chosen in order: the cached
   * personal-data logo URL if present, else the user's head URL, else a URL built from the head
   * key at size 80. The verification text changes only when that cached logo URL is present.
   */
  private void refreshAvatar() {
    LogUtil.i("NestScrollHeaderView",
        "refresh avatar");
    final User user = UserManager.getInstance().getCurrentUser();
    if (user != null) {
      String avatarKey = user.getHeadKey();
      String avatarUrl = user.getHeadUrlSafe();
      boolean isVip = false;
      int vipLogoId = -1;
      String verifyInfo = null;
      if (sexNotifier != null) {
        sexNotifier.onSexKnow(user.gender);
      }
      LogUtil.i("NestScrollHeaderView",
          "avatar key:" + avatarKey + " avatar url:" + avatarUrl);
      if (!TextUtils.isEmpty(avatarUrl)) {
        this.avatarUrl = avatarUrl;
      } else {
        this.avatarUrl = UrlConfig
            .getHeadUrl(avatarKey, 80);
      }
      // Cached personal data for the logged-in user. When it is null, isVip stays false and the
      // badge is hidden.
      NewUserCenterInfo.GetPersonalInfoRsp resp = PersonalDataManager
          .getInstance().getMineData();
      if (resp != null) {
        if (resp.user_basic_info.user_logo_url.has()) {
          this.avatarUrl = resp.user_basic_info.user_logo_url.get()
              .toStringUtf8();
          verifyInfo = resp.user_basic_info.v_verify_info.get()
              .toStringUtf8();
          if (!TextUtils.isEmpty(verifyInfo)) {
            verifyInfoView.setVisibility(View.VISIBLE);
            verifyInfoView.setText("NOW认证：" + verifyInfo);
          } else {
            verifyInfoView.setVisibility(View.GONE);
          }
        }
        vipLogoId = resp.user_basic_info.vip_user.get();
        isVip = vipLogoId != 0;
      }
      try {
        avatarView.setData(this.avatarUrl);
        /**
         * 显示贵族信息
         */
        if (isVip) {
          String vipUrl = AppRuntime
              .getDomain("medal_pic") + "bigger_" + vipLogoId
              + ".png";
          LogUtil
              .i("NestScrollHeaderView", "setDataInLayout: vipUrl = " + vipUrl);
          ImageLoader.getInstance().displayImage(vipUrl,
              (ImageView) findViewById(R.id.iv_vip_logo_card));
          findViewById(R.id.iv_vip_logo_card).setVisibility(View.VISIBLE);
        } else {
          findViewById(R.id.iv_vip_logo_card).setVisibility(View.GONE);
        }
      } catch (OutOfMemoryError e) {
        LogUtil.e("NestScrollHeaderView", "oom exception in createView");
        System.gc();
      }
    }
  }

  /**
   * roomId is passed to fetchUserInfos, so it must be set before setParams for the first profile
   * request to use it.
   */
  public void setRoomId(long roomId) {
    this.roomId = roomId;
  }

  public void setBigAvatarUrl(String mBigAvatarUrl) {
    this.bigAvatarUrl = mBigAvatarUrl;
  }

  /**
   * Sets the URL and loads it right away, catching OutOfMemoryError the same way as the other
   * image loads.
   */
  public void setAvatarUrl(String url) {
    this.avatarUrl = url;
    try {
      avatarView.setData(this.avatarUrl);
    } catch (OutOfMemoryError e) {
      LogUtil.e("NestScrollHeaderView", "oom exception in createView");
      System.gc();
    }
  }

  /**
   * destroyed is set first, so subscriber callbacks that check it return early from now on. The
   * subscriber added in initViews is removed here too, so release is needed even if setParams was
   * never called.
   */
  public void release() {
    headViewListener = null;
    destroyed = true;
    activity = null;
    NotificationCenter.getInstance().unsubscribe(ModifyAccountEvent.class,
        modifyAccountSubscriber);
    NotificationCenter.getInstance()
        .unsubscribe(BatchQueryUserInfoEvent.class, batchQuerySubscriber);
    NotificationCenter.getInstance()
        .unsubscribe(SelfHeadChangeEvent.class, selfHeadSubscriber);
    NotificationCenter.getInstance().unsubscribe(AnchorSubscribeEvent.class,
        anchorSubscribeSubscriber);
    NotificationCenter.getInstance().unsubscribe(
        QueryAnchorSubscriberEvent.class,
        queryFollowSubscriber);
    officialEventor.removeAll();
    relationEventor.removeAll();
  }

  /**
   * The layout is inflated into this view. The AnchorSubscribeEvent subscription begins here, at
   * construction, not in setParams.
   */
  private void initViews(Context context) {
    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.layout_nest_scroll_header, this);

    NotificationCenter.getInstance()
        .subscribe(AnchorSubscribeEvent.class, anchorSubscribeSubscriber);

    headerView = findViewById(R.id.nest_scroll_header_view);
    officialMarkView = ((ImageView) findViewById(R.id.official_mark));

    avatarView = (ColorfulAvatarView) findViewById(R.id.nest_scroll_header_photo);
    avatarView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // A click needs a network and a non-empty bigAvatarUrl. The dialog needs the context to be
        // a FragmentActivity, and a failed cast or show is caught and printed.
        if (!NetworkUtil.isNetworkAvailable()) {
          UIUtil.showToast(
              avatarView.getContext().getString(com.tencent.av.R.string.network_failed),
              false, 0);
          return;
        }
        if (TextUtils.isEmpty(bigAvatarUrl)) {
          LogUtil.i("NestScrollHeaderView", "mBigAvatarUrl is empty, cannot do click!");
          return;
        }

        try {
          HeadImageDialog.newInstance(targetUin, bigAvatarUrl)
              .show(((FragmentActivity) getContext()).getSupportFragmentManager(), "head_image_dialog");
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    nickView = (TextView) findViewById(R.id.nest_scroll_header_nick);
    // Caps the nickname at the screen width minus 70 dp.
    nickView.setMaxWidth(DeviceManager.getScreenWidth(context) - DeviceManager.dip2px(70.0f));
    levelIcon = (ImageView) findViewById(R.id.my_level_icon_right);

    fansFollowNumView = findViewById(R.id.nest_scroll_header_fans_follow_num);
    fansNumView = (TextView) findViewById(R.id.nest_scroll_header_fans_num);
    fansNumView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        openFansList();
      }
    });
    followNumView = (TextView) findViewById(
        R.id.nest_scroll_header_follow_num);
    followNumView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        openFollowList();
      }
    });

    btContentView = findViewById(R.id.nest_scroll_header_bt_content);
    btContentView.setVisibility(View.INVISIBLE);

    // 粉丝消息、关注、私信
    fansPmView = findViewById(R.id.nest_scroll_header_fans_pm);
    followView = findViewById(R.id.nest_scroll_header_follow);
    followTextView = (TextView) findViewById(R.id.nest_scroll_header_follow_text);
    pmView = findViewById(R.id.nest_scroll_header_pm);

    // 编辑
    editView = findViewById(R.id.nest_scroll_header_edit);

    verifyInfoView = (TextView) findViewById(R.id.nest_scroll_header_v_verify_info);
  }

  // 跳转到关注列表
  void openFollowList() {
    // Guests are sent to the login page. Otherwise a network is required, and the stored activity
    // is replaced by the top alive activity when it is null or finishing. The list opens with type
    // 1, and the report sends obj1 0 when viewing self and 1 otherwise.
    if (AppRuntime.getLoginManager().isGuest()) {
      AppRuntime.getNowHandler().dispatch(
          Uri.parse("tnow://openpage/login"), null);
      return;
    }
    if (!NetworkUtil.isNetworkAvailable()) {
      UIUtil.showToast(
          followNumView.getContext().getString(com.tencent.av.R.string.network_failed),
          false, 0);
      return;
    }

    Activity myActivity = activity;
    if (myActivity == null || myActivity.isFinishing()) {
      if (AppRuntime.getActivityMgr().getTopAliveActivity() != null) {
        myActivity = AppRuntime.getActivityMgr().getTopAliveActivity();
      } else {
        return;
      }
    }

    Intent intent = new Intent(myActivity, RelationshipListActivity.class)
        .putExtra("uin", targetUin).putExtra("type", 1);
    myActivity.startActivity(intent);
    new ReportTask().setModule("follow_list")
        .setAction("click").put("obj1", isSelf ? 0 : 1).send();
  }

  // 跳转到粉丝列表
  void openFansList() {
    // Same flow as openFollowList with type 2, except that the top alive activity is used only
    // when the stored activity is null, not when it is finishing.
    if (AppRuntime.getLoginManager().isGuest()) {
      AppRuntime.getNowHandler().dispatch(
          Uri.parse("tnow://openpage/login"), null);
      return;
    }

    if (!NetworkUtil.isNetworkAvailable()) {
      UIUtil.showToast(
          fansNumView.getContext().getString(com.tencent.av.R.string.network_failed),
          false, 0);
      return;
    }

    Activity myActivity = activity;
    if (myActivity == null) {
      myActivity = AppRuntime.getActivityMgr().getTopAliveActivity();
    }

    if (myActivity != null) {
      Intent intent = new Intent(myActivity, RelationshipListActivity.class)
          .putExtra("uin", targetUin).putExtra("type", 2);
      myActivity.startActivity(intent);
      new ReportTask().setModule("fans_list")
          .setAction("click").put("obj1", !isSelf ? 1 : 0).send();
    }
  }

  /**
   * Takes a View visibility constant such as View.VISIBLE or View.GONE.
   */
  public void setBtContentViewVisible(int visible) {
    btContentView.setVisibility(visible);
  }

  public void setFansAndPmContentVisible(int visible,
      Activity activity, boolean finishOnPm) {
    // When HIDE_FANS_FOLLOW is set this does nothing at all, so activity and finishOnPm are not
    // stored and the buttons get no listeners. Both listeners use the same press, cancel and
    // release alpha scheme as the edit button and act on release.
    if ((displayMode & NowUserProfileConfig.HIDE_FANS_FOLLOW) == 0) {
      fansPmView.setVisibility(visible);
      this.activity = activity;
      this.finishOnPm = finishOnPm;
      followView.setOnTouchListener(new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motion) {
          switch (motion.getAction()) {
            case MotionEvent.ACTION_DOWN: {
              view.setAlpha(0.5f);
              break;
            }
            case MotionEvent.ACTION_UP: {
              view.setAlpha(1.0f);
              toggleFollow();
              break;
            }
            case MotionEvent.ACTION_CANCEL: {
              view.setAlpha(1.0f);
              break;
            }
          }
          return true;
        }
      });
      pmView.setOnTouchListener(new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motion) {
          switch (motion.getAction()) {
            case MotionEvent.ACTION_DOWN: {
              view.setAlpha(0.5f);
              break;
            }
            case MotionEvent.ACTION_UP: {
              view.setAlpha(1.0f);
              openPmChat();
              break;
            }
            case MotionEvent.ACTION_CANCEL: {
              view.setAlpha(1.0f);
              break;
            }
          }
          return true;
        }
      });
    }
  }

  // 打开私信聊天界面
  void openPmChat() {
    // Guests are sent to the login page. activity must have been set by
    // setFansAndPmContentVisible. The chat gets friend_id, the nickname text currently shown and
    // come_from 3; the report is sent in both branches.
    if (AppRuntime.getLoginManager().isGuest()) {
      AppRuntime.getNowHandler().dispatch(
          Uri.parse("tnow://openpage/login"), null);
      return;
    }

    if (finishOnPm) {
      this.activity.finish();
    } else {
      Bundle data = new Bundle();
      data.putLong("friend_id", targetUin);
      data.putString("friend_name", nickView.getText().toString());
      data.putInt("come_from", 3);

      Intent intent = new Intent(activity, PMChatActivity.class);
      intent.putExtras(data);
      activity.startActivity(intent);
    }
    new ReportTask().setModule("message").setAction("click").send();
  }

  // 关注或取消关注
  void toggleFollow() {
    // Guests are sent to the login page. An account that phone certification marks as forbidden
    // sees a warning and cannot follow, but it can still unfollow. The button and followed change
    // only later, when anchorSubscribeSubscriber receives the result. Visitor reports are skipped
    // when viewing self.
    if (AppRuntime.getLoginManager().isGuest()) {
      AppRuntime.getNowHandler().dispatch(
          Uri.parse("tnow://openpage/login"), null);
      return;
    }
    if (followed) {
      LogUtil.i("NestScrollHeaderView", "mFollowBt unsubscribe");
      unfollowAnchor();
    } else {
      LogUtil.i("NestScrollHeaderView", "mFollowBt subscribe");
      if (RuntimeCenter.getComponent(PhoneCertificationMgr.class).isForbidden()) {
        RuntimeCenter.getComponent(PhoneCertificationMgr.class)
            .showAlertWarning(
                getContext(),
                PhoneCertificationText.followAlertWarning,
                2);
        return;
      }
      followAnchor();
    }
    if (!isSelf) {
      new ReportTask().setModule("myprofile_tab")
          .setAction("visitor_click").put("obj1", 5).send();
    }
  }

  /**
   * Each call stores the activity and attaches a new touch listener, which replaces the previous
   * one.
   */
  public void setEditViewVisible(int visible, Activity activity) {
    editView.setVisibility(visible);
    this.activity = activity;
    extractedEditView();
  }

  public void setLevel(String level) {
    // Integer.valueOf throws NumberFormatException for null or non-numeric text. Only levels of 10
    // or more change the icon, which is looked up by drawable name: "12" looks up level_12. A
    // lower level leaves the icon as it was.
    int levelVal = Integer.valueOf(level);
    if (levelVal >= 10) {
      int crownResId = getResources().getIdentifier("level_" + level, "drawable",
          AppConfig.getPackageName());
      levelIcon.setImageResource(crownResId);
    }
  }

  /**
   * Implemented by the host; parseRelationship calls it with the two counts after each decoded
   * reply.
   */
  public static interface HeadViewListener {

    public void onCountsLoaded(int followsCount, int fansCount);
  }
}
