/*
 * Builds and runs a live room's chat area: the input controller, the chat list controller, and the
 * bottom views that hold them, with callbacks from both forwarded to one OnChatViewLogicNotify
 * listener. init must run first. It creates the controllers, registers event handlers on the
 * inherited eventor, hooks a global layout listener on the video layout, and sets up the nobility
 * and OD danmaku pickers only for viewers in certain room types. Sent text passes through
 * InputChatCtrl's notifier, which may send a paid danmaku through a data manager and post an event
 * for it before flushing the chat list. Layout methods set the bottom block or public screen
 * container to fixed dp heights, sharing the linkMicLarge and heightAdjusted flags, and unInit
 * releases controllers, listeners and the balance subscription.
 */
package com.tencent.now.app.room.bizplugin.chatviewplugin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.common.utils.UrlConfig;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.hy.module.room.PrivilegeEvent;
import com.tencent.hy.module.room.RoomUser;
import com.tencent.hy.module.roomlist.TBalanceEvent;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.shortvideo.utils.NotchUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.charge.BalanceHelper;
import com.tencent.now.app.room.bizplugin.chatviewplugin.data.NobilityDataMgr;
import com.tencent.now.app.room.bizplugin.chatviewplugin.data.ODDammakuDataMgr;
import com.tencent.now.app.room.bizplugin.chatviewplugin.landscape.LandscapeChatViewLogic;
import com.tencent.now.app.room.bizplugin.chatviewplugin.widget.NobilityDanmakuSelectController;
import com.tencent.now.app.room.bizplugin.chatviewplugin.widget.ODDanmakuSelectController;
import com.tencent.now.app.room.bizplugin.nobilitydanmakuplugin.DatingLoveDanmakuEvent;
import com.tencent.now.app.room.bizplugin.nobilitydanmakuplugin.NobilityDanmakuEvent;
import com.tencent.now.app.room.bizplugin.operatorplugin.OperatorEvent;
import com.tencent.now.app.room.bizplugin.operatorplugin.ext.AudioChatExt;
import com.tencent.now.app.room.events.UserCreditCheckEvent;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.room.helper.GiftDataProxy;
import com.tencent.now.app.room.helper.RoomNotchHelper;
import com.tencent.now.app.videoroom.Event.DrawGuessSelfAnswerResultEvent;
import com.tencent.now.app.videoroom.KeyboardChangeEvent;
import com.tencent.now.app.videoroom.chargedialog.RechargeWebDialog;
import com.tencent.now.app.videoroom.chat.ChatEvent;
import com.tencent.now.app.videoroom.chat.ChatMessage;
import com.tencent.now.app.videoroom.chat.audiochat.AudioChatChecker;
import com.tencent.now.app.videoroom.chat.audiochat.AudioPanelController;
import com.tencent.now.app.videoroom.chat.audiochat.VoiceQueueController;
import com.tencent.now.app.videoroom.chat.publicscreen.OutputChatCtrl;
import com.tencent.now.app.videoroom.logic.InputBarDisplayEvent;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.app.videoroom.widget.GiftDialogEvent;
import com.tencent.now.app.videoroom.widget.InputChatCtrl;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.multiplelinkmic.invite.event.InviteWidgetVisibilityChangeEvent;
import com.tencent.now.multiplelinkmic.invite.event.InvitedViewHeightChangeEvent;
import com.tencent.qui.NowDialogUtil;
import com.tencent.room.R;

/**
 * 直播聊天模块
 * 聊天列表、聊天输入框等功能入口View
 */
public class ChatViewLogic extends BaseRoomLogic implements ViewTreeObserver.OnGlobalLayoutListener {

  private static final String TAG = "ChatViewLogic";

  // 默认弹幕选择器所处state
  private static final int DEFAULT_DANMAKU_DISPLAY_STATE = View.VISIBLE;

  /**
   * Looked up from the activity in init and null if that lookup throws; when present, showChatView
   * and adjustBottomViewHeight resize it instead of bottomBlock.
   */
  private View publicScreenContainer = null;

  /**
   * Chosen in initVideoLayout: the all-controls container for an anchor in a notch room activity,
   * otherwise the video layout; adjustLayoutForScreen sizes it to the visible window height.
   */
  public View videoLayoutView;
  /**
   * Cached from videoLayoutView and changed in place, so each new size needs requestLayout to take
   * effect.
   */
  protected FrameLayout.LayoutParams videoLayoutParams;
  /**
   * Last height written to videoLayoutParams; it starts at 0, so the first portrait layout with a
   * non-zero usable height always applies.
   */
  protected int usableHeightPrevious;
  public OutputChatCtrl outputChatCtrl;
  public InputChatCtrl inputChatCtrl;
  /**
   * The bottom input block; shown when a credit check passes and hidden when the input closes, in
   * portrait only.
   */
  public View inputBlockView;
  protected Eventor eventor2 = new Eventor();


  // 贵族弹幕选择器
  private NobilityDanmakuSelectController nobilityDanmakuSelector;
  /**
   * Only looked up when isNobilityDanmakuAvailable holds, so it stays null for anchors, landscape
   * and other room types.
   */
  private View nobilityDanmakuRootView;
  /**
   * The chat list that nobilityDanmakuPlacer aligns the picker against; set only on the nobility
   * path.
   */
  private View chatListView;
  // After each layout the picker is shifted to lie right above the chat list, which the code sizes
  // and moves apart from it (and the bottom block with both).
  private final ViewTreeObserver.OnGlobalLayoutListener nobilityDanmakuPlacer =
      new ViewTreeObserver.OnGlobalLayoutListener() {
        // Worked example: list top at y=1200, picker top at y=1150, picker height 80, translation
        // 0 gives 0+1200-1150-80 = -30, so the picker spans 1120 to 1200 and its bottom meets the
        // list top. The current translation is added because getLocationInWindow already includes
        // it, and once aligned the delta is 0, so further layouts leave it still.
        @Override
        public void onGlobalLayout() {
          int[] list = new int[2];
          int[] picker = new int[2];
          chatListView.getLocationInWindow(list);
          nobilityDanmakuRootView.getLocationInWindow(picker);
          nobilityDanmakuRootView.setTranslationY(nobilityDanmakuRootView.getTranslationY()
              + list[1] - picker[1] - nobilityDanmakuRootView.getHeight());
        }
      };
  // 标识当前显示状态
  private boolean nobilityDanmakuShown = false;

