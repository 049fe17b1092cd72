/*
 * Runs a one-to-one private message chat with a single peer, shown as a half-height bottom dialog,
 * a full-screen dialog, or a plain fragment inside an activity. onCreate reads the peer and
 * display options from the arguments. onCreateView builds the views, starts the follow-wording
 * request, the profile load and the credit check, and subscribes the adapter and this fragment to
 * chat notifications, which onDestroyView removes again. Typed text and chosen gifts come back
 * from the bottom view's callbacks and are saved through the message provider. Server replies
 * arrive on OnCsRecv callbacks that ignore results while the fragment is paused or the activity is
 * finishing. The follow bar, the permission bar and the dialog window size are recomputed from
 * shared fields such as relation, wording, matchParent and resumed.
 */
package com.tencent.now.app.privatemessage.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.common.service.ProtocolContext;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.module.room.AnchorService;
import com.tencent.hy.module.room.AnchorSubscribeEvent;
import com.tencent.ilive.pb.ILiveApp;
import com.tencent.imwording.IMWording;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.widget.BottomHeightEvent;
import com.tencent.misc.widget.slidingdialog.SlidingDialogHelper;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common_gift.effect.EffectScheduler;
import com.tencent.now.app.common_gift.gift.handler.LuxuryGiftHandler;
import com.tencent.now.app.common_gift.gift.service.CommonGiftPbHelper;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.privatemessage.adapter.PMChatAdapter;
import com.tencent.now.app.privatemessage.data.PMGiftMessage;
import com.tencent.now.app.privatemessage.data.PMTextMessage;
import com.tencent.now.app.privatemessage.event.PMChatData;
import com.tencent.now.app.privatemessage.event.PMMessageComeData;
import com.tencent.now.app.privatemessage.event.PMResendData;
import com.tencent.now.app.privatemessage.event.PMSendData;
import com.tencent.now.app.privatemessage.logic.PMLogicDataProvider;
import com.tencent.now.app.privatemessage.logic.PMServerDataProvider;
import com.tencent.now.app.privatemessage.logic.PrivateMessageCenter;
import com.tencent.now.app.privatemessage.logic.PrivateMessageProvider;
import com.tencent.now.app.privatemessage.utils.PMCommonUtils;
import com.tencent.now.app.privatemessage.widget.IBottomPanelChange;
import com.tencent.now.app.privatemessage.widget.PMChatBottomView;
import com.tencent.now.app.privatemessage.widget.PMChatListView;
import com.tencent.now.app.room.events.UserCreditCheckEvent;
import com.tencent.now.app.userinfomation.logic.JubaoHelper;
import com.tencent.now.app.userinfomation.userpage.BaseUserCenterActivity;
import com.tencent.now.app.userverify.PhoneCertificationMgr;
import com.tencent.now.app.userverify.PhoneCertificationText;
import com.tencent.now.app.videoroom.logic.PersonalDataManager;
import com.tencent.now.app.web.UserCreditWebActivity;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.ReportTask;

/**
 * Private message chat, shown either as a dialog or inside an activity.
 */
