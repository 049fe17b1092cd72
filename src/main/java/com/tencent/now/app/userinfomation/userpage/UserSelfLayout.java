/*
 * Builds the signed-in user's own "me" page: it inflates a settings layout, wires its entries to
 * web pages or in-app routes, and fills their summaries from several sources. At construction,
 * initViews sets each entry's visibility from remote JSON configs, shared preferences and a local
 * file, and subscribes to teenage-mode changes. bind must then supply the shown uid and the host
 * Activity, because onClick and the web launchers read the activity field; refresh reloads profile
 * data, and its listener fills follows, fans, level, income and balance. updateRedPoints maps
 * server red-dot data to entries by tab id and stores it as each view's tag, and the click
 * handlers clear it through UserRedPointMgr. release drops the listener, the activity and several
 * views, so late profile responses and clicks do nothing.
 */
package com.tencent.now.app.userinfomation.userpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torbenex.Outsource;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.csc.ConfigNotExistException;
import com.tencent.facevalue.module.privilege.logic.PrivilegeDataController;
import com.tencent.facevalue.module.privilege.logic.PrivilegeWebMgr;
import com.tencent.hy.common.event.SelfHeadChangeEvent;
import com.tencent.hy.common.plugin.NowPluginProxy;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.common.utils.FileUtils;
import com.tencent.hy.common.utils.SharePreferenceUtil;
import com.tencent.hy.kernel.account.Account;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.ilive_room_collect_svr.iliveRoomCollectSvr;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.AppearancePrivilegeProto;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.credit.UserCreditBizLogic;
import com.tencent.now.app.freeflow.FreeFlowGlobal;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.redpoint.UserRedPointData;
import com.tencent.now.app.redpoint.UserRedPointMgr;
import com.tencent.now.app.teenage.TeenageCareMgr;
import com.tencent.now.app.teenage.msg.TeenageStateChangedEvent;
import com.tencent.now.app.userinfomation.userpage.parentmode.ParentModeWebActivity;
import com.tencent.now.app.videoroom.logic.FansGroupController;
import com.tencent.now.app.videoroom.logic.PersonalDataManager;
import com.tencent.now.app.visithistory.HistoryActivity;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.UserCreditWebActivity;
import com.tencent.now.app.web.WebActivity;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.mainpage.bizplugin.signinplugin.SignInQuerier;
import com.tencent.now.noble.datacenter.NobleDataMgr;
import com.tencent.now.noble.datacenter.data.SelfNoble;
import com.tencent.nowod.R;
import com.tencent.outsourcedef.OutsourceHelper;
import com.tencent.qui.NowDialogUtil;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人页自己的界面布局，我
 */
public class UserSelfLayout extends LinearLayout implements View.OnClickListener {

  /**
   * Level entry; the profile listener writes the synced level into it, and clicking it opens the
   * level web page for currentUin.
   */
  private LevelListItemView levelItem;
  private RedPointListItemView incomeItem;
  private RedPointListItemView accountItem;
  private RedPointListItemView wawaquanItem;
  private RedPointListItemView visitHistoryItem;
  private RedPointListItemView userCreditItem;
  private RedPointListItemView freeDataServiceItem;
  private RedPointListItemView starJewelItem;
  private RedPointListItemView teenageModeItem;
  private RedPointListItemView financialManagementVipItem;
  private RedPointListItemView tencentVideoVipItem;
  private RedPointListItemView newFriendsEnterItem;
  private RedPointListItemView parentModeItem;
  private RedPointListItemView tokenRewardItem;
  /**
   * Title view and dot view of the nobility entry; initViews and bind hide both when another
   * user's uid is shown, and release nulls them.
   */
  private View nobilityCenterView, nobilityRedPointView;
  // 颜值特权
  private RedPointListItemView yanzhiPrivilegeItem;

  private RedPointListItemView welfareExchangeItem;

  private RedPointListItemView odRoomCollectItem;
  // 任务中心
  private View taskCenterView;
  // 粉丝团
  private View fansGroupView, fansGroupRedPointView, fansGroupContainerView;
  // 勋章墙
  private View medalWallView, medalWallRedPointView;
  /**
   * Header part; bind gives it the uid and activity, bind and refresh call loadData on it, and
   * release releases it.
   */
  protected UserProfilePart profilePart;
  /**
   * Host activity; it is null until bind and after release, and onClick and resetRedPoints do
   * nothing while it is null.
   */
  private Activity activity;
  /**
   * Uid of the page's owner; it stays 0 until bind sets it, and it is used in the level and medal
   * links, the fans-group intent and the personal-data request.
   */
  private long currentUin; // 当前用户的uin
  /**
   * Preference file name and key whose value "1" makes the token reward entry visible.
   */
  private final String tokenRewardConfigName = "TOKEN_REWARD_EXCHANGE_CONFIG";
  private final String tokenRewardConfigKey = "TOKEN_REWARD_EXCHANGE_CONFIG_KEY";
  private final String cmbTokenUrl =
      "https://portal.example/activity/cmb-token/index.html";
  /**
   * Optional recharge page set through setPayJumpUrl; when it is null or empty, the account click
   * falls back to the built-in coins page.
   */
  private String payJumpUrl;
  /**
   * 用户的等级，只有在同步数据返回之后才有，默认为0
   * 如果数据同步失败，就永远是0
   */
  private int userLevel;
  /**
   * Subscription that refreshes the teenage-mode summary on TeenageStateChangedEvent; release
   * calls removeAll on it.
   */
  Eventor eventor;