  /**
   * Set by showChatView's posted task and reset in unInit; while true,
   * changeNobilityDanmakuVisibility leaves bottomBlock's height alone and adjustBottomViewHeight
   * restores the link-mic heights.
   */
  private boolean linkMicLarge;
  /**
   * bottomOperateBar is swapped with the input block as input opens and closes; bottomBlock is
   * resized when no public screen container exists.
   */
  private View bottomOperateBar, bottomBlock;

  // 用于标识底部高度是否已被调整
  private boolean heightAdjusted = false;

  // 语音聊天面板控制类
  private AudioPanelController audioPanelController;

  /**
   * Told true when the input block is shown after a credit check and false whenever the input is
   * closed.
   */
  private InputChatCtrl.OnInputMethodShower inputMethodShower;
  /**
   * Both OD members are created only by initOdDanmaku, for room type 10001; while null, dating
   * danmaku sends and setOdDanmakuEnabled do nothing.
   */
  private ODDammakuDataMgr odDanmakuDataMgr;
  private ODDanmakuSelectController odDanmakuSelector;

  /**
   * Filled by balanceSubscriber from TBalanceEvent. It starts at 0, so before the first balance
   * event any positive cutCoin sends a type-1 nobility danmaku to the recharge dialog instead.
   */
  public long balance;
  private NobilityDataMgr nobilityDataMgr;
  private Subscriber<TBalanceEvent> balanceSubscriber;

  void setInputMethodShower(InputChatCtrl.OnInputMethodShower inputMethodShower) {
    this.inputMethodShower = inputMethodShower;
  }

  /**
   * Every call site null-checks notifyListener, and unInit clears it, so callbacks stop after
   * teardown.
   */
  public interface OnChatViewLogicNotify {

    //背景资源改变
    void onBackgroundChanged(int resId);

    //发送消息
    void onMessageSent(String msg);

    //权限相关事件
    void onPrivilegeEvent(PrivilegeEvent event);

    /**
     * 用户点击聊天列表区域
     */
    void onChatTouched();
  }

  public OnChatViewLogicNotify notifyListener;

  void setNotifyListener(OnChatViewLogicNotify listener) {
    notifyListener = listener;
  }

  /**
   * audioPanelController exists only after init; a proxy set earlier is silently dropped.
   */
  void setAudioChatProxy(AudioPanelController.AudioChatProxy proxy) {
    if (audioPanelController != null) {
      audioPanelController.setAudioChatProxy(proxy);
    }
  }

  /**
   * Runs the check only for room types 2 and 0 while no game is running; in any other case the
   * callback is never invoked.
   */
  void checkAudioChatOpen(AudioChatChecker.NotifyAudioChatOpen open) {
    if (roomContext == null) {
      return;
    }
    if ((roomContext.roomType == 2
        || roomContext.roomType == 0) && !roomContext.isGameRunning) {
      AudioChatChecker.checkAudioChat(open, roomContext.getMainRoomId(), roomContext
          .getAnchorUid());
    }
  }

  /**
   * Needs init to have run, as outputChatCtrl is dereferenced without a check.
   */
  VoiceQueueController.AudioChatStateListener getAudioChatStateListener() {
    return outputChatCtrl.audioChatStateListener;
  }

  void dispatchAudioChatListChange(VoiceQueueController.OnAudioChatListChange change) {
    if (outputChatCtrl != null) {
      outputChatCtrl.onAudioChatListChange(change);
    }
  }

  /**
   * Order matters: input comes first because initNobilityDanmaku wires inputChatCtrl into the
   * picker, and the audio panel is built before registerEventListeners because the panel handler
   * calls it.
   */
  @Override
  public void init(Context context, RoomContext roomContext) {
    super.init(context, roomContext);

    initInputChat(roomContext);
    initOutputChat();

    bottomOperateBar = findViewById2(R.id.bottom_operate_bar);
    bottomBlock = findViewById2(R.id.bottom_block);
    // If the context is not an Activity the cast throws, the exception is logged, and the
    // container stays null, which routes height changes to bottomBlock.
    try {
      publicScreenContainer = ((Activity) context).findViewById(R.id.bottom_container_public_screen);
    } catch (Exception e) {
      publicScreenContainer = null;
      LogUtil.logException("ChatViewLogic", e);
    }

    // Source type 1 is used unless the nested room context carries an AVInfo.
    int sourceType = 1;
    if (this.roomContext.roomContext != null) {
      if (this.roomContext.roomContext.avInfo != null) {
        sourceType = this.roomContext.roomContext.avInfo.mode;
      }
    }

    // The panel receives the source type worked out above.
    audioPanelController = new AudioPanelController(((Activity) this.context), sourceType);
    registerEventListeners();
    initVideoLayout();
    initNobilityDanmaku();
    initOdDanmaku();
  }