public class PMChatFragment extends PMBaseFragment implements View.OnClickListener,
    Subscriber<PMChatData>, IBottomPanelChange, PMChatBottomView.SendMessageCallBack {

  private static final String logTag = PMChatFragment.class.getSimpleName();
  private long friendId;
  private String friendName;
  private String friendHeadUrl;
  private long anchorId;
  private PMChatListView chatListView;
  private View backButton;
  private View titleRightButton;
  private View reportButton;
  private ImageView vipIcon;
  private ImageView userLevelIcon;
  private ImageView nobilityIcon;
  private PMChatBottomView bottomView;
  private TextView titleName;
  /**
   * Relation code from the wording reply. A successful follow moves 0 to 1 and 2 to 3.
   * refreshFollowLayout shows the bar with the follow button for 0 and 2, the bar alone for 1, and
   * no bar for 3 or any other value.
   */
  private int relation;
  private boolean isLiving;
  /**
   * Taken from the arguments and only sent as the source of the view report in onCreate.
   */
  private int comeFrom;
  /**
   * Text for the follow bar from the wording reply; while it is empty the bar stays hidden.
   */
  private String wording;
  private View followLayout;
  /**
   * List header whose minimum height follows the follow bar, so the first row is not drawn under
   * the bar.
   */
  private View listTopSpace;
  private View followButton;
  private View fraudTipsLayout;
  private TextView followTips;
  private PrivateMessageProvider messageProvider;
  private PMChatAdapter adapter;
  /**
   * Recomputed in onCreate, then passed to the bottom view and carried over to the recent list by
   * returnToRecent.
   */
  private boolean showGiftButton = true;
  /**
   * When true, the back button and the back key go to the recent conversation list through
   * returnToRecent instead of just closing.
   */
  private boolean pmButton;
  private Activity activity;
  /**
   * Set in onResume and cleared in onPause. The reply callbacks and showNetworkError do nothing
   * while it is false.
   */
  private boolean resumed;
  /**
   * Chooses the full-screen dialog layout over the half-height bottom one; the panel resize
   * callbacks only act when it is false.
   */
  private boolean matchParent;
  private LinearLayout noPermissionLayout;
  private TextView noPermissionReason;
  private TextView noPermissionButton;
  /**
   * Created on the first report tap and reused afterwards; its old dialog is dismissed before a
   * new one is shown.
   */
  private SlidingDialogHelper reportDialogHelper;
  private OnDismissListener dismissListener;
  private PMLogicDataProvider logicDataProvider;
  /**
   * Filled asynchronously by the block query in onCreate. The bottom view receives it at bind time
   * and again when the query returns, so it ends up correct whichever comes first.
   */
  private boolean blocked = false;
  private boolean fromMainPage;
  /**
   * Set by returnToRecent. Together with fromMainPage it stops onDismiss from posting the zero
   * bottom height.
   */
  private boolean returnedToRecent;
  // schedules the gift effect animations
  private EffectScheduler effectScheduler = new EffectScheduler();
  /**
   * Holds the adapter as an event handler from onCreateView until removeAll in onDestroyView.
   */
  private Eventor eventor = new Eventor();
  /**
   * Subscribed in initViews and removed in onDestroyView. It only reacts to a successful
   * (resultCode 0) subscription of this peer. For example, relation 2 becomes 3, so
   * refreshFollowLayout hides the whole bar, while 0 becomes 1 and only the follow button goes
   * away. An unsubscribe event changes nothing.
   */
  protected Subscriber<AnchorSubscribeEvent> anchorSubscribeListener =
      new Subscriber<AnchorSubscribeEvent>() {
        @Override
        public void onEvent(AnchorSubscribeEvent event) {
          if (event.resultCode == 0) {
            if (friendId == event.anchorUin) {
              if (event.subscribed) {
                if (relation == 0) {
                  relation = 1;
                } else if (relation == 2) {
                  relation = 3;
                }
                refreshFollowLayout();
                UIUtil.showToast(AppRuntime.getContext()
                    .getString(com.tencent.nowod.R.string.subscribe_toast_tip), false, 2);
              }
            }
          }
        }
      };

  /**
   * Answers the request sent by checkUserCredit, with three outcomes. A failed credit check shows
   * the bar with its button and the credit text, hides the input and sends a report. A passed
   * check with the phone restriction active and a visible activity shows the bar without a button
   * and with the phone warning. Otherwise the input is shown again.
   */
  protected Subscriber<UserCreditCheckEvent> creditCheckListener =
      new Subscriber<UserCreditCheckEvent>() {
        @Override
        public void onEvent(UserCreditCheckEvent event) {
          if (!event.checkPassed) {
            noPermissionButton.setVisibility(View.VISIBLE);
            noPermissionLayout.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.GONE);
            noPermissionReason.setText(com.tencent.nowod.R.string.credit_no_message_permission);
            ReportTask reportTask = new ReportTask().setModule("message_forbidden")
                .setAction("show")
                .put("res2", getArguments().getInt("roomtype") == 0 ? 0 : 4);
            reportTask.send();
          } else {
            if (AppRuntime.getActivityMgr().getTopVisibleActivity() != null
                && RuntimeCenter.getComponent(PhoneCertificationMgr.class).isForbidden()) {
              noPermissionButton.setVisibility(View.GONE);
              noPermissionLayout.setVisibility(View.VISIBLE);
              bottomView.setVisibility(View.GONE);
              noPermissionReason.setText(PhoneCertificationText.privateMsgAlertWarning);
            } else {
              noPermissionButton.setVisibility(View.VISIBLE);
              noPermissionLayout.setVisibility(View.GONE);
              bottomView.setVisibility(View.VISIBLE);
              // Resetting the text matters: onResume compares it with the phone warning to decide
              // whether the bar can be lifted.
              noPermissionReason.setText(com.tencent.nowod.R.string.credit_no_message_permission);
            }
          }
        }
      };
  private boolean bottomPanelShown = false;
  /**
   * Parses the reply to the wording request made in onCreateView. relation and wording are both
   * replaced before the bar is redrawn. A parse failure is only logged and leaves the bar as it
   * was.
   */
  private OnCsRecv wordingRecvCallback = new OnCsRecv() {
    @Override
    public void onRecv(byte[] data) {
      if (!resumed) {
        return;
      }
      if (activity == null || activity.isFinishing()) {
        return;
      }

      IMWording.GetPrivateMsgWordingRsp rsp = new IMWording.GetPrivateMsgWordingRsp();
      try {
        rsp.mergeFrom(data);
        relation = rsp.relation.get();
        wording = rsp.wording.get();
        refreshFollowLayout();
      } catch (InvalidProtocolBufferMicroException e) {
        LogUtil.logException(e);
      }
    }
  };
  private OnCsRecv reportRecvCallback = new OnCsRecv() {
    @Override
    public void onRecv(byte[] data) {
      if (!resumed) {
        return;
      }
      if (activity == null || activity.isFinishing()) {
        return;
      }

      // These start as -1 and null so the log line in finally still records the outcome when
      // parsing fails.
      int ret = -1;
      String errMsg = null;
      ILiveApp.ReportRsp rsp = new ILiveApp.ReportRsp();
      try {
        rsp.mergeFrom(data);

        ret = rsp.head.ret_code.get();
        if (ret == 0) {
          UIUtil.showToast(
              AppRuntime.getContext().getString(com.tencent.nowod.R.string.pm_chat_report_success),
              false, 2);
        } else {
          errMsg = rsp.head.err_msg.get();
          UIUtil.showToast(errMsg, false, 0);
        }
      } catch (InvalidProtocolBufferMicroException e) {
        LogUtil.logException(e);
        // A reply that cannot be parsed is shown to the user as a network failure.
        UIUtil.showToast(getString(com.tencent.av.R.string.network_failed), false, 0);
      } finally {
        LogUtil.i(logTag, "jubao ret:" + ret + " msg=" + errMsg);
      }
    }
  };
  /**
   * Shared by the wording and report requests; it goes through showNetworkError, so no toast
   * appears after pause.
   */
  private OnCsError errorCallback = new OnCsError() {
    @Override
    public void onError(int code, String msg) {
      showNetworkError();
    }
  };
  /**
   * Timeouts take the same path as errors.
   */
  private OnCsTimeout timeoutCallback = new OnCsTimeout() {
    @Override
    public void onTimeout() {
      showNetworkError();
    }
  };

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // In a test environment the fragment closes itself before any arguments are read, so none of
    // the fields below are set.
    if (BasicUtils.isTestEnvironment()) {
      dismiss();
      return;
    }

    activity = getActivity();
    messageProvider =
        AppRuntime.getComponent(PrivateMessageCenter.class).getMessageProvider();
    logicDataProvider =
        AppRuntime.getComponent(PrivateMessageCenter.class).getLogicDataProvider();
    // The arguments bundle must be present; it is read here and again in the click, credit and
    // report handlers without a null check.
    friendId = getArguments().getLong("friend_id");
    anchorId = getArguments().getLong("anchor_id");
    friendName = getArguments().getString("friend_name");
    friendHeadUrl = getArguments().getString("friend_head_url");
    comeFrom = getArguments().getInt("come_from");
    isLiving = getArguments().getBoolean("isLiving");
    pmButton = getArguments().getBoolean("pm_button", false);
    fromMainPage = getArguments().getBoolean("isFromMain", false);
    int roomType = getArguments().getInt("roomtype", -1);
    boolean showGiftBtn =
        getArguments().getBoolean("showGiftBtn", true);
    // Example: in a dialog with roomtype 10001 the button is hidden even when showGiftBtn is true,
    // and with any other roomtype it follows showGiftBtn.
    showGiftButton = !getShowsDialog()
        || (roomType != 10001
        && showGiftBtn); // outside a dialog the gift button is always shown
    matchParent = getArguments().getBoolean("match_parent", false);
    // The posted task runs after onCreate returns and the query answers later. The result may
    // therefore arrive before initViews has created bottomView, which the null check covers.
    ThreadCenter.postUITask(new Runnable() {
      @Override
      public void run() {
        PMCommonUtils.queryBlocked(friendId, result -> {
          LogUtil.d(logTag, "[gift] gift query block user: " + friendId +
              " result: " + String.valueOf(result));

          blocked = result;
          if (bottomView != null) {
            bottomView.setIsBlocked(blocked);
          }
        });
      }
    });
    // Sends the view report with comeFrom as text.
    ReportTask reportTask = new ReportTask().setModule("c2c").setAction("view")
        .put("source", String.valueOf(comeFrom));
    reportTask.send();
  }

  /**
   * Requests the peer's profile and decorates the title. A VIP user gets the VIP medal and, when
   * present, the level icon. A non-VIP user gets the nobility medal if one is set. In both cases
   * an empty friendName is replaced by the profile nickname. The request is skipped quietly when
   * it fails or returns a non-zero err_code.
   */
  private void loadPersonalInfo() {
    PersonalDataManager.getInstance().requestData(17, 1, friendId, 0,
        (result, userResp) -> {
          if (!result || userResp == null) {
            LogUtil.i(logTag, "Get personal info data failed, result =" + result);
            return;
          }

          int errCode = userResp.err_code.get();
          if (errCode != 0) {
            LogUtil.i(logTag, "Get data failed with code:" + errCode);
            return;
          }

          // 可能取到结果时，View已经被回收
          if (vipIcon == null || nobilityIcon == null || userLevelIcon == null
              || titleName == null) {
            return;
          }

          if (userResp.user_basic_info.has()
              && userResp.user_basic_info.vip_user.get() != 0) {
            NewUserCenterInfo.UserBasicInfo reqUserInfo = userResp.user_basic_info.get();

            // Example: VIP value 3 gives the medal_pic domain followed by bigger_3.png.
            String vipUrl = AppRuntime.getDomain("medal_pic")
                + "bigger_"
                + reqUserInfo.vip_user.get()
                + ".png";
            LogUtil.i(logTag, "setDataInLayout: vipUrl = " + vipUrl);
            ImageLoader.getInstance().displayImage(vipUrl, vipIcon);
            vipIcon.setVisibility(View.VISIBLE);
            // 显示用户等级
            if (userResp.user_level.has() && userResp.user_level.level.has()) {
              setUserLevel(userResp.user_level.level.get());
            }
          } else {
            if (userResp.nobility_medal_info.has()) {
              String nobilityUrl = buildMedalUrl(userResp.nobility_medal_info.medal_id.get(),
                  userResp.nobility_medal_info.medal_version.get());
              LogUtil.i(logTag, "nobility url is " + nobilityUrl);

              loadNobilityIcon(nobilityUrl);
            }
          }
          // Update title name
          if ((friendName == null || friendName.length() == 0)
              && userResp.user_basic_info.has()
              && userResp.user_basic_info.user_nick.has()
              && userResp.user_basic_info.user_nick.get().length() > 0) {
            titleName.setText(userResp.user_basic_info.user_nick.get());
          }
        });
  }

  /**
   * Loads through ImageLoader with memory and disk caching and RGB_565 bitmaps, then sets the
   * bitmap by hand in onLoadingComplete instead of binding it to a view. A null bitmap or a
   * missing icon view is simply skipped, and failed or cancelled loads leave the icon unchanged.
   */
  protected void loadNobilityIcon(String url) {
    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
        .cacheOnDisk(true)
        .considerExifParams(false)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .delayBeforeLoading(1)
        .displayer(new SimpleBitmapDisplayer())
        .build();
    ImageLoader.getInstance().loadImage(url, options, new ImageLoadingListener() {
      @Override
      public void onLoadingStarted(String s, View view) {

      }

      @Override
      public void onLoadingFailed(String s, View view, final FailReason failReason) {

      }

      @Override
      public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        if (bitmap == null || nobilityIcon == null) {
          return;
        }
        LogUtil.i(logTag, "get nobility icon success");
        nobilityIcon.setImageBitmap(bitmap);
        nobilityIcon.setVisibility(View.VISIBLE);
      }

      @Override
      public void onLoadingCancelled(String s, View view) {

      }
    });
  }

  /**
   * Example: medal 12 at version 5 gives the medal_pic domain followed by small_12.png?version=5.
   */
  public String buildMedalUrl(int medalId, int medalVer) {
    StringBuilder strB = new StringBuilder(AppRuntime.getDomain("medal_pic"));
    strB.append("small_");
    strB.append(medalId).append(".png");
    strB.append("?version=").append(medalVer);
    return strB.toString();
  }

  /**
   * Levels below 10 show no icon. The drawable is looked up by name, so level 15 needs a drawable
   * named level_15. getResources needs an attached fragment, which the isAdded check ensures when
   * the profile reply comes late.
   */
  public void setUserLevel(int level) {
    if (level < 10) {
      return;
    }

    if (!isAdded()) {
      return;
    }

    int resId = getResources().getIdentifier("level_" + level, "drawable", "com.tencent.nowod");
    userLevelIcon.setImageResource(resId);
    userLevelIcon.setVisibility(View.VISIBLE);
  }

  /**
   * Key per account and peer. For example, account 100 and peer 200 give 100_pmchat_200. onEvent
   * uses it so the fraud tips appear only once.
   */
  private String buildStorageKey() {
    return AppRuntime.getAccountInfo().getUid() + "_pmchat_" + String.valueOf(friendId);
  }

  @Override
  public void onResume() {
    super.onResume();
    resumed = true;

    // Matching the window to the mode: full screen on white when matchParent is set; otherwise a
    // transparent window at the bottom at half the display height that resizes with the keyboard.
    if (getShowsDialog()) {
      if (matchParent) {
        Window window = getDialog().getWindow();
        if (window != null) {
          window.setBackgroundDrawable(new ColorDrawable(0xffffffff));
          window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT);
          window.setGravity(Gravity.CENTER);
        }
      } else {
        Window window = getDialog().getWindow();
        // 背景设置为无色透明
        window.setBackgroundDrawable(new ColorDrawable(0x00000));
        Display dis = window.getWindowManager().getDefaultDisplay();
        int width = dis.getWidth();
        int height = dis.getHeight();

        // Example: a 1920 px high display gives a 960 px high window.
        window.setLayout(width, height / 2);
        window.setGravity(Gravity.BOTTOM);

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Tells listeners the panel height as half the display in dp minus 50; onDismiss later
        // posts 0 to undo it.
        EventCenter.post(
            new BottomHeightEvent(DeviceManager.px2dip(getContext(), height / 2) - 50, false));
      }
    }

    // Lifts the phone warning set by creditCheckListener once the phone restriction is no longer
    // active. A bar showing the credit reason stays.
    if (!RuntimeCenter.getComponent(PhoneCertificationMgr.class).isForbidden() &&
        noPermissionReason.getText()
            .toString()
            .equalsIgnoreCase(PhoneCertificationText.privateMsgAlertWarning)) {
      noPermissionLayout.setVisibility(View.GONE);
      bottomView.setVisibility(View.VISIBLE);
    }

    // Pairs with saveSeqSet in onPause.
    PMGiftMessage.loadSeqSet();
  }

  @Override
  public void onStart() {
    super.onStart();
    Dialog dialog = getDialog();
    if (dialog != null) {
      Window window = dialog.getWindow();
      if (window != null) {
        WindowManager.LayoutParams wmlp = window.getAttributes();
        // Zero dim keeps the content behind the dialog fully visible.
        wmlp.dimAmount = 0.0f;
        window.setAttributes(wmlp);
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(com.tencent.nowod.R.layout.private_message_chat_view, null);
    // Sent before the views exist. Its reply only touches them after onResume has set resumed.
    PMServerDataProvider.getPrivateMsgWording(friendId, wordingRecvCallback, errorCallback,
        timeoutCallback);
    RelativeLayout.LayoutParams pmParam =
        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT);
    view.setLayoutParams(pmParam);
    if (getShowsDialog()) {
      view.setAlpha(0.97f);
      // requestWindowFeature has to come before the dialog gets its content, which DialogFragment
      // sets after this method returns.
      getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
      getDialog().getWindow().setWindowAnimations(com.tencent.av.R.style.DialogAnimationStyle);
      getDialog().setCanceledOnTouchOutside(true);
    }
    // initViews creates the adapter, so it must come before the subscriptions below that take the
    // adapter's members.
    initViews(view);
    loadPersonalInfo();

    NotificationCenter.getInstance().subscribe(PMChatData.class, adapter);
    NotificationCenter.getInstance().subscribe(PMChatData.class, this);
    NotificationCenter.getInstance().subscribe(PMSendData.class, adapter.sendSubscriber);
    NotificationCenter.getInstance().subscribe(PMResendData.class, adapter.resendSubscriber);
    NotificationCenter.getInstance().subscribe(PMMessageComeData.class,
        adapter.messageComeSubscriber);
    eventor.addOnEvent(adapter);

    messageProvider.deleteMessage(20, friendId);
    // mark as read
    messageProvider.markConversationRead(friendId);
    logicDataProvider.queryUinFocusAndPay(friendId, null);
    return view;
  }

  /**
   * Adds a 15 dp light grey footer that cannot be selected. initViews calls it before setAdapter,
   * which older ListView versions require for footers.
   */
  public void addListFooter() {
    View footerView = new View(getContext());
    AbsListView.LayoutParams params = new AbsListView.LayoutParams(
        AbsListView.LayoutParams.MATCH_PARENT,
        DeviceManager.dip2px(getContext(), 15));
    footerView.setLayoutParams(params);
    footerView.setBackgroundColor(0xfff0f0f0);
    chatListView.addFooterView(footerView, null, false);
  }

  /**
   * Mirrors every subscription made in onCreateView, initViews and checkUserCredit, so the
   * notification center keeps no reference to the destroyed views. Releasing the adapter here and
   * nulling it means onDestroy normally finds nothing left to release.
   */
  @Override
  public void onDestroyView() {
    NotificationCenter.getInstance().unsubscribe(PMChatData.class, adapter);
    NotificationCenter.getInstance().unsubscribe(PMChatData.class, this);
    NotificationCenter.getInstance().unsubscribe(PMSendData.class, adapter.sendSubscriber);
    NotificationCenter.getInstance().unsubscribe(PMResendData.class, adapter.resendSubscriber);
    NotificationCenter.getInstance().unsubscribe(PMMessageComeData.class,
        adapter.messageComeSubscriber);
    NotificationCenter.getInstance().unsubscribe(AnchorSubscribeEvent.class,
        anchorSubscribeListener);
    NotificationCenter.getInstance().unsubscribe(UserCreditCheckEvent.class, creditCheckListener);
    eventor.removeAll();
    effectScheduler.release();
    bottomView.release();
    super.onDestroyView();
    if (adapter != null) {
      adapter.release();
      adapter = null;
    }
  }

  /**
   * The null check keeps the adapter from being released twice after onDestroyView has already
   * done it.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (adapter != null) {
      adapter.release();
      adapter = null;
    }
  }

  /**
   * Looks up the views, wires the list, adapter and bottom view, subscribes to follow events and
   * ends by starting the credit check. It must run once per created view, before any handler that
   * touches these fields.
   */
  public void initViews(View view) {
    followLayout = view.findViewById(com.tencent.nowod.R.id.follow_layout);
    fraudTipsLayout = view.findViewById(com.tencent.nowod.R.id.fraud_tips_layout);
    fraudTipsLayout.setVisibility(View.GONE);
    followLayout.setVisibility(View.GONE);
    followButton = view.findViewById(com.tencent.nowod.R.id.follow_btn);
    followTips = (TextView) view.findViewById(com.tencent.nowod.R.id.follow_tips);
    NotificationCenter.getInstance().subscribe(AnchorSubscribeEvent.class,
        anchorSubscribeListener);
    chatListView = (PMChatListView) view.findViewById(com.tencent.nowod.R.id.pm_chat_view);
    bottomView = (PMChatBottomView) view.findViewById(com.tencent.nowod.R.id.chat_bottom);
    backButton = view.findViewById(com.tencent.nowod.R.id.pm_back);
    titleName = (TextView) view.findViewById(com.tencent.nowod.R.id.chat_title_name);
    vipIcon = (ImageView) view.findViewById(com.tencent.nowod.R.id.iv_vip);
    userLevelIcon = (ImageView) view.findViewById(com.tencent.nowod.R.id.iv_user_level);
    nobilityIcon = (ImageView) view.findViewById(com.tencent.nowod.R.id.ic_user_nobility);
    noPermissionLayout = (LinearLayout) view.findViewById(com.tencent.nowod.R.id.ll_no_permission);
    noPermissionReason =
        (TextView) view.findViewById(com.tencent.nowod.R.id.nopermission_reason_tv);
    noPermissionButton =
        (TextView) view.findViewById(com.tencent.nowod.R.id.nopermission_reason_btn);
    // the two assistant accounts get a fixed title
    if (friendId == 2188179852L) {
      titleName.setText(getString(com.tencent.av.R.string.now_little_assistant));
      friendName = titleName.getText().toString();
    } else if (friendId == 3299095524L) {
      titleName.setText(getString(com.tencent.av.R.string.now_system_nobel_assistant_name));
      friendName = titleName.getText().toString();
    } else {
      titleName.setText(friendName);
    }

    titleRightButton = view.findViewById(com.tencent.nowod.R.id.chat_title_right);
    reportButton = view.findViewById(com.tencent.nowod.R.id.chat_title_report);

    // Grouping is (dialog and not matchParent) or system peer: the title buttons are hidden in the
    // half-height dialog and for system peers in every mode.
    if (getShowsDialog() && !matchParent
        || AppRuntime.getComponent(PrivateMessageCenter.class)
        .getLogicDataProvider()
        .isSystemUin(friendId)) {
      titleRightButton.setVisibility(View.INVISIBLE);
      reportButton.setVisibility(View.INVISIBLE);
      // text max width plus the room of both hidden title buttons
      if (isAdded()) {
        Resources res = getResources();
        // Example: a 200 px text width plus two 40 px buttons gives a 280 px limit.
        int maxWidth =
            res.getDimensionPixelSize(com.tencent.nowod.R.dimen.pm_chat_view_title_text_max_width)
                + res.getDimensionPixelSize(com.tencent.nowod.R.dimen.pm_chat_view_title_btn_width)
                * 2;
        if (maxWidth > 0) {
          titleName.setMaxWidth(maxWidth);
        }
      }
    }

    CommonGiftPbHelper pbHelper = new CommonGiftPbHelper();
    FrameLayout cotainer =
        (FrameLayout) view.findViewById(com.tencent.nowod.R.id.gift_effect_container);
    // Luxury gift effects are drawn into the container and queued by effectScheduler, which
    // onDestroyView releases.
    LuxuryGiftHandler luxuryGiftHandler =
        new LuxuryGiftHandler(cotainer, effectScheduler, true);
    // Passes blocked as known right now; a later result from the block query is pushed with
    // setIsBlocked.
    bottomView.bind(getFragmentManager(), friendId, friendName, pbHelper, this, this,
        getShowsDialog(), showGiftButton, blocked);
    View headerView = view.findViewById(com.tencent.av.R.id.empty_layout);
    // Tapping the message list closes any open bottom panel.
    chatListView.setOnClickListener(new PMChatListView.OnClickListener() {
      @Override
      public void onListClick(View view) {
        bottomView.resetPanels();
      }
    });
    adapter = new PMChatAdapter(chatListView, this, pbHelper, luxuryGiftHandler
        , friendHeadUrl, isLiving);
    // The footer and the top space header are both added before setAdapter.
    chatListView.setFooterViewEnable(false);
    addListFooter();
    listTopSpace = new View(getContext());
    chatListView.addHeaderView(listTopSpace, null, false);
    chatListView.setAdapter(adapter);
    // In dialog mode the empty header is bound but kept invisible.
    if (getShowsDialog()) {
      headerView.setVisibility(View.INVISIBLE);
      adapter.bindHeader(headerView, false);
    } else {
      adapter.bindHeader(headerView, true);
    }
    adapter.setUserId(friendId);
    adapter.setUserName(friendName);
    // The adapter starts paused in dialog mode.
    adapter.setPaused(getShowsDialog());
    backButton.setOnClickListener(this);
    titleRightButton.setOnClickListener(this);
    reportButton.setOnClickListener(this);
    followButton.setOnClickListener(this);
    noPermissionLayout.setOnClickListener(this);
    // Only in dialog mode with pmButton. The back key returns to the recent list on ACTION_UP, and
    // both down and up are consumed so the dialog does not cancel itself.
    if (getShowsDialog() && (pmButton && getDialog() != null)) {
      getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
          boolean ret = false;
          if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
              returnToRecent();
            }
            ret = true;
          }
          return ret;
        }
      });
    }
    checkUserCredit();
  }

  /**
   * Clears the typed text only; panels stay as they are.
   */
  public void resetBottomPanel() {
    bottomView.clearInput();
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  @Override
  public void onPause() {
    // Panels are closed before pausing. resumed turns false so late replies are dropped, and the
    // gift sequence set is saved to match loadSeqSet in onResume.
    bottomView.resetPanels();
    super.onPause();
    resumed = false;
    PMGiftMessage.saveSeqSet();
  }

  @Override
  public void onTextMessage(String content) {
    PMTextMessage msg = new PMTextMessage();
    msg.setText(content);
    // Timestamp in seconds: 5123 ms becomes 5.
    msg.setTimestamp(System.currentTimeMillis() / 1000);
    messageProvider.saveMessage(friendId, msg);
  }

  @Override
  public void onGiftMessage(PMGiftMessage msg) {
    messageProvider.saveMessage(friendId, msg);
  }

  public long getFriendId() {
    return this.friendId;
  }

  /**
   * Resizes only the half-height dialog. Example: on a 1920 px screen an open panel gives 960 px
   * plus 210 dp, and a closed one gives 960 px.
   */
  @Override
  public void onPanelToggled(boolean isExpand) {
    // resize the dialog window for the bottom panel
    if (!matchParent && getShowsDialog() && getDialog() != null) {
      Window window = getDialog().getWindow();
      int screenHeight = DeviceManager.getScreenHeight(getContext());
      int screenWidth = DeviceManager.getScreenWidth(getContext());
      if (isExpand) {
        window.setLayout(screenWidth,
            (screenHeight / 2) + DeviceManager.dip2px(getContext(), 210));
        bottomPanelShown = true;
      } else {
        window.setLayout(screenWidth, screenHeight / 2);
        bottomPanelShown = false;
      }
    }
  }

  /**
   * Same rule as onPanelToggled, but input focus adds 240 dp instead of 210.
   */
  @Override
  public void onPanelFocusChanged(boolean isInputFocus) {
    // resize the dialog window for the input
    if (!matchParent && getShowsDialog() && getDialog() != null) {
      Window window = getDialog().getWindow();
      int screenHeight = DeviceManager.getScreenHeight(getContext());
      int screenWidth = DeviceManager.getScreenWidth(getContext());
      if (isInputFocus) {
        window.setLayout(screenWidth,
            (screenHeight / 2) + DeviceManager.dip2px(getContext(), 240));
        bottomPanelShown = false;
      } else {
        window.setLayout(screenWidth, screenHeight / 2);
        bottomPanelShown = false;
      }
    }
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    // Any exception from super.onDismiss is logged, so the listener and the height reset below
    // still run.
    try {
      super.onDismiss(dialog);
    } catch (Exception e) {
      LogUtil.logException(e);
    }

    if (dismissListener != null) {
      dismissListener.onDismiss();
    }

    // Posts the zero height to undo the one from onResume, unless the chat went back to the recent
    // list or was opened from the main page.
    if (!returnedToRecent && !fromMainPage) {
      EventCenter.post(new BottomHeightEvent(0, false));
    }
  }

  public void setOnDismissListener(OnDismissListener dismissListener) {
    this.dismissListener = dismissListener;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case com.tencent.nowod.R.id.follow_btn: {
        AnchorService service =
            (AnchorService) ProtocolContext.getInstance().get("anchor_service");
        if (service != null) {
          // Peer 0 and the two fixed ids cannot be followed. A phone-restricted user gets the
          // warning instead, and a success arrives later through anchorSubscribeListener.
          if (friendId != 0
              && friendId != 2188179852L
              && friendId != 3299095524L) {
            if (RuntimeCenter.getComponent(PhoneCertificationMgr.class).isForbidden()) {
              RuntimeCenter.getComponent(PhoneCertificationMgr.class)
                  .showAlertWarning(getContext(), PhoneCertificationText.followAlertWarning,
                      -1);
              return;
            }
            service.subscribeAnchor(friendId, 0, null);
          }
        }
        break;
      }
      case com.tencent.nowod.R.id.pm_back: {
        if (getShowsDialog()) {
          if (pmButton) {
            returnToRecent();
          } else {
            // chat fragment is a dialog, just close it
            dismissAllowingStateLoss();
          }
        } else {
          // chat fragment is hosted in an activity, finish it
          getActivity().finish();
        }
        break;
      }
      case com.tencent.nowod.R.id.chat_title_report: {
        showReportMenu();

        break;
      }
      case com.tencent.nowod.R.id.chat_title_right: {
        Intent intent = new Intent();
        // The peer id goes both in the extras and as the direct argument of the user center call.
        intent.putExtra("uin", friendId);
        intent.putExtra("from", "chat");
        BaseUserCenterActivity.showUserCenterPager(getActivity(), friendId, intent);
        break;
      }
      case com.tencent.nowod.R.id.ll_no_permission: {
        // A hidden button together with the phone restriction means the phone warning is shown, so
        // the tap opens phone certification when an activity is visible. Every other case opens
        // the credit page and reports roomtype 0 as res2 0, otherwise 4.
        if (noPermissionButton.getVisibility() == View.GONE
            && RuntimeCenter.getComponent(PhoneCertificationMgr.class).isForbidden()) {
          if (AppRuntime.getActivityMgr().getTopVisibleActivity() != null) {
            AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/phone_certification"),
                new Bundle());

            new ReportTask().setModule("authentication_live_phone")
                .setAction("comment")
                .put("obj1", 2)
                .send();
          }
          return;
        }

        UserCreditWebActivity.startUserCreditWebActivity(activity);
        ReportTask Reporttask = new ReportTask().setModule("message_forbidden")
            .setAction("check_credit")
            .put("res2", getArguments().getInt("roomtype") == 0 ? 0 : 4);
        Reporttask.send();
        break;
      }
    }
  }

  /**
   * The chosen reason is sent with reportMessage, and the reply reaches reportRecvCallback. The
   * click report puts position plus 21 in obj1, so position 2 gives 23, and adds anchor and room
   * only for roomtype 2001.
   */
  private void showReportMenu() {
    if (reportDialogHelper == null) {
      reportDialogHelper = new SlidingDialogHelper();
    } else {
      reportDialogHelper.dismissDialog();
    }
    JubaoHelper.showReportDialog(JubaoHelper.unsetId, JubaoHelper.unsetId, reportDialogHelper,
        activity, 7, new JubaoHelper.ReportMenuMenuClickListener() {
          @Override
          public void onItemClick(int position, String reason) {
            super.onItemClick(position, reason);

            LogUtil.i(logTag, "chat report position : " + position + " reason : " + reason);
            PMServerDataProvider.reportMessage(friendId, reason, position,
                reportRecvCallback, errorCallback, timeoutCallback);
            if (getArguments().getInt("roomtype") == 2001) {
              long roomId = getArguments().getLong("roomid");
              new ReportTask().setModule("user_report")
                  .setAction("click")
                  .put("obj1", position + 21)
                  .put("obj2", 21)
                  .put("obj3", friendId)
                  .put("anchor", anchorId)
                  .put("roomid", roomId)
                  .put("res2", 4)
                  .send();
            } else {
              new ReportTask().setModule("user_report")
                  .setAction("click")
                  .put("obj1", position + 21)
                  .put("obj2", 21)
                  .put("obj3", friendId)
                  .send();
            }
          }
        }, null);
  }

  /**
   * Removes this fragment with state loss allowed, so it also works after state has been saved.
   * With pmButton it then opens the recent list unless a recent dialog is already showing, and
   * sets returnedToRecent so onDismiss skips its height reset.
   */
  public void returnToRecent() {
    FragmentManager fragmentManager = getFragmentManager();
    if (fragmentManager != null) {
      FragmentTransaction ft = fragmentManager.beginTransaction();
      ft.remove(PMChatFragment.this);
      ft.commitAllowingStateLoss();

      if (pmButton) {
        Bundle args = new Bundle();
        // The live flag for the recent list comes from PMFragmentHelper, not from this fragment's
        // own isLiving.
        args.putBoolean("isLiving",
            PMFragmentHelper.isShowing);
        args.putBoolean("showGiftBtn", showGiftButton);

        Fragment recentFragment =
            fragmentManager.findFragmentByTag("dialog_recent_fragment");
        if (recentFragment instanceof DialogFragment) {
          Dialog dialog = ((DialogFragment) recentFragment).getDialog();
          if (dialog == null || !dialog.isShowing()) {
            PMFragmentHelper.getInstance().showRecentFragment(true, fragmentManager, args);
          }
        } else {
          PMFragmentHelper.getInstance().showRecentFragment(true, fragmentManager, args);
        }
        returnedToRecent = true;
      }
    }
  }

  /**
   * Only for roomtype 0 and peers other than the two fixed ids. A null view, an empty title, or a
   * title equal to friendName leaves the text unchanged.
   */
  public void updateTitle(String title) {
    if (titleName != null
        && friendId != 2188179852L
        && friendId != 3299095524L
        && getArguments().getInt("roomtype") == 0
        && !TextUtils.isEmpty(title)
        && !title.equals(friendName)) {
      titleName.setText(title);
    }
  }

  // 显示关注提示栏
  public void refreshFollowLayout() {
    // Runs after the wording reply and after a successful follow. The bar needs non-empty wording
    // and a peer that is neither a system peer nor one of the two fixed ids.
    if (!TextUtils.isEmpty(wording)
        && friendId != 2188179852L
        && friendId != 3299095524L
        && !logicDataProvider.isSystemUin(friendId)) {
      followTips.setText(wording);
      switch (relation) {
        case 0: {
          followLayout.setVisibility(View.VISIBLE);
          followButton.setVisibility(View.VISIBLE);
          break;
        }
        case 1: {
          followLayout.setVisibility(View.VISIBLE);
          followButton.setVisibility(View.GONE);
          break;
        }
        case 2: {
          followLayout.setVisibility(View.VISIBLE);
          followButton.setVisibility(View.VISIBLE);
          break;
        }
        case 3: {
          followLayout.setVisibility(View.GONE);
          break;
        }
        default:
          followLayout.setVisibility(View.GONE);
      }
    } else {
      followLayout.setVisibility(View.GONE);
    }
    // the bar lies over the list's top: the list keeps its height, its first row and pull header words go below the bar
    int barHeight = followLayout.getVisibility() == View.VISIBLE ? followLayout.getLayoutParams().height : 0;
    listTopSpace.setMinimumHeight(barHeight);
    chatListView.setExtraHeaderOffset(barHeight);
  }

  private void checkUserCredit() {
    // The listener is subscribed before the dispatch so a reply that comes back at once is not
    // missed.
    NotificationCenter.getInstance().subscribe(UserCreditCheckEvent.class, creditCheckListener);
    ExtensionData data = new ExtensionData();
    data.put("validType", 2);
    data.put("cmd", 1);
    ExtensionCenter.dispatch("user_credit_check", data);
  }

  /**
   * Shows the fraud tips once per account and peer. It needs data for this peer, an empty but
   * non-null message list, a peer that is not a system peer, and a stored flag that is still true.
   * The flag is then set to false, so later empty chats with the same peer skip the tips.
   */
  @Override
  public void onEvent(PMChatData data) {
    if (data == null) {
      return;
    }

    if (data.peerId == friendId) {
      boolean firstEnter = StorageCenter.getBoolean(buildStorageKey(), true);
      if (data.messages != null && data.messages.size() == 0 && !AppRuntime
          .getComponent(PrivateMessageCenter.class)
          .getLogicDataProvider()
          .isSystemUin(friendId) && firstEnter) {
        fraudTipsLayout.setVisibility(View.VISIBLE);
        fraudTipsLayout.findViewById(com.tencent.nowod.R.id.fraud_close)
            .setOnClickListener(view -> fraudTipsLayout.setVisibility(View.GONE));
        StorageCenter.putBoolean(buildStorageKey(), false);
      }
    }
  }

  /**
   * Uses the same pause and finishing checks as the reply callbacks, so an error after leaving the
   * chat shows no toast.
   */
  private void showNetworkError() {
    if (!resumed) {
      return;
    }
    if (activity == null || activity.isFinishing()) {
      return;
    }
    UIUtil.showToast(getString(com.tencent.av.R.string.network_failed), false, 0);
  }

  /**
   * Set through setOnDismissListener and called on each dismiss, after the superclass handling.
   */
  public interface OnDismissListener {
    void onDismiss();
  }
}