  /**
   * All three constructors call initViews right after super, so every child view exists before
   * bind, refresh or updateRedPoints is called.
   */
  public UserSelfLayout(Context context) {
    super(context);
    initViews(context);
  }

  public UserSelfLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  public UserSelfLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews(context);
  }

  private void initViews(Context context) {
    // Inflates into this layout itself, so the findViewById lookups below search the inflated
    // children.
    LayoutInflater.from(context).inflate(R.layout.layout_live_user_infomation_settings_part, this);
    profilePart = findViewById(R.id.user_profile_part);
    // Gray summary color shared by all entries whose summary is restyled here, each also set to 14
    // sp.
    int textColor = Color.rgb(0x77, 0x77, 0x77);
    levelItem = findViewById(R.id.my_level);
    levelItem.setOnClickListener(this);
    fansGroupContainerView = findViewById(R.id.fans_group_container);
    // The fans group block starts hidden, and only a profile response that carries fan_group_info
    // shows it.
    fansGroupContainerView.setVisibility(View.GONE);
    fansGroupView = findViewById(R.id.fans_group);
    fansGroupView.setOnClickListener(this);
    fansGroupRedPointView = findViewById(R.id.fans_group_red_point);

    medalWallView = findViewById(R.id.medal_wall);
    medalWallView.setOnClickListener(this);
    medalWallRedPointView = findViewById(R.id.medal_wall_red_point);

    incomeItem = findViewById(R.id.income);
    incomeItem.summaryText.setTextSize(14);
    incomeItem.summaryText.setTextColor(textColor);
    incomeItem.setOnClickListener(this);

    accountItem = findViewById(R.id.account);
    accountItem.summaryText.setTextSize(14);
    accountItem.summaryText.setTextColor(textColor);
    accountItem.setOnClickListener(this);

    wawaquanItem = findViewById(R.id.wawaquan);
    wawaquanItem.summaryText.setTextSize(14);
    wawaquanItem.summaryText.setTextColor(textColor);
    wawaquanItem.setOnClickListener(this);

    visitHistoryItem = findViewById(R.id.visit_history);
    visitHistoryItem.summaryText.setTextSize(14);
    visitHistoryItem.summaryText.setTextColor(textColor);
    visitHistoryItem.setOnClickListener(this);

    userCreditItem = findViewById(R.id.usercredit);
    userCreditItem.setOnClickListener(this);

    tencentVideoVipItem = findViewById(R.id.tencent_video_vip);
    // 初始化视频会员入口
    setupTencentVideoVip(tencentVideoVipItem);

    financialManagementVipItem = findViewById(R.id.financial_management_vip);
    // 初始化理财会员入口
    setupFinancialManagementVip(financialManagementVipItem);

    freeDataServiceItem = findViewById(R.id.free_data_service);
    freeDataServiceItem.summaryText.setTextSize(14);
    freeDataServiceItem.summaryText.setTextColor(textColor);
    freeDataServiceItem.setOnClickListener(this);

    starJewelItem = findViewById(R.id.star_jewel_customer_services);
    // 判断是否开启星钻客服入口
    SharedPreferences sharedPreferences = context.
        getSharedPreferences("star_jewel_shared_file",
            Context.MODE_PRIVATE);
    // A missing key reads as 0, which hides the entry, and only a non-zero id shows it and makes
    // it clickable.
    int starJewelId = sharedPreferences.getInt("star_jewel_shared_key_id", 0); //默认为0
    LogUtil.d("UserSelfLayout", "starJewelId is " + starJewelId);
    if (0 == starJewelId) {
      starJewelItem.setVisibility(View.GONE);
    } else {
      starJewelItem.setVisibility(View.VISIBLE);
      starJewelItem.setOnClickListener(this);
    }

    taskCenterView = findViewById(R.id.task_center);
    taskCenterView.setOnClickListener(this);

    nobilityCenterView = findViewById(R.id.nobility_center);
    nobilityRedPointView = findViewById(R.id.nobility_red_point);
    nobilityCenterView.setOnClickListener(this);
    if (Account.getCurrentUid() != currentUin && currentUin > 0) {
      nobilityCenterView.setVisibility(View.GONE);
      nobilityRedPointView.setVisibility(View.GONE);
    }

    yanzhiPrivilegeItem = findViewById(R.id.yanzhi_privilege);
    yanzhiPrivilegeItem.summaryText.setTextSize(14);
    yanzhiPrivilegeItem.summaryText.setTextColor(textColor);
    yanzhiPrivilegeItem.setOnClickListener(this);
    // The privilege entry starts hidden; loadPrivilegeStatus later picks its summary text.
    yanzhiPrivilegeItem.setVisibility(View.GONE);

    //welfare exchange
    welfareExchangeItem = findViewById(R.id.welfare_exchange);
    welfareExchangeItem.summaryText.setTextSize(14);
    welfareExchangeItem.summaryText.setTextColor(textColor);
    setWelfareItem(welfareExchangeItem);

    odRoomCollectItem = findViewById(R.id.od_room_collect);
    odRoomCollectItem.summaryText.setTextSize(14);
    odRoomCollectItem.summaryText.setTextColor(textColor);
    odRoomCollectItem.setOnClickListener(this);
    // The collected-room count is requested only when the entry is not switched off; refresh
    // requests it again only while the entry is visible.
    if (isRoomCollectEnabled(odRoomCollectItem)) {
      requestCollectRoomNum();
    }
    //new user enter
    newFriendsEnterItem = findViewById(R.id.new_friends_enter);
    newFriendsEnterItem.summaryText.setTextSize(14);
    newFriendsEnterItem.summaryText.setTextColor(textColor);
    setNewUserEnterItem(newFriendsEnterItem);

    parentModeItem = findViewById(R.id.parent_mode);
    setupParentModeItem(parentModeItem, textColor);

    tokenRewardItem = findViewById(R.id.token_get_reward);
    setupTokenRewardItem(tokenRewardItem, textColor);

    //青少年模式
    teenageModeItem = findViewById(R.id.teenage_mode);
    teenageModeItem.setOnClickListener(this);
    teenageModeItem.summaryText.setTextSize(14);
    teenageModeItem.summaryText.setTextColor(textColor);
    // Sets the initial teenage-mode summary before the event subscription exists, so the text is
    // correct even if no event ever arrives.
    refreshTeenageMode();
    eventor = new Eventor();
    eventor.addOnEvent(new OnEvent() {
      @Override
      public void onRecv(Object o) {
        // The cast assumes the subscription only ever delivers TeenageStateChangedEvent objects.
        onTeenageStateChanged((TeenageStateChangedEvent) o);
      }

      void onTeenageStateChanged(TeenageStateChangedEvent event) {
        refreshTeenageMode();
      }
    });
  }

  private void refreshTeenageMode() {
    // Shows "已开启" when TeenageCareMgr reports pure mode and "未开启" otherwise.
    teenageModeItem.summaryText.setText(RuntimeCenter.getComponent(TeenageCareMgr.class).isPureModel() ? "已开启" : "未开启");
  }

  private void setupParentModeItem(RedPointListItemView view, int textColor) {
    view.summaryText.setTextSize(14);
    view.summaryText.setTextColor(textColor);
    // The listener reads the activity field when it is clicked, so it opens with whatever activity
    // bind last set.
    view.setOnClickListener(v -> ParentModeWebActivity.go(activity));
  }

  private void setupTokenRewardItem(RedPointListItemView view, int textColor) {
    view.summaryText.setTextSize(14);
    view.summaryText.setTextColor(textColor);
    SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(
        AppRuntime.getContext() , tokenRewardConfigName);
    SharedPreferences preferences = sharePreferenceUtil.getPreferences();
    // A missing key defaults to "0", so the entry shows only when the stored value is exactly "1".
    String config = preferences.getString(tokenRewardConfigKey , "0");
    LogUtil.v("UserSelfLayout" , "config is " + config);
    if ("1".equals(config)) {
      view.setVisibility(View.VISIBLE);
    } else {
      view.setVisibility(View.GONE);
    }
    view.setOnClickListener(v -> {
      Intent intent = new Intent(activity , WebActivity.class).addFlags(
          Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("url" , cmbTokenUrl);
      StartWebViewHelper.startWebView(activity , intent);
    });
  }

  private void setWelfareItem(RedPointListItemView view) {
    JSONObject rewardCsc;
    try {
      // When the config is absent, the method returns at once and the entry keeps the visibility
      // set in the layout.
      rewardCsc = AppRuntime.getCscMgr().getJsonConfig("2106", new JSONObject());
    } catch (ConfigNotExistException e) {
      LogUtil.e("UserSelfLayout", "welfare config not found");
      return;
    }
    try {
      // getString and getInt throw JSONException on a missing key, and that path hides the entry.
      String wording = rewardCsc.getString("wording");
      String url = rewardCsc.getString("url");
      int visible = rewardCsc.getInt("visible");

      // 如果渠道配置设置优惠兑换不显示项，或者配置文案和跳转链接不存在，不显示
      if (visible == 1 && !TextUtils.isEmpty(wording) && !TextUtils.isEmpty(url)) {
        view.titleText.setText(wording);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener((View.OnClickListener) v -> openWebUrl(url));
      }

    } catch (JSONException e) {
      view.setVisibility(View.GONE);
      LogUtil.e("UserSelfLayout", "welfare json parse error");
    }
  }

  private boolean isRoomCollectEnabled(RedPointListItemView view) {
    // Any result that is not a JSONObject, including a failed load, falls through and leaves the
    // feature enabled.
    Object json = FileUtils.loadJsonFromFile("2322", "od_room_collect.json");
    if (json instanceof JSONObject) {
      try {
        // A missing or non-integer switchOn is only logged and counts as enabled; only an explicit
        // 0, with a non-null view, hides the entry and returns false.
        int switchOn = ((JSONObject) json).getInt("switchOn");
        LogUtil.i("UserSelfLayout", "room collect switchOn=" + switchOn);
        if (switchOn == 0 && view != null) {
          view.setVisibility(View.GONE);
          return false;
        }
      } catch (JSONException e) {
        LogUtil.logException("UserSelfLayout", e);
      }
    }
    return true;
  }

  private void setupTencentVideoVip(RedPointListItemView view) {
    JSONObject tencentVideoVipJson;
    try {
      // Config 2118 must contain a "tencent_video_vip" object with icon, url and title; any
      // missing field throws and hides the entry.
      tencentVideoVipJson = AppRuntime.getCscMgr().getJsonConfig("2118", new JSONObject());
    } catch (ConfigNotExistException e) {
      LogUtil.e("UserSelfLayout", "tencent video vip config not found");
      return;
    }
    try {
      JSONObject obj = tencentVideoVipJson.getJSONObject("tencent_video_vip");
      if (obj != null) {
        String icon = obj.getString("icon");
        String url = obj.getString("url");
        String title = obj.getString("title");
        view.titleText.setText(title);
        view.setVisibility(View.VISIBLE);
        // The click opens the configured url, and the title text gets the remote icon as a left
        // drawable once it has loaded.
        view.setOnClickListener((View.OnClickListener) v -> openWebUrl(url));
        loadIconInto(view.titleText, icon);
      }

    } catch (JSONException e) {
      view.setVisibility(View.GONE);
      LogUtil.e("UserSelfLayout", "tencent video vip config json parse error");
    }
  }

  private void setupFinancialManagementVip(RedPointListItemView view) {
    JSONObject financialManagementVipJson;
    try {
      // Same shape as the video membership setup but reads the "tenpay" object from config 2119;
      // on a JSON error it only logs, so visibility stays as the layout set it.
      financialManagementVipJson = AppRuntime.getCscMgr().getJsonConfig("2119", new JSONObject());
    } catch (ConfigNotExistException e) {
      LogUtil.e("UserSelfLayout", "tencent financial management vip config not found");
      return;
    }
    try {
      JSONObject obj = financialManagementVipJson.getJSONObject("tenpay");
      if (obj != null) {
        String icon = obj.getString("icon");
        String url = obj.getString("url");
        String title = obj.getString("title");
        view.titleText.setText(title);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener((View.OnClickListener) v -> openWebUrl(url));
        loadIconInto(view.titleText, icon);
      }

    } catch (JSONException e) {
      LogUtil.e("UserSelfLayout", "tencent video vip config json parse error");
    }
  }

  private void loadIconInto(TextView textView, String iconUrl) {
    // Loading is asynchronous; if it fails or is cancelled, only a log line is written and the
    // title stays without an icon.
    ImageLoader.getInstance().loadImage(iconUrl, new ImageLoadingListener() {
      @Override
      public void onLoadingStarted(String s, View view) {

      }

      @Override
      public void onLoadingFailed(String s, View view, FailReason failReason) {
        LogUtil.i("UserSelfLayout", "onLoadingFailed");
      }

      @Override
      public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        LogUtil.i("UserSelfLayout", "onLoadingComplete");
        if (bitmap != null) {
          Resources res = textView.getResources();
          BitmapDrawable bitmapDrawable = new BitmapDrawable(res, bitmap);
          if (textView != null && bitmapDrawable != null) {
            // The bitmap is placed at its intrinsic size to the left of the text, and any other
            // compound drawables are cleared.
            textView.setCompoundDrawablesWithIntrinsicBounds(bitmapDrawable, null, null, null);
          }
        }
      }

      @Override
      public void onLoadingCancelled(String s, View view) {
        LogUtil.i("UserSelfLayout", "onLoadingCancelled");
      }
    });
  }

  /**
   * Takes effect on the next account click made outside the test environment.
   */
  public void setPayJumpUrl(String url) {
    payJumpUrl = url;
  }

  /**
   * Must run before clicks do anything, since onClick returns while activity is null.
   */
  public void bind(long uid, Activity activity) {
    this.activity = activity;
    currentUin = uid;
    profilePart.setUin(currentUin).setActivity(activity);
    // When the page shows another uid, the nobility entry and its dot are hidden here again,
    // because initViews ran before any uid was known.
    if (Account.getCurrentUid() != currentUin && nobilityCenterView != null) {
      nobilityCenterView.setVisibility(View.GONE);
      nobilityRedPointView.setVisibility(View.GONE);
    }
    if (profilePart != null) {
      profilePart.loadData();
    }
    // Every bind triggers a fresh privilege status request.
    loadPrivilegeStatus();
  }

  private void setNewUserEnterItem(RedPointListItemView view) {
    JSONObject welfareCsc;
    try {
      // Config 2109 needs "url" and "enable"; a missing key throws and is only logged, leaving
      // visibility as in the layout.
      welfareCsc = AppRuntime.getCscMgr().getJsonConfig("2109", new JSONObject());
    } catch (ConfigNotExistException e) {
      LogUtil.e("UserSelfLayout", "welfare config not found");
      return;
    }
    try {
      String url = welfareCsc.getString("url");
      int enbale = welfareCsc.getInt("enable");

      // 如果渠道配置设置不显示，或者跳转链接不存在，不显示
      if (enbale == 1 && !TextUtils.isEmpty(url)) {
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(v -> openWebUrl(url));
      } else {
        view.setVisibility(View.GONE);
      }

    } catch (JSONException e) {
      LogUtil.e("UserSelfLayout", "welfare json parse error");
    }
  }

  public void loadPrivilegeStatus() {
    PrivilegeDataController.getInstance().requestPrivilegeStatus(new PrivilegeDataController.OnGetPrivilegeStatusListener() {
      @Override
      public void onGetPrivilegeStatus(AppearancePrivilegeProto.GetMasterStatusRsp rsp) {
        // A null response leaves the entry untouched; otherwise the entry is hidden first and then
        // its summary is chosen.
        if (rsp != null) {
          yanzhiPrivilegeItem.setVisibility(View.GONE);
          // check_status 1 always gives "审核中"; otherwise now_status 1 gives "查看特权", and any other
          // now_status gives "申请认证".
          if (rsp.now_status.get() == 1) {
            if (rsp.check_status.get() == 1) {
              yanzhiPrivilegeItem.summaryText.setText("审核中");
            } else {
              yanzhiPrivilegeItem.summaryText.setText("查看特权");
            }
          } else {
            if (rsp.check_status.get() == 1) {
              yanzhiPrivilegeItem.summaryText.setText("审核中");
            } else {
              yanzhiPrivilegeItem.summaryText.setText("申请认证");
              // In the "申请认证" case the controller can also ask for the entry to stay hidden.
              if (PrivilegeDataController.getInstance().isEntryHidden()) {
                yanzhiPrivilegeItem.setVisibility(GONE);
              }
            }
          }
        }
      }
    });
  }

  public void refresh() {
    if (profilePart != null) {
      profilePart.loadData();
      // The listener below handles the response; after release it is null, so the response it
      // would receive is dropped.
      PersonalDataManager.getInstance()
          .requestData(155, 3, currentUin, 0, personalDataListener);
    }
    // Checking visibility keeps the count request off when isRoomCollectEnabled hid the entry.
    if (odRoomCollectItem != null && odRoomCollectItem.getVisibility() == View.VISIBLE) {
      requestCollectRoomNum();
    }
  }

  private PersonalDataManager.PersonalDataManagerListener personalDataListener =
      new PersonalDataManager.PersonalDataManagerListener() {
        @Override
        public void onPersonalInfo(boolean isSuccess,
            NewUserCenterInfo.GetPersonalInfoRsp basicRsp) {
          LogUtil.i("UserSelfLayout", "onDataReady: success = " + isSuccess);
          // release sets this field to null, so a response that arrives after release stops here
          // and touches no views.
          if (personalDataListener == null) {
            LogUtil.i("UserSelfLayout", "but activity is destroyed! ");
            return;
          }
          // Only a successful, non-empty response updates the page; any other outcome just sets
          // the balance summary to "充值".
          if ((isSuccess) && (basicRsp != null) && (basicRsp.has())) {
            // Caches the response as the current user's data before any view is updated.
            PersonalDataManager.getInstance().setmMineUserData(basicRsp);

            //广播我的头像改变
            NotificationCenter.getInstance().post(
                new SelfHeadChangeEvent(basicRsp.user_basic_info.user_logo_url.get().toStringUtf8())
            );

            if ((basicRsp.follow_relation.has()) && (profilePart != null)) {
              String followStr = String.valueOf(
                  basicRsp.follow_relation.get().total_follows.get());
              String fansStr =
                  String.valueOf(basicRsp.follow_relation.get().total_fans.get());
              LogUtil.i("UserSelfLayout",
                  "onDataReady: follows:" + followStr + ",fans:" + fansStr);
              profilePart.setFollowNum(followStr);
              profilePart.setFansNum(fansStr);
            } else {
              LogUtil.i("UserSelfLayout",
                  "onDataReady: follow_relation or mFollowView or mFansView null. ");
            }

            LogUtil.i("UserSelfLayout",
                "onDataReady: rsp.user_level.has() = " + basicRsp.user_level.has());
            if ((basicRsp.user_level.has()) && (levelItem != null)) {
              // Saved for the level click report; it stays 0 if no level ever arrives.
              userLevel = basicRsp.user_level.get().level.get();
              levelItem.setLevel("" + basicRsp.user_level.get().level.get());
            }

            // These only ever make the nobility and fans group blocks visible; a response without
            // the field does not hide them again.
            if (basicRsp.nobility_medal_info.has() && nobilityCenterView != null) {
              nobilityCenterView.setVisibility(View.VISIBLE);
            }
            if (basicRsp.fan_group_info.has() && fansGroupContainerView != null) {
              fansGroupContainerView.setVisibility(View.VISIBLE);
            }

            if(basicRsp.treasure.has()) {
              // The income arrives in hundredths and is shown with two decimals, for example 12345
              // becomes "123.45".
              double incomeTip = basicRsp.treasure.usable_income_64.get() / 100.0;
              String incomeTipStr = String.format("%.2f", incomeTip);
              setIncomeSummary(incomeTipStr);

              long balance = basicRsp.treasure.balance_64.get();
              // A zero balance shows the "充值" prompt instead of "0", and 300 shows as "300".
              setAccountBalanceSummary((balance==0L)?"充值":String.valueOf(balance));
            } else {
              setAccountBalanceSummary("充值");
            }
          } else {
            setAccountBalanceSummary("充值");
          }
        }
      };

  public void setIncomeSummary(String s) {
    // Null or empty text is ignored, which keeps the previous summary.
    if (!TextUtils.isEmpty(s) && incomeItem != null) {
      incomeItem.summaryText.setText(s);
    }
  }

  public void setAccountBalanceSummary(String s) {
    if (!TextUtils.isEmpty(s) && accountItem != null) {
      accountItem.summaryText.setText(s);
    }
  }

  /**
   * Call when the host goes away; after this, onClick and resetRedPoints return early because
   * activity is null.
   */
  public void release() {
    if (profilePart != null) {
      profilePart.release();
    }
    if (eventor!= null){
        // Removes the teenage-mode subscription so later state changes no longer reach this
        // layout.
        eventor.removeAll();
    }
    personalDataListener = null;
    nobilityCenterView = null;
    nobilityRedPointView = null;
    fansGroupContainerView = null;
    fansGroupView = null;
    fansGroupRedPointView = null;
    medalWallView = null;
    medalWallRedPointView = null;
    activity = null;
  }

  @Override
  public void onClick(View v) {
    // Clicks before bind or after release do nothing.
    if (activity == null) {
      return;
    }
    // Every entry except visit history needs a network connection; without one a toast is shown
    // and nothing opens.
    if (R.id.visit_history != v.getId() && !NetworkUtil.isNetworkAvailable()) {
      UIUtil.showToast(activity.getString(com.tencent.av.R.string.network_failed), false, 0);
      return;
    }
    final int id = v.getId();
    switch (id) {
      case R.id.my_level: {
        // Each branch clears its red dot first, so the dot is cancelled even if opening the page
        // later fails.
        clickItemRedPoint(levelItem);
        Intent intent = new Intent(activity, WebActivity.class);
        String url = "https://portal.example/app/anchor-level/index.html?_bid=2835&_wv=16778245&auid="
            + currentUin + "&_webviewpreload=1";
        intent.putExtra("url", url);
        intent.putExtra("no_show_4g_tips", true);
        StartWebViewHelper.startWebView(activity.getBaseContext(), intent);
        // obj1 is 0 when the viewer is the page owner and 1 otherwise; obj2 is the synced level,
        // or 0 if the sync never succeeded.
        new ReportTask()
            .setModule("level_tab")
            .setAction("click")
            .put("obj1", currentUin == Account.getCurrentUid() ? 0 : 1)
            .put("obj2", userLevel)
            .put("anchor",currentUin)
            .put("platform", "Android")
            .send();
      }
      break;

      case R.id.account:
        // When recharge is forbidden, a dialog is shown on the top activity and the branch returns
        // before the red dot is cleared or anything is reported.
        if ((Boolean) OutsourceHelper.call(Outsource.IParentDef::isRechargeForbidden)) {
          //青少年模式下充值弹窗提示
          NowDialogUtil.showParentModeDialog(
              AppRuntime.getActivityMgr().getTopAliveActivity()
          );
          return;
        }

        clickItemRedPoint(accountItem);
        String url;
        // Outside the test environment a recharge web page opens; in the test environment a guest
        // gets a login toast and the plugin notify host is reset, while a logged-in user has the
        // plugin started instead.
        if(!BasicUtils.isTestEnvironment()) {
          if (TextUtils.isEmpty(payJumpUrl)) {
            url = "https://portal.example/mobile/hybrid/coins.html?_bid=2455&_webviewpreload=1";
          } else {
            url = payJumpUrl;
          }
          Intent intent = new Intent(activity, WebActivity.class);
          intent.putExtra("url", url);
          StartWebViewHelper.startWebView(activity.getBaseContext(), intent);
        } else {
          if (AppRuntime.getLoginManager().isGuest()) {
            UIUtil.showToast("请登录！", true, 1);
            NowPluginProxy.resetNotifyHost();
            LogUtil.i("UserSelfLayout", "Now Plugin recharge onNoLogin.");
          } else {
            NowPluginProxy.init(activity);
          }
        }
        new ReportTask()
            .setModule("account")
            .setAction("view").send();
        break;
      case R.id.teenage_mode:

        LogUtil.e("UserSelfLayout", "跳转青少年模式网页");

        Outsource.ITeenageDef.openTeenageModePage();

        break;
      case R.id.task_center:
        // Opens the page with a loading indicator and no title divider, then saves the sign-in
        // status.
        openWebUrlWithOptions(getResources().getString(R.string.task_center_url), true, true);
        SignInQuerier.saveSignInStatus2();
        new ReportTask().setModule("sign_view").setAction("view").put("obj1", 2).send();
        break;

      case R.id.usercredit:
        clickItemRedPoint(userCreditItem);
        UserCreditWebActivity.startUserCreditWebActivity(activity);
        break;

      case R.id.wawaquan:
        clickItemRedPoint(wawaquanItem);
        openWebUrl("https://portal.example/app/dragtoy-coins/ticket.html?"
            + "_bid=3105&_webviewpreload=1");
        break;

      case R.id.od_room_collect:
        clickItemRedPoint(odRoomCollectItem);
        openWebUrl("https://portal.example/app/collect-rooms/index.html?_bid=4279");
        break;

      case R.id.tencent_video_vip:
        openWebUrl("https://media.example/vip/act/cy/tqzgCJje.html?ptag=85.Now");
        break;
      case R.id.free_data_service:
        clickItemRedPoint(freeDataServiceItem);
        FreeFlowGlobal.jumpToTongCai();
        new ReportTask()
            .setModule("free").setAction("own_click")
            .put("obj1", FreeFlowGlobal.isFreeFlow() ? 1 : 0).send();
        break;
      case R.id.star_jewel_customer_services:
        clickItemRedPoint(starJewelItem);
        User user = UserManager.getInstance().getCurrentUser();
        SelfNoble noble = NobleDataMgr.getNobleInfoCenter().getSelfNoble();
        // The nickname is URL-encoded and sent with the NowID and noble level; if the user or
        // noble data is missing, nothing opens, though the red dot is already cleared.
        if (null != user && null != noble) {
          openWebUrl(String.format(Locale.getDefault(),
              "https://portal.example/app/shenhao-service/index.html?_wv=16778245&bid=3772&nick=%s&nowid=%d&noble=%d",
              Uri.encode(user.name), user.getExplicitUid(), //传递昵称，传递NowID，传递用户的贵族等级
              noble.level));
        }
        break;

      case R.id.nobility_center:
        clickViewRedPoint(nobilityCenterView, nobilityRedPointView);
        AppRuntime.getNowHandler().dispatchUri("tnow://openpage/noble?level=0" , null);
        break;
      case R.id.medal_wall://勋章墙
        clickViewRedPoint(medalWallView, medalWallRedPointView);
        AppRuntime.getNowHandler().dispatchUri("tnow://openpage/medal?uin=" + currentUin +
                                     "&level=0" , null);
        new ReportTask()
            .setModule("medal").setAction("click")
            .put("obj1", 0).send();
        break;
      case R.id.fans_group://粉丝团
        clickViewRedPoint(fansGroupView, fansGroupRedPointView);
        StartWebViewHelper.startWebView(getContext() , FansGroupController.makeIntentFrom(
            getContext(), true, currentUin, 1,
            "center"));
        break;
      case R.id.income://收益
        clickItemRedPoint(incomeItem);
        openWebUrl("https://portal.example/mobile/income.html?_bid=2334&_webviewpreload=1");
        new ReportTask()
            .setModule("income")
            .setAction("click")
            .send();
        break;

      case R.id.yanzhi_privilege:
        // Passes 6 when the controller reports recognition and 5 otherwise.
        PrivilegeWebMgr.openPrivilegePage(
            PrivilegeDataController.getInstance().isRecognized() ?
                6 :
                5
        );
        break;

      case R.id.visit_history:
        clickItemRedPoint(visitHistoryItem);
        // This is the only entry that works offline, and it goes through startIntent rather than
        // the web view helper.
        startIntent(new Intent(activity, HistoryActivity.class));
        new ReportTask()
            .setModule("browsing")
            .setAction("click")
            .send();
        break;

      default:
        break;
    }
  }

  /**
   * Dereferences activity, so it must only run after bind; the config-driven click listeners rely
   * on that as well.
   */
  private void openWebUrl(String url) {
    Intent intent = new Intent(activity, WebActivity.class);
    intent.putExtra("url", url);
    StartWebViewHelper.startWebView(activity.getBaseContext(), intent);
  }

  /**
   * The extra flags let the web page show a loading state and hide its title divider.
   */
  private void openWebUrlWithOptions(String url, boolean loading, boolean hideTitleDivider) {
    Intent intent = new Intent(activity, WebActivity.class);
    intent.putExtra("url", url);
    intent.putExtra("show_loading", loading);
    intent.putExtra("hide_title_divider", hideTitleDivider);
    StartWebViewHelper.startWebView(activity.getBaseContext(), intent);
  }

  private void startIntent(Intent intent) {
    if (activity != null) {
      activity.startActivity(intent);
    }
  }

  /**
   * 更新界面上的红点
   *
   * @param result 红点请求的数据
   */
  public void updateRedPoints(HashMap<Long, UserRedPointData> result) {
    // Clears every badge first, so a tab missing from the new result loses its old dot; an empty
    // map just clears them.
    resetRedPoints();
    for (UserRedPointData data : result.values()) {
      applyRedPoint(data);
    }
  }

  private void hideRedPoint(RedPointListItemView itemView) {
    // Both badge kinds are hidden, because either one may be showing.
    itemView.redPointNumber.setVisibility(View.GONE);//隐藏数字红点和普通红点
    itemView.redPointDot.setVisibility(View.GONE);
  }

  private void resetRedPoints() {
    // Skipped before bind and after release; after release the nobility, medal and fans dot views
    // are null.
    if (activity != null) {
      hideRedPoint(incomeItem);
      hideRedPoint(accountItem);
      hideRedPoint(visitHistoryItem);
      hideRedPoint(freeDataServiceItem);
      hideRedPoint(userCreditItem);
      nobilityRedPointView.setVisibility(View.GONE);
      medalWallRedPointView.setVisibility(View.GONE);
      fansGroupRedPointView.setVisibility(View.GONE);
    }
  }

  private void applyRedPoint(UserRedPointData data) {
    RedPointListItemView itemView = null;//根据下发的id找到对应的View
    // Tab ids map to entries: 1 nobility, 2 medal wall, 3 income, 4 account, 5 visit history, 7
    // free data, 8 fans group and 11 credit; any other id is ignored.
    switch (data.tabId) {
      case 1:
        applyRedPointToView(data, nobilityCenterView, nobilityRedPointView);
        break;
      case 2:
        applyRedPointToView(data, medalWallView, medalWallRedPointView);
        break;
      case 3:
        itemView = incomeItem;
        break;
      case 4:
        itemView = accountItem;
        break;
      case 5:
        itemView = visitHistoryItem;
        break;
      case 7:
        itemView = freeDataServiceItem;
        break;
      case 8:
        applyRedPointToView(data, fansGroupView, fansGroupRedPointView);
        break;
      case 11:
        itemView = userCreditItem;
        // Marks the credit red dot as shown as soon as its data is applied.
        UserCreditBizLogic.setRedPointShown();
        break;
      default:
        break;
    }
    if (itemView != null) {
      applyRedPointToItem(data, itemView);
    }
  }

  private void applyRedPointToItem(UserRedPointData data, RedPointListItemView itemView) {
    // Clears both badges before applying the new type, so changing type never leaves a stale
    // badge; the tag keeps the data for clickItemRedPoint.
    hideRedPoint(itemView);
    itemView.setTag(data);
    ViewGroup.LayoutParams params = itemView.redPointNumber.getLayoutParams();
    GradientDrawable drawable = new GradientDrawable();
    drawable.setColor(Color.parseColor("#ff554c"));
    // Type 1 shows a plain dot, type 2 a number badge and type 3 a text pill; any other type
    // leaves both badges hidden but is still reported as viewed.
    switch (data.type) {
      case 1:
        itemView.redPointDot.setVisibility(View.VISIBLE);
        break;
      case 2:
        // Counts up to 9 use a 16x16 dp circle; larger counts use a 22x16 dp pill with 8 dp
        // corners and are capped at 99 in the data itself, so 150 shows as "99" and 5 shows in a
        // circle.
        if (data.uint32Content > 9) {
          drawable.setShape(GradientDrawable.RECTANGLE);
          if (data.uint32Content > 99) {
            data.uint32Content = 99;
          }
          drawable.setCornerRadius(DeviceManager.dip2px(itemView.redPointNumber.getContext(), 8f));
          params.width = DeviceManager.dip2px(itemView.redPointNumber.getContext(), 22f);
          params.height = DeviceManager.dip2px(itemView.redPointNumber.getContext(), 16f);
        } else {
          drawable.setShape(GradientDrawable.OVAL);
          params.width = DeviceManager.dip2px(itemView.redPointNumber.getContext(), 16f);
          params.height =  DeviceManager.dip2px(itemView.redPointNumber.getContext(), 16f);
        }
        itemView.redPointNumber.setLayoutParams(params);
        itemView.redPointNumber.setBackground(drawable);
        itemView.redPointNumber.setText(String.valueOf(data.uint32Content));
        itemView.redPointNumber.setVisibility(View.VISIBLE);
        itemView.requestLayout();
        break;
      case 3:
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(DeviceManager.dip2px(itemView.redPointNumber.getContext(), 8f));
        // Text badges are wider, 28x16 dp with 8 dp corners, to fit the server's short string.
        params.width = DeviceManager.dip2px(itemView.redPointNumber.getContext(), 28f);
        params.height =  DeviceManager.dip2px(itemView.redPointNumber.getContext(), 16f);

        itemView.redPointNumber.setLayoutParams(params);
        itemView.redPointNumber.setBackground(drawable);
        itemView.redPointNumber.setText(data.stringContent);
        itemView.redPointNumber.setVisibility(View.VISIBLE);
        itemView.requestLayout();
        break;
      default:
        break;
    }
    new ReportTask()
        .setModule("red_dot")
        .setAction("view")
        .put("obj1", data.tabId)
        .put("obj2", data.reddotId)
        .send();
  }

  private void applyRedPointToView(UserRedPointData data, View vTitle, View view) {
    // The data goes on the title view because clickViewRedPoint reads the tag from there.
    vTitle.setTag(data);
    view.setVisibility(View.VISIBLE);//显示红点
    new ReportTask()
        .setModule("red_dot")
        .setAction("view")
        .put("obj1", data.tabId)
        .put("obj2", data.reddotId)
        .send();
  }

  private void clickItemRedPoint(RedPointListItemView itemView) {
    // Acts only when a badge is visible and the tag holds data; it hides the badge, records the id
    // as clicked, drops it from the manager's map, cancels it with the manager and reports the
    // click.
    if (itemView.redPointNumber.getVisibility() == View.VISIBLE || itemView.redPointDot.getVisibility() == View.VISIBLE) {
      UserRedPointData itemData = (UserRedPointData) itemView.getTag();
      if (itemData != null)//防空
      {
        hideRedPoint(itemView);//先隐藏
        AppRuntime.getComponent(UserRedPointMgr.class).clickedIds.add(itemData.reddotId);
        AppRuntime.getComponent(UserRedPointMgr.class).redPointMap.remove(itemData.reddotId);
        AppRuntime.getComponent(UserRedPointMgr.class).cancelUserRedPointInfo(itemData.reddotId);
        new ReportTask()
            .setModule("red_dot")
            .setAction("click")
            .put("obj1", itemData.tabId)
            .put("obj2", itemData.reddotId)
            .send();
      }
    }
  }

  private void clickViewRedPoint(View vTitle, View view) {
    // Unlike the item version, this also passes when the title view itself is visible, so in
    // practice the stored tag decides whether the dot is cleared and reported.
    if (vTitle.getVisibility() == View.VISIBLE || view.getVisibility() == View.VISIBLE) {
      UserRedPointData itemData = (UserRedPointData) vTitle.getTag();
      if (itemData != null)//防空
      {
        view.setVisibility(View.GONE);//先隐藏
        AppRuntime.getComponent(UserRedPointMgr.class).clickedIds.add(itemData.reddotId);
        AppRuntime.getComponent(UserRedPointMgr.class).redPointMap.remove(itemData.reddotId);
        AppRuntime.getComponent(UserRedPointMgr.class).cancelUserRedPointInfo(itemData.reddotId);
        new ReportTask()
            .setModule("red_dot")
            .setAction("click")
            .put("obj1", itemData.tabId)
            .put("obj2", itemData.reddotId)
            .send();
      }
    }
  }

  // 拉取房间收藏数量
  private void requestCollectRoomNum() {
    // The request uses the logged-in account's uid, not currentUin.
    iliveRoomCollectSvr.GetCollectRoomListReq getReq = new iliveRoomCollectSvr.GetCollectRoomListReq();
    getReq.uid.set(AppRuntime.getAccountInfo().getUid());
    new CsTask().setCmd(1673)
        .setSubCmd(2)
        .setTimeoutCallback(new OnCsTimeout() {
          @Override
          public void onTimeout() {
            LogUtil.i("UserSelfLayout", "request collect room num, timeout!");
          }
        }).setErrorCallback(new OnCsError() {
      @Override
      public void onError(int code, String msg) {
        LogUtil.i("UserSelfLayout", "request collect room num, send error, code=" + code + ", msg=" + msg);
      }
    }).setRecvCallback(new OnCsRecv() {
      @Override
      public void onRecv(byte[] data) {
        try {
          iliveRoomCollectSvr.GetCollectRoomListRsp rsp = new iliveRoomCollectSvr.GetCollectRoomListRsp();
          // A malformed payload throws InvalidProtocolBufferMicroException, which is logged, and
          // the summary is left unchanged.
          rsp.mergeFrom(data);
          if (odRoomCollectItem != null) {
            // A positive total shows as its number, for example 3 shows "3", and a total of 0
            // blanks the summary; the null check covers a layout whose entry view was not found.
            odRoomCollectItem.summaryText.setText(rsp.total.get() > 0 ? String.valueOf(rsp.total.get()) : "");
          }
        } catch (InvalidProtocolBufferMicroException e) {
          LogUtil.logException(e);
        }
      }
    }).sendMessage(getReq);
  }
}