  protected void initInputChat(RoomContext roomContext) {
    // The same block is looked up again on the next line to attach the controller; both refer to
    // the view found here.
    inputBlockView = findViewById2(R.id.rl_bottom_input_block);
    inputChatCtrl = new InputChatCtrl();
    inputChatCtrl.attach(findViewById2(R.id.rl_bottom_input_block), getActivity(), roomContext);
    inputChatCtrl.setNotifier(new InputChatCtrl.OnInputChatCtrlNotifier() {

      @Override
      public void onInputTouched() {

      }

      // When the OD picker has a level above 0 the text also goes out as a dating danmaku; the
      // chat list is flushed and the listener told in every case.
      @Override
      public void onSendText(String content) {
        if (odDanmakuSelector != null && odDanmakuSelector.getSelectedLevel() > 0) {
          sendDatingDanmaku(content, odDanmakuSelector.getSelectedLevel());
        }
        outputChatCtrl.flushMessages(true);
        if (notifyListener != null) {
          notifyListener.onMessageSent(content);
        }
      }

      // Levels below 20 are dropped without any send. Type 1 is charged: with balance 50 and
      // cutCoin 100 the recharge dialog opens and nothing is sent, while with balance 150 it is
      // sent. Other types skip the balance check. The flush and onMessageSent happen only when a
      // listener is set.
      @Override
      public void onSendWithLevel(String content, int nobilityLevel, int danmakuType) {
        if (nobilityLevel >= 20) {
          // 类型 1 需先校验余额
          if (danmakuType == 1) {
            if (balance < nobilityDanmakuSelector.cutCoin) {
              LogUtil.i(TAG, "onSendMessage no money current is: " + balance);
              showRechargeDialog();
              return;
            } else {
              sendNobilityDanmaku(content, nobilityLevel, danmakuType);
              if (notifyListener != null) {
                outputChatCtrl.flushMessages(true);
                notifyListener.onMessageSent(content);
              }
              return;
            }
          }
          sendNobilityDanmaku(content, nobilityLevel, danmakuType);
          if (notifyListener != null) {
            outputChatCtrl.flushMessages(true);
            notifyListener.onMessageSent(content);
          }
        }
      }
    });
  }

  private void initOutputChat() {
    outputChatCtrl = new OutputChatCtrl();
    outputChatCtrl.setRoomContext(roomContext);
    outputChatCtrl.bindView(findViewById2(R.id.lv_chat_msg));
    outputChatCtrl.setNotifyListener(new OutputChatCtrl.OnOutputChatCtrlNotify() {

      // A tap on the list closes the input first, then reaches the listener.
      @Override
      public void onChatTouched() {
        LogUtil.i(TAG, " onTouchNotify");
        hideChatInput();
        if (notifyListener != null) {
          notifyListener.onChatTouched();
        }
      }

      @Override
      public void onPrivilegeChanged(PrivilegeEvent event) {
        if (notifyListener != null) {
          notifyListener.onPrivilegeEvent(event);
        }
      }
    });
  }

  /**
   * The input block is hidden only in portrait, so in landscape it keeps its visibility; the
   * operate bar always comes back and the shower hears false.
   */
  void hideChatInput() {
    if (inputChatCtrl != null) {
      inputChatCtrl.closeInput();
    }

    if (inputBlockView != null && DeviceManager.isScreenPortrait(inputBlockView.getContext())) {
      inputBlockView.setVisibility(View.GONE);
    }
    if (bottomOperateBar != null) {
      bottomOperateBar.setVisibility(View.VISIBLE);
    }
    if (inputMethodShower != null) {
      inputMethodShower.onShowChanged(false);
    }
  }

  /**
   * Each guard ends setup early: anchors, the landscape subclass, room types other than 10001, and
   * a missing picker root all leave the OD members null.
   */
  private void initOdDanmaku() {
    if (roomContext == null) {
      return;
    }
    if (roomContext.isAnchor()) {
      return;
    }
    if (this instanceof LandscapeChatViewLogic) {
      return;
    }
    if (roomContext.roomType != 10001) {
      return;
    }
    final View root = findViewById2(R.id.od_damaku_select_root);
    if (root != null) {
      odDanmakuSelector = new ODDanmakuSelectController(root);
      odDanmakuDataMgr = new ODDammakuDataMgr(roomContext);
    }
  }

  /**
   * Creates the picker, links it both ways with inputChatCtrl, has the data manager query the
   * remaining count, and keeps balance current through TBalanceEvent.
   */
  private void initNobilityDanmaku() {
    if (roomContext == null) {
      return;
    }
    if (isNobilityDanmakuAvailable()) {
      nobilityDanmakuRootView = findViewById2(R.id.nobility_danmaku_root);
      if (nobilityDanmakuRootView == null) {
        return;
      }
      // A click listener makes the root clickable, so taps on the picker stop there instead of
      // reaching views below; the handler only logs.
      nobilityDanmakuRootView.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          LogUtil.i(TAG, "click mNobilityDanmakuRootView");
        }
      });
      chatListView = findViewById2(R.id.lv_chat_msg);
      if (chatListView != null) {
        // Removed in unInit.
        nobilityDanmakuRootView.getViewTreeObserver().addOnGlobalLayoutListener(nobilityDanmakuPlacer);
      }
      nobilityDanmakuSelector = new NobilityDanmakuSelectController(nobilityDanmakuRootView);
      nobilityDanmakuSelector.setJumpListener(new NobilityDanmakuSelectController.OnJumpNobleCenterListener() {

        // Closes the input before the jump for room types 10001, 2 and 0.
        @Override
        public void onJumpToNobleCenter() {
          if (10001 == roomContext.roomType
              || 2 == roomContext.roomType
              || roomContext.roomType == 0) {
            hideChatInput();
          }
        }
      });
      // The manager holds this logic and the room context so its results can reach the picker.
      nobilityDataMgr = new NobilityDataMgr(nobilityDanmakuSelector);
      nobilityDataMgr.setChatViewLogic(this);
      nobilityDataMgr.setRoomContext(roomContext);
      nobilityDataMgr.queryDanmakuNum();
      nobilityDanmakuSelector.setInputChatCtrl(inputChatCtrl);
      inputChatCtrl.setDanmakuController(nobilityDanmakuSelector);

      // The subscription is made before queryBalance so a balance event raised by that query has a
      // subscriber to land on.
      balanceSubscriber = new Subscriber<TBalanceEvent>() {

        @Override
        public void onEvent(TBalanceEvent event) {
          balance = event.balance;
        }
      };
      NotificationCenter.getInstance().subscribe(TBalanceEvent.class, balanceSubscriber);
      BalanceHelper.queryBalance();
    }
  }

  /**
   * Dereferences roomContext, so callers must have checked it for null; true only for non-anchor,
   * non-landscape logic in room types 0, 2 or 10001.
   */
  private boolean isNobilityDanmakuAvailable() {
    return !roomContext.isAnchor() && !(this instanceof LandscapeChatViewLogic)
        && (0 == roomContext.roomType || 2 == roomContext.roomType
        || 10001 == roomContext.roomType);
  }

  /**
   * Without an OD data manager or a network connection nothing is sent and no event is posted;
   * otherwise the send goes through the manager and DatingLoveDanmakuEvent carries uid, head URL,
   * level and text on EventCenter.
   */
  private void sendDatingDanmaku(String content, int odLevel) {
    if (odDanmakuDataMgr == null) {
      return;
    }
    if (!AppUtils.network.isNetworkConnected()) {
      return;
    }
    LogUtil.i(TAG, "send datingroom danmaku level is: " + odLevel + " content is: " + content);
    odDanmakuDataMgr.sendOdDanmaku(content, odLevel);
    DatingLoveDanmakuEvent datingLoveDanmakuEvent = new DatingLoveDanmakuEvent();
    datingLoveDanmakuEvent.uid = AppRuntime.getAccountInfo().getUid();
    datingLoveDanmakuEvent.iconUrl = UserManager.getInstance().getCurrentUser().getHeadUrlSafe();
    datingLoveDanmakuEvent.level = odLevel;
    datingLoveDanmakuEvent.message = content;
    EventCenter.post(datingLoveDanmakuEvent);
  }

  /**
   * Both buttons dismiss the dialog and report a click with obj2 2 for cancel and 1 for recharge;
   * the view report is sent once when the dialog shows.
   */
  private void showRechargeDialog() {
    NowDialogUtil.createDialog(getContext2(), null, "余额不足，快去充值吧", "取消", "充值", new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
          dialog.dismiss();
        }
        new ReportTask().setModule("vip_barrage_tips").setAction("click").put("obj1", 2).put(
            "obj2", 2).send();
      }
    }, new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        openRechargePage();
        if (dialog != null) {
          dialog.dismiss();
        }
        new ReportTask().setModule("vip_barrage_tips").setAction("click").put("obj1", 2).put(
            "obj2", 1).send();
      }
    }).show();
    new ReportTask().setModule("vip_barrage_tips").setAction("view").put("obj1", 2).send();
  }

  /**
   * The URL carries the current uid. The gift dialog extension receives the room type, and a
   * "platfrom" value it writes back is appended as a query parameter; an empty value adds nothing.
   */
  private void openRechargePage() {
    String url = "https://recharge.example/mobile/app/coins.html?_bid=2626&uin="
        + AppRuntime.getAccountInfo().getUid();
    ExtensionData data = new ExtensionData();
    data.putInt("roomType", roomContext.roomType);
    ExtensionCenter.dispatch(getActivity().getString(R.string.gift_dialog_extension), data);
    String platform = data.getString("platfrom", "");
    if (!TextUtils.isEmpty(platform)) {
      url += "&platfrom=" + platform;
    }
    RechargeWebDialog rechargeWebDialog = new RechargeWebDialog();
    Bundle args = new Bundle();
    args.putString("url", url);
    rechargeWebDialog.setArguments(args);
    // Shown through the activity's fragment manager under the tag "recharge_dialog".
    rechargeWebDialog.show(getActivity().getFragmentManager(), "recharge_dialog");
  }

  /**
   * Without a data manager or a network connection nothing is sent and the remaining count is left
   * as it is.
   */
  private void sendNobilityDanmaku(String content, int nobilityLevel, int danmakuType) {
    if (nobilityDataMgr == null) {
      return;
    }
    if (!AppUtils.network.isNetworkConnected()) {
      return;
    }
    LogUtil.i(TAG, "send nobility danmaku, nobilityLevel is: " + nobilityLevel + ", type is: "
        + danmakuType + ", content is: " + content);
    nobilityDataMgr.sendNobilityDanmaku(content, nobilityLevel, danmakuType);

    NobilityDanmakuEvent nobilityDanmakuEvent = new NobilityDanmakuEvent();
    nobilityDanmakuEvent.uid = AppRuntime.getAccountInfo().getUid();
    nobilityDanmakuEvent.portraitUrl = UserManager.getInstance().getCurrentUser().getHeadUrlSafe();
    // An empty head URL falls back to one built from the user's head key at size 80.
    if (TextUtils.isEmpty(nobilityDanmakuEvent.portraitUrl)) {
      nobilityDanmakuEvent.portraitUrl = UrlConfig.getHeadUrl(UserManager.getInstance().getCurrentUser()
          .getHeadKey(), 80);
    }
    nobilityDanmakuEvent.level = nobilityLevel;
    nobilityDanmakuEvent.message = content;
    // The event's type field holds the parsed color int of #ffffffff, not the danmakuType
    // argument.
    nobilityDanmakuEvent.type = Color.parseColor("#ffffffff");
    EventCenter.post(nobilityDanmakuEvent);

    // The count drops locally right away so the hint updates without waiting for a new
    // queryDanmakuNum.
    nobilityDanmakuSelector.danmakuCount--;
    nobilityDanmakuSelector.updateHint();
  }

  /**
   * Eight handlers go on the inherited eventor; each onRecv casts to one event class, so an object
   * of another type reaching a handler would throw ClassCastException.
   */
  @VisibleForTesting
  void registerEventListeners() {
    eventor
        .addOnEvent(new OnEvent() {

          @Override
          public void onRecv(Object o) {
            handleGiftDialog((GiftDialogEvent) o);
          }

          public void handleGiftDialog(GiftDialogEvent event) {
            onGiftDialog(event);
          }
        })
        .addOnEvent(new OnEvent() {

          @Override
          public void onRecv(Object o) {
            handlePanelEvent((AudioChatExt.PanelEvent) o);
          }

          public void handlePanelEvent(AudioChatExt.PanelEvent event) {
            if (event == null) {
              return;
            }
            // Only visible events act; an event with visible false does not hide the panel here.
            if (event.visible) {
              audioPanelController.showPanel();
            }
          }
        })
        .addOnEvent(new OnEvent() {

          @Override
          public void onRecv(Object o) {
            handleOperatorEvent((OperatorEvent) o);
          }

          public void handleOperatorEvent(OperatorEvent event) {
            // Type 0 operator events become a "user_credit_check" extension dispatch carrying the
            // text, suffix and auto-hide flag with validType 1 and cmd 1; other types are ignored.
            if (event.type == 0) {
              ExtensionData data = new ExtensionData();
              data.putString("content", event.text);
              data.putString("implicit_suffix", event.subText);
              data.putBoolean("auto_hide", event.autoHide);
              data.putInt("validType", 1);
              data.putInt("cmd", 1);
              ExtensionCenter.dispatch("user_credit_check", data);
            }
          }
        })
        .addOnEvent(new OnEvent() {

          @Override
          public void onRecv(Object o) {
            handleUserCreditCheck((UserCreditCheckEvent) o);
          }

          public void handleUserCreditCheck(UserCreditCheckEvent event) {
            onUserCreditCheck(event);
          }
        })
        .addOnEvent(new OnEvent() {

          @Override
          public void onRecv(Object o) {
            handleKeyboardChange((KeyboardChangeEvent) o);
          }

          public void handleKeyboardChange(KeyboardChangeEvent event) {
            if (roomContext == null) {
              return;
            }
            if (event.showing) {
              onKeyboardShow();
            } else {
              onKeyboardHide();
            }
          }
        })
        .addOnEvent(new OnEvent() {

          @Override
          public void onRecv(Object o) {
            handleDrawGuessResult((DrawGuessSelfAnswerResultEvent) o);
          }

          public void handleDrawGuessResult(DrawGuessSelfAnswerResultEvent event) {
            if (notifyListener != null) {
              notifyListener.onBackgroundChanged(event.backgroundResId);
            }
          }
        })
        .addOnEvent(new OnEvent() {

          @Override
          public void onRecv(Object o) {
            handleInviteVisibility((InviteWidgetVisibilityChangeEvent) o);
          }

          public void handleInviteVisibility(InviteWidgetVisibilityChangeEvent event) {
            changeChatViewMarginRight(event.isVisible());
          }
        })
        .addOnEvent(new OnEvent() {

          @Override
          public void onRecv(Object o) {
            changeChatViewMarginBottom(((InvitedViewHeightChangeEvent) o).getHeight());
          }
        });
  }

  /**
   * Since && binds before ||, the branch runs for (anchor and type 0) or type 3001 or type 8001,
   * fully closing the input there. The operate bar is shown again in every case.
   */
  private void onKeyboardHide() {
    LogUtil.i(TAG, "KeyboardChangeEvent: hide");
    if (roomContext.isAnchor() && roomContext.roomType == 0
        || roomContext.roomType == 3001
        || roomContext.roomType == 8001) {

      if (inputChatCtrl != null) {
        inputChatCtrl.hideInputBar();
      }
      if (inputBlockView != null) {
        inputBlockView.setVisibility(View.GONE);
      }
      if (inputMethodShower != null) {
        inputMethodShower.onShowChanged(false);
      }
      if (8001 == roomContext.roomType && outputChatCtrl != null) {
        outputChatCtrl.setBottomMarginEnabled(false);
      }
    }
    if (bottomOperateBar != null) {
      LogUtil.i(TAG, " hide, mBottom Bar set visible");
      bottomOperateBar.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Runs its main branch only when the keyboard appears while the input bar is not showing: type
   * 8001 opens the block with empty text, and every room type hides the operate bar. For 8001 the
   * bottom margin is enabled either way.
   */
  private void onKeyboardShow() {
    LogUtil.i(TAG, "KeyboardChangeEvent: show");
    if (inputChatCtrl != null && !inputChatCtrl.isInputShowing()) {
      LogUtil.i(TAG, "KeyboardChangeEvent: show, but inputBar not visible");

      if (roomContext.roomType == 8001) {
        if (inputBlockView != null) {
          inputBlockView.setVisibility(View.VISIBLE);
        }
        inputChatCtrl.showInputWithText("");
      }
      if (bottomOperateBar != null) {
        bottomOperateBar.setVisibility(View.GONE);
      }
    }

    if (8001 == roomContext.roomType && outputChatCtrl != null) {
      outputChatCtrl.setBottomMarginEnabled(true);
    }
  }

  /**
   * A failed check changes nothing. A pass swaps the operate bar for the input block and opens
   * input with the message, reason as sub text and needVerify as the auto-hide flag, then posts
   * InputBarDisplayEvent.
   */
  private void onUserCreditCheck(UserCreditCheckEvent event) {
    LogUtil.i(TAG, "UserCreditCheckEvent: isSuccess: " + event.checkPassed);
    if (event.checkPassed) {
      if (bottomOperateBar != null) {
        bottomOperateBar.setVisibility(View.GONE);
      }

      if (inputBlockView != null) {
        inputBlockView.setVisibility(View.VISIBLE);
      }
      if (inputMethodShower != null) {
        inputMethodShower.onShowChanged(true);
      }
      if (inputChatCtrl != null) {
        String content = event.message;
        String subText = event.reason;
        boolean autoHide = event.needVerify;
        inputChatCtrl.showInputWithExtra(content, subText, autoHide);
      }
      EventCenter.post(new InputBarDisplayEvent(true));
    }
  }

  /**
   * INVISIBLE rather than GONE keeps the list's space, so the layout does not reflow while the
   * gift dialog is open.
   */
  private void onGiftDialog(GiftDialogEvent event) {
    View view = findViewById2(R.id.lv_chat_msg);
    if (view != null) {
      view.setVisibility(event.visible ? View.INVISIBLE : View.VISIBLE);
    }
  }

  /**
   * The right margin is 100dp while the invite widget shows and 50dp otherwise.
   */
  private void changeChatViewMarginRight(boolean beSmaller) {
    LogUtil.i(TAG, "changeChatViewMarginRight beSmaller is: " + beSmaller);
    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) findViewById2(R.id
        .lv_chat_msg).getLayoutParams();
    if (beSmaller) {
      params.rightMargin = AppUtils.ui.dp2px(100.0f);
    } else {
      params.rightMargin = AppUtils.ui.dp2px(50.0f);
    }
    findViewById2(R.id.lv_chat_msg).setLayoutParams(params);
  }

  /**
   * Worked example at 3 px per dp: margin 150, height 900, invitedHeight 120 gives bottomMargin
   * 270 and height 900-(270-150)=780; a later height of 0 gives 150 and 780-(150-270)=900.
   * params.height must be a fixed pixel size for this arithmetic to hold.
   */
  private void changeChatViewMarginBottom(int invitedHeight) {
    final ListView list = (ListView) findViewById2(R.id.lv_chat_msg);
    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) list.getLayoutParams();
    // The bottom margin grows from 50 by the received invites' row while it shows; the list keeps its
    // top, so its lines stay whole above the row, and a list at its last line shows it again once laid
    // out at its new height.
    int bottomMargin = AppUtils.ui.dp2px(50.0f) + invitedHeight;
    params.height -= bottomMargin - params.bottomMargin;
    params.bottomMargin = bottomMargin;
    list.setLayoutParams(params);
    // Footers are left out, so with 20 items and one footer a list showing position 18 counts as
    // at its end; the scroll is posted so it runs after the new layout.
    if (list.getLastVisiblePosition() >= list.getCount() - list.getFooterViewsCount() - 1) {
      list.post(new Runnable() {
        @Override
        public void run() {
          list.smoothScrollToPosition(list.getCount() - 1);
        }
      });
    }
  }

  /**
   * This logic becomes a global layout listener of the chosen view and is removed in unInit;
   * without an activity, nothing is set and adjustLayoutForScreen returns at once.
   */
  private void initVideoLayout() {
    if (getActivity() == null) {
      return;
    }

    if (RoomNotchHelper.isNotchRoomActivity(getContext2()) && roomContext.isAnchor()) {
      videoLayoutView = getActivity().findViewById(R.id.all_ctrl_container);
    } else {
      videoLayoutView = getActivity().findViewById(R.id.live_room_video_layout);
    }
    if (videoLayoutView != null) {
      videoLayoutView.getViewTreeObserver().addOnGlobalLayoutListener(this);
      videoLayoutParams = (FrameLayout.LayoutParams) videoLayoutView.getLayoutParams();
    }
  }

  /**
   * Controllers are released and every listener and subscription added in init is removed before
   * super.unInit, which comes last.
   */
  @Override
  public void unInit() {

    if (eventor2 != null) {
      eventor2.removeAll();
      eventor2 = null;
    }

    linkMicLarge = false;

    if (audioPanelController != null) {
      audioPanelController.clearViews();
    }
    if (outputChatCtrl != null) {
      outputChatCtrl.release();
    }
    if (inputChatCtrl != null) {
      inputChatCtrl.release();
    }
    if (videoLayoutView != null) {
      videoLayoutView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
    notifyListener = null;
    inputMethodShower = null;
    if (balanceSubscriber != null) {
      NotificationCenter.getInstance().unsubscribe(TBalanceEvent.class, balanceSubscriber);
    }
    if (odDanmakuSelector != null) {
      odDanmakuSelector.release();
    }
    if (nobilityDanmakuSelector != null) {
      nobilityDanmakuSelector.unregisterEvents();
    }
    if (nobilityDanmakuRootView != null) {
      nobilityDanmakuRootView.getViewTreeObserver().removeOnGlobalLayoutListener(nobilityDanmakuPlacer);
    }
    super.unInit();
  }

  /**
   * Called on each layout pass of videoLayoutView.
   */
  @Override
  public void onGlobalLayout() {
    adjustLayoutForScreen();
  }

  /**
   * Closes the input whenever the activity pauses.
   */
  @Override
  public void onActivityPause() {
    super.onActivityPause();
    hideChatInput();
  }

  /**
   * Portrait only. Example: opening the keyboard shrinks the visible frame from 2200 to 1400, so
   * the view is set to 1400 and laid out again; on the next pass the height is unchanged and it
   * returns, which stops the requestLayout loop.
   */
  protected void adjustLayoutForScreen() {
    if (videoLayoutView == null
        || videoLayoutView.getContext() == null
        || !AppUtils.ui.isPortrait()) {
      return;
    }

    int usableHeightNow = getUsableHeight();
    LogUtil.i(TAG, "portrait screen info " +
        " usableHeightNow = " + usableHeightNow + "， usableHeightPrevious" + usableHeightPrevious);
    if (usableHeightNow == usableHeightPrevious || getContext2() == null) {
      return;
    }
    videoLayoutParams.width = DeviceManager.getScreenWidth(videoLayoutView.getContext());
    videoLayoutParams.height = usableHeightNow;
    videoLayoutView.requestLayout();
    usableHeightPrevious = usableHeightNow;
  }

  /**
   * The visible display frame leaves out the status bar; in notch room activities its height is
   * added back, so 2000 plus a status bar of 80 gives 2080.
   */
  protected int getUsableHeight() {
    Rect r = new Rect();
    videoLayoutView.getWindowVisibleDisplayFrame(r);
    if (RoomNotchHelper.isNotchRoomActivity(getContext2())) {
      return r.height() + NotchUtil.getStatusBarHeight(videoLayoutView.getContext());
    } else {
      return r.height();
    }
  }

  /**
   * Events are dropped while audio is on; otherwise the list handles them on the UI thread.
   */
  void postChatEvent(final ChatEvent event) {
    if (event == null) {
      return;
    }
    if (roomContext.isAudioOn) {
      return;

    }
    ThreadCenter.postUITask(new Runnable() {

      @Override
      public void run() {
        if (outputChatCtrl != null) {
          outputChatCtrl.handleChatEvent(event);
        }
      }
    });
  }

  /**
   * Priority: a top-five seat first, with 9001 using the official top-five style and other rooms
   * the privilege style, then the news app, the kuaibao app, room type 9001, and finally the
   * default.
   */
  void updateChatBackground() {
    if (roomContext == null) {
      return;
    }
    boolean isTopFive =
        roomContext.isInTopFiveSeats(UserManager.getInstance().getCurrentUser().getUin());
    int resId = R.drawable.bg_btn_room_chat;
    if (isTopFive) {
      if (roomContext.roomType == 9001) {
        resId = R.drawable.bg_btn_room_chat_official_top5;
      } else {
        resId = R.drawable.bg_privilege_btn_room_chat;
      }
    } else if (AppConfig.isNewsApp()) {
      resId = R.drawable.bg_btn_room_chat_news;
    } else if (AppConfig.isKuaibaoApp()) {
      resId = R.drawable.bg_btn_room_chat_kuaibao;
    } else if (roomContext.roomType == 9001) {
      resId = R.drawable.bg_btn_room_chat_official;
    }
    if (notifyListener != null) {
      notifyListener.onBackgroundChanged(resId);
    }
  }

  /**
   * Needs init to have run; outputChatCtrl is not null-checked here.
   */
  public void setGiftDataProxy(GiftDataProxy proxy) {
    outputChatCtrl.setGiftDataProxy(proxy);
  }

  /**
   * Null text, or a call before init, posts nothing; otherwise a message of kind 5 from a sender
   * named "直播消息" goes to the list as event type 8196 with status 1.
   */
  void sendSystemMessage(String msg) {
    if (msg == null) {
      return;
    }
    if (outputChatCtrl != null) {
      ChatEvent chatEvent = new ChatEvent();
      chatEvent.status = 1;
      chatEvent.eventType = 8196;

      ChatMessage chatMessage = new ChatMessage();

      RoomUser sender = new RoomUser();
      sender.setName("直播消息");
      chatMessage.setSender(sender);
      chatMessage.setContent(msg);
      chatMessage.setMessageKind(5);

      chatEvent.payload = chatMessage;
      outputChatCtrl.postChatEvent(chatEvent);
    }
  }

  void setOdDanmakuEnabled(boolean enabled) {
    if (odDanmakuSelector != null) {
      odDanmakuSelector.setAvailable(enabled);
    }
  }

  /**
   * Ignores calls that match the current state or come before the picker's level is applied.
   * Showing grows bottomBlock by 50dp unless linkMicLarge (at 3 px per dp, 1300 becomes 1450);
   * heightAdjusted makes hiding shrink only what showing added. The OD picker's enabled state
   * follows visible.
   */
  void changeNobilityDanmakuVisibility(boolean visible) {
    if (visible == nobilityDanmakuShown) {
      return;
    }
    if (!isNobilityDanmakuAvailable() || nobilityDanmakuRootView == null
        || nobilityDanmakuSelector == null || !nobilityDanmakuSelector.levelApplied) {
      return;
    }
    if (bottomBlock == null) {
      return;
    }
    final FrameLayout.LayoutParams blockParams =
        (FrameLayout.LayoutParams) bottomBlock.getLayoutParams();
    int blockHeight = blockParams.height;
    if (visible) {
      nobilityDanmakuSelector.refreshSelection();
      nobilityDanmakuRootView.setVisibility(DEFAULT_DANMAKU_DISPLAY_STATE);
      nobilityDanmakuShown = true;
      nobilityDataMgr.queryDanmakuNum();
      if (!linkMicLarge) {
        blockParams.height = blockHeight + DeviceManager.dip2px(50.0f);
        heightAdjusted = true;
      }
    } else {
      nobilityDanmakuRootView.setVisibility(View.GONE);
      nobilityDanmakuShown = false;
      if (!linkMicLarge && heightAdjusted) {
        blockParams.height = blockHeight - DeviceManager.dip2px(50.0f);
        heightAdjusted = false;
      }
    }

    setOdDanmakuEnabled(visible);
    bottomBlock.setLayoutParams(blockParams);
  }

  void setOutputChatState(int visibility) {
    if (outputChatCtrl != null) {
      outputChatCtrl.setListVisibility(visibility);
    }
  }

  /**
   * Work is posted to the UI thread, so linkMicLarge changes only when the task runs. Visibility
   * is forced on while init arguments, a loading count or a running game apply. Heights of 590dp
   * or more, such as the 593 or 623 set while input shows, are left alone; below that, link-mic
   * mode uses 497dp for the container or 537dp for bottomBlock, otherwise 397 or 437.
   */
  void showChatView(final boolean visible, final boolean linkMicMode) {
    ThreadCenter.postUITask(new Runnable() {

      @Override
      public void run() {
        linkMicLarge = linkMicMode;

        boolean tempVisible = visible;
        if (roomContext != null && roomContext.roomContext != null) {
          if (roomContext.roomContext.initArgs
              || roomContext.roomContext.loadingCount.get()
              || roomContext.roomContext.isGameRunning) {
            tempVisible = true;
          }
        }
        LogUtil.e("LinkMic", "chat_view show --- " + tempVisible + ", " + linkMicMode);

        outputChatCtrl.updateLayoutParams(tempVisible, linkMicMode);

        if (publicScreenContainer != null) {
          final FrameLayout.LayoutParams blockParams =
              (FrameLayout.LayoutParams) publicScreenContainer.getLayoutParams();
          if (blockParams.height < DeviceManager.dip2px(publicScreenContainer.getContext(), 590.0f)) {
            if (linkMicMode) {
              blockParams.height =
                  DeviceManager.dip2px(publicScreenContainer.getContext(), 497.0f);
            } else {
              blockParams.height =
                  DeviceManager.dip2px(publicScreenContainer.getContext(), 397.0f);
            }
            publicScreenContainer.setLayoutParams(blockParams);
          }
        } else if (bottomBlock != null) {
          final FrameLayout.LayoutParams blockParams =
              (FrameLayout.LayoutParams) bottomBlock.getLayoutParams();
          if (blockParams.height < DeviceManager.dip2px(bottomBlock.getContext(), 590.0f)) {
            if (linkMicMode) {
              blockParams.height =
                  DeviceManager.dip2px(bottomBlock.getContext(), 537.0f);
            } else {
              blockParams.height =
                  DeviceManager.dip2px(bottomBlock.getContext(), 437.0f);
            }
            bottomBlock.setLayoutParams(blockParams);
          }
        }
      }
    });
  }

  /**
   * With animatedShow the height becomes 623dp when show is true and 593dp when false; otherwise
   * it returns to the same link-mic or normal heights that showChatView uses for each view.
   */
  void adjustBottomViewHeight(final boolean animatedShow, final boolean show) {
    if (outputChatCtrl != null) {
      outputChatCtrl.setInputShown(animatedShow);
    }
    if (publicScreenContainer != null) {
      final FrameLayout.LayoutParams blockParams =
          (FrameLayout.LayoutParams) publicScreenContainer.getLayoutParams();
      if (animatedShow) {
        if (blockParams != null) {
          blockParams.height = DeviceManager
              .dip2px(publicScreenContainer.getContext(), show ? 623.0f : 593.0f);
          publicScreenContainer.setLayoutParams(blockParams);
        }
      } else {
        if (blockParams != null) {
          if (linkMicLarge) {
            blockParams.height =
                DeviceManager.dip2px(publicScreenContainer.getContext(), 497.0f);
          } else {
            blockParams.height =
                DeviceManager.dip2px(publicScreenContainer.getContext(), 397.0f);
          }
          publicScreenContainer.setLayoutParams(blockParams);
        }
      }
    } else if (bottomBlock != null) {
      final FrameLayout.LayoutParams blockParams =
          (FrameLayout.LayoutParams) bottomBlock.getLayoutParams();
      if (animatedShow) {
        if (blockParams != null) {
          blockParams.height =
              DeviceManager.dip2px(bottomBlock.getContext(), show ? 623.0f : 593.0f);
          bottomBlock.setLayoutParams(blockParams);
        }
      } else {
        if (blockParams != null) {
          if (linkMicLarge) {
            blockParams.height = DeviceManager.dip2px(bottomBlock.getContext(), 537.0f);
          } else {
            blockParams.height = DeviceManager.dip2px(bottomBlock.getContext(), 437.0f);
          }
          bottomBlock.setLayoutParams(blockParams);
        }
      }
    }
  }

  /**
   * Only non-anchors in room type 9001 are affected; the top margin is 218dp while the command
   * bubble shows and 240dp otherwise.
   */
  void changeChatViewMarginTop(boolean isCommandBubbleShow) {
    LogUtil.i(TAG, "changeChatViewMarginTop isCommandBubbleShow is: " + isCommandBubbleShow);
    if (roomContext.isAnchor() || roomContext.roomType != 9001) {
      return;
    }
    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) findViewById2
        (R.id.lv_chat_msg).getLayoutParams();
    if (isCommandBubbleShow) {
      params.topMargin = AppUtils.ui.dp2px(218f);
    } else {
      params.topMargin = AppUtils.ui.dp2px(240f);
    }
    findViewById2(R.id.lv_chat_msg).setLayoutParams(params);
  }
}
