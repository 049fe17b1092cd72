/*
 * Runs the companion-gift flow for a room entered from a partner card. It queries the user's
 * repository gifts and, if a qualifying one exists, shows a confirm dialog one minute later that
 * sends the gift to the anchor. After a send, a one-shot subscriber subscribes the user to the
 * anchor and may show a dialog leading to phone certification; that page's success event refreshes
 * the auth state. One shared instance is handed out by getInstance. resetForRoom clears the timer,
 * listeners and dialog references when the main room changes, and releaseForRoom also drops the
 * instance so the next getInstance builds a new one.
 */
package com.tencent.now.app.videoroom.logic;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.common.service.ProtocolContext;
import com.tencent.hy.common.utils.StringUtil;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.hy.module.room.AnchorService;
import com.tencent.hy.module.room.AnchorSubscribeEvent;
import com.tencent.hy.module.room.SelfGiftBroadcastEvent;
import com.tencent.hy.module.roomlist.GiftInfo;
import com.tencent.hy.module.roomlist.PresentGiftEvent;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.auth.AuthStateMgr;
import com.tencent.now.app.common.widget.avatar.ColorfulAvatarView;
import com.tencent.now.app.room.bizplugin.giftplugin.GiftLogic;
import com.tencent.now.app.room.helper.GiftDataProxy;
import com.tencent.now.app.room.serivce.GiftService;
import com.tencent.now.app.videoroom.Event.PhoneCertificationSuccessEvent;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.room.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class AnchorCompanionGiftHelper implements ThreadCenter.HandlerKeyable {
  /**
   * volatile so the double-checked creation in getInstance publishes a fully built object.
   */
  private static volatile AnchorCompanionGiftHelper instance;
  /**
   * The pending one-minute timer; it is disposed when replaced, when the room changes or is
   * released, and when a confirm dialog is shown.
   */
  private Disposable timerDisposable;
  /**
   * The dialog fields are kept so each show method can skip or dismiss an earlier dialog instead
   * of stacking copies.
   */
  private AlertDialog subscribeDialog;
  private AlertDialog confirmDialog;
  private AlertDialog redirectDialog;
  private GiftLogic giftLogic;
  private GiftDataProxy giftDataProxy;
  /**
   * Main room the helper serves now; it starts at 0 and is compared in resetForRoom and
   * releaseForRoom.
   */
  private long roomId;
  private final long defaultId = 1L;
  /**
   * Set when the confirm button is pressed, then read by the send report and by
   * presentGiftSubscriber.
   */
  private long anchorId;
  /**
   * Last qualifying gift found by queryCompanionGifts; the confirm action reads it when the button
   * is pressed.
   */
  private GiftInfo selectedGift;

  /**
   * Holds the phone-certification listener, and removeAll clears it.
   */
  private Eventor eventor = new Eventor();

  /**
   * Registered when the confirm button is pressed; it unsubscribes itself on the first
   * PresentGiftEvent, so one confirm leads to at most one subscribe-and-prompt run.
   */
  private Subscriber presentGiftSubscriber = new Subscriber() {
    @Override
    public void onEvent(Object event) {
      subscribeAnchor(anchorId);
      // Any phone auth state other than 1 leads to the certification prompt.
      if (1 != AppRuntime.getComponent(AuthStateMgr.class).getPhoneAuthState()) {
        showSubscribeSmsDialog();
      }
      NotificationCenter.getInstance().unsubscribe(PresentGiftEvent.class, this);
    }
  };

  private static final String TAG = AnchorCompanionGiftHelper.class.getSimpleName();

  public AnchorCompanionGiftHelper(GiftDataProxy giftDataProxy) {
    this.giftDataProxy = giftDataProxy;
  }

  //发出订阅事件并请求订阅主播
  public void subscribeAnchor(long anchorId) {
    // The local subscribed event is posted before the service request, so listeners see the
    // subscribed state first.
    AnchorSubscribeEvent subscribeEvent = new AnchorSubscribeEvent();
    subscribeEvent.anchorUin = anchorId;
    subscribeEvent.subscribed = true;
    subscribeEvent.resultCode = 0;
    NotificationCenter.getInstance().post(subscribeEvent);
    AnchorService service = (AnchorService) ProtocolContext.getInstance().get("anchor_service");
    // If no anchor service is registered, only the local event is posted.
    if (service != null) {
      service.subscribeAnchor(anchorId, 17, null);
    }
  }

  public void setGiftDataProxy(GiftDataProxy giftDataProxy) {
    this.giftDataProxy = giftDataProxy;
  }

  /**
   * The argument is used at creation, and every later non-null argument replaces the proxy, so the
   * latest caller's proxy wins while a null keeps the current one.
   */
  public static AnchorCompanionGiftHelper getInstance(GiftDataProxy giftDataProxy) {
    if (instance == null) {
      synchronized (AnchorCompanionGiftHelper.class) {
        if (instance == null) {
          instance = new AnchorCompanionGiftHelper(giftDataProxy);
        }
      }
    }
    if (giftDataProxy != null) {
      instance.setGiftDataProxy(giftDataProxy);
    }
    return instance;
  }

  public void setGiftLogic(GiftLogic giftLogic) {
    this.giftLogic = giftLogic;
  }

  public void queryCompanionGifts(final RoomContext context) {
    // A null context resets to room 0.
    resetForRoom(context == null ? 0 : context.getMainRoomId());
    // Only entries whose extras carry a non-blank partner-card value query gifts; otherwise the
    // call only resets room state.
    if (context != null && context.initArgs != null && context.initArgs.extras != null
        && !StringUtil.isBlank(context.initArgs.extras.getString("is_from_partnercard"))) {
      giftDataProxy.queryRepositoryGifts(context.getMainRoomId(), context.roomType,
          new GiftService.OnQueryRepositoryGiftsListener() {
            @Override
            public void onRepositoryGifts(boolean success, List<GiftInfo> giftList,
                List<GiftInfo.WordingData> wordingData) {
              if (giftList != null && !giftList.isEmpty()) {
                for (GiftInfo giftInfo : giftList) {
                  // Only the first gift matching both fields is used, because the loop breaks
                  // after it.
                  if (giftInfo.displayType == 10000 && giftInfo.display == 1) {
                    // Disposing the earlier timer means repeated queries leave at most one pending
                    // dialog.
                    if (timerDisposable != null) {
                      timerDisposable.dispose();
                    }
                    selectedGift = giftInfo;
                    // The time captured when the gift is found, not when it is sent, is passed to
                    // presentGiftLong5.
                    final long time = System.currentTimeMillis();
                    // timer emits once after one minute; observeOn moves the dialog work to the
                    // main thread.
                    timerDisposable = Observable.timer(1, TimeUnit.MINUTES)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                          // If the gift panel is open or a confirm dialog exists, nothing is shown
                          // and the one-shot timer does not retry.
                          if ((giftLogic == null
                              || !giftLogic.isGiftDialogShowing()) && confirmDialog == null) {
                            showSendGiftDialog(context, "你有1个爱的陪伴包", () -> {
                              //send gift
                              giftDataProxy.presentGiftLong5(
                                  context.getAnchorUid(), context.getMainRoomId(),
                                  context.getSubRoomId(), selectedGift.giftId,
                                  time, 1, 1,
                                  context.getRoom().roomUser.medalInfo, 1,
                                  0, context.getAnchorInfo().nickname,
                                  selectedGift.price, context.roomType,
                                  context.getAnchorUid(),
                                  null, null);
                              //show broadcast msg
                              broadcastSelfGift(context, selectedGift);
                            });
                            // The notice is reported only when the dialog is actually shown.
                            new ReportTask().setModule("nearby").setAction("peiban_notice").send();
                          }
                        });
                    break;
                  }
                }
              }
            }

            @Override
            public void onRedIdReceived(long redId) {
            }
          });
    }
  }

  /**
   * 展示发礼物气泡
   *
   * @param context RoomContext
   * @param giftInfo GiftInfo
   */
  private void broadcastSelfGift(RoomContext context, GiftInfo giftInfo) {
    // Without a current user, neither event is posted.
    if (context != null && giftInfo != null && UserManager.getInstance().getCurrentUser() != null) {
      //通知广播条展示
      OnShowGiftEvent giftEvent = new OnShowGiftEvent();
      giftEvent.giftId = giftInfo.giftId;
      giftEvent.giftType = giftInfo.giftType;
      giftEvent.sendCount = 1;
      giftEvent.sendNickName = UserManager.getInstance().getCurrentUser().getName();
      giftEvent.uin = AppRuntime.getAccountInfo().getUid();
      giftEvent.medalInfo = context.getRoom().roomUser.medalInfo;
      giftEvent.playName = context.getAnchorInfo().nickname;
      giftEvent.playUin = context.getAnchorInfo().anchorUin;
      NotificationCenter.getInstance().post(giftEvent);
      //打印送礼信息
      SelfGiftBroadcastEvent selfGiftBroadcastEvent =
          new SelfGiftBroadcastEvent();
      selfGiftBroadcastEvent.mGiftBroadcastEvent.uin =
          UserManager.getInstance().getCurrentUser().getUin();
      selfGiftBroadcastEvent.mGiftBroadcastEvent.uName =
          UserManager.getInstance().getCurrentUser().getName();
      selfGiftBroadcastEvent.mGiftBroadcastEvent.giftid = giftInfo.giftId;
      selfGiftBroadcastEvent.mGiftBroadcastEvent.giftName = giftInfo.giftName;
      selfGiftBroadcastEvent.mGiftBroadcastEvent.giftType = giftInfo.giftType;
      selfGiftBroadcastEvent.mGiftBroadcastEvent.giftIcon = giftInfo.smallIcon;
      selfGiftBroadcastEvent.mGiftBroadcastEvent.comboSeq = System.currentTimeMillis();
      selfGiftBroadcastEvent.mGiftBroadcastEvent.comboCount = 1;
      selfGiftBroadcastEvent.mGiftBroadcastEvent.headKey =
          UserManager.getInstance().getCurrentUser().getHeadKey();
      selfGiftBroadcastEvent.mGiftBroadcastEvent.headUrl =
          UserManager.getInstance().getCurrentUser().getHeadUrl();
      selfGiftBroadcastEvent.mGiftBroadcastEvent.medalInfo = context.getRoom().roomUser.medalInfo;
      selfGiftBroadcastEvent.mGiftBroadcastEvent.fromType = giftInfo.fromRepository;
      selfGiftBroadcastEvent.mGiftBroadcastEvent.benefitName = context.getAnchorInfo().nickname;
      selfGiftBroadcastEvent.mGiftBroadcastEvent.benefitUin = context.getAnchorUid();
      // The play fields mirror the benefit fields, so both name the anchor.
      selfGiftBroadcastEvent.mGiftBroadcastEvent.playName =
          selfGiftBroadcastEvent.mGiftBroadcastEvent.benefitName;
      selfGiftBroadcastEvent.mGiftBroadcastEvent.playUin =
          selfGiftBroadcastEvent.mGiftBroadcastEvent.benefitUin;
      NotificationCenter.getInstance().post(selfGiftBroadcastEvent);
    }
  }

  public void releaseForRoom(RoomContext context) {
    // Only the room currently served is released, so a late release from an older room does not
    // tear down a newer one.
    if (context != null && context.getMainRoomId() == roomId) {
      if (timerDisposable != null) {
        timerDisposable.dispose();
      }
      if (eventor != null) {
        eventor.removeAll();
      }
      subscribeDialog = null;
      confirmDialog = null;
      redirectDialog = null;
      giftDataProxy = null;
      giftLogic = null;
      // Clearing the singleton makes the next getInstance create a fresh helper.
      instance = null;
    }
  }

  private void resetForRoom(long roomId) {
    // With the same room id nothing is cleared, so a repeated query keeps the existing dialogs.
    if (this.roomId != roomId) {
      this.roomId = roomId;
      if (timerDisposable != null) {
        timerDisposable.dispose();
      }
      if (eventor != null) {
        eventor.removeAll();
      }
      subscribeDialog = null;
      confirmDialog = null;
      redirectDialog = null;
    }
  }

  public void showGiftRedirectDialog() {
    // A new dialog is built only when none exists or the last one is hidden.
    if (redirectDialog == null || !redirectDialog.isShowing()) {
      final AlertDialog dialog
          = new AlertDialog.Builder(AppRuntime.getActivityMgr().getTopAliveActivity()).create();
      View dialogContentView =
          AppRuntime.getActivityMgr().getTopAliveActivity().getLayoutInflater().inflate(R.layout.companion_content_gift_send_redirect, null);
      View redirectBtn = dialogContentView.findViewById(R.id.redirect_btn);
      // The button opens the companion page through the app's URI dispatcher with the page and tab
      // in the bundle, then closes the dialog.
      redirectBtn.setOnClickListener(view -> {
        Bundle bundle = new Bundle();
        bundle.putString("select_flutter_page", "partnercardpage");
        bundle.putString("select_flutter_tab", "RoomActivity");
        bundle.putString("companion_type", "3");
        AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/companion"), bundle);
        dialog.dismiss();
      });
      showDialog(dialog, dialogContentView);
      redirectDialog = dialog;
    }
  }

  public void showSendGiftDialog(RoomContext context, String giftName,
      final SendGiftConfirmListener listener) {
    // A showing confirm dialog blocks a second one, and the new listener is dropped; a hidden one
    // is dismissed and replaced.
    if (confirmDialog != null) {
      if (confirmDialog.isShowing()) {
        return;
      } else {
        confirmDialog.dismiss();
      }
    }
    final AlertDialog dialog
        = new AlertDialog.Builder(AppRuntime.getActivityMgr().getTopAliveActivity()).create();
    View dialogContentView =
        AppRuntime.getActivityMgr().getTopAliveActivity().getLayoutInflater().inflate(R.layout.companion_content_gift_send_confirm, null);
    ColorfulAvatarView colorfulAvatarView = (ColorfulAvatarView) dialogContentView.findViewById(R.id.anchor_head_img);
    colorfulAvatarView.setData(R.drawable.companion_send_gift_head_img);
    if (!StringUtil.isBlank(giftName)) {
      TextView giftNameView = dialogContentView.findViewById(R.id.gift_name);
      giftNameView.setText(giftName);
    }
    View redirectBtn = dialogContentView.findViewById(R.id.redirect_btn);
    // The button acts only with a listener. anchorId is taken from the context before the
    // subscriber is registered, so the follow-up subscribe targets this anchor.
    redirectBtn.setOnClickListener(view -> {
      if (listener != null) {
        if (context != null && context.anchorInfo != null) {
          anchorId = context.anchorInfo.anchorUin;
        }
        NotificationCenter.getInstance().subscribe(PresentGiftEvent.class, presentGiftSubscriber);
        listener.onConfirm();
        // obj1 is 3 when no gift name was given and 2 otherwise.
        new ReportTask().setModule("nearby").setAction("peiban_givegift")
            .put("anchor", anchorId).put("obj1", StringUtil.isBlank(giftName) ? 3 : 2).send();
      }
      dialog.dismiss();
    });
    showDialog(dialog, dialogContentView);
    // Showing the confirm dialog cancels any scheduled one, so a manual open supersedes the timer.
    if (timerDisposable != null) {
      timerDisposable.dispose();
    }
    confirmDialog = dialog;
  }

  public void showSubscribeSmsDialog() {
    // Same reuse rule as the confirm dialog: a showing one blocks, a hidden one is replaced.
    if (subscribeDialog != null) {
      if (subscribeDialog.isShowing()) {
        return;
      } else {
        subscribeDialog.dismiss();
      }
    }
    final AlertDialog dialog
        = new AlertDialog.Builder(AppRuntime.getActivityMgr().getTopAliveActivity()).create();
    View dialogContentView =
        AppRuntime.getActivityMgr().getTopAliveActivity().getLayoutInflater().inflate(R.layout.companion_content_subscribe_via_sms, null);
    View redirectBtn = dialogContentView.findViewById(R.id.redirect_btn);
    redirectBtn.setOnClickListener(view -> {
      try {
        // The listener is added before the certification page opens so its success event is
        // caught; on success it refreshes auth state and removes all listeners.
        eventor.addOnEvent(new OnEvent() {
          @Override
          public void onRecv(Object event) {
            onPhoneCertified((PhoneCertificationSuccessEvent) event);
          }

          public void onPhoneCertified(PhoneCertificationSuccessEvent event) {
            AppRuntime.getComponent(AuthStateMgr.class).updateAuthState();
            if (eventor != null) {
              eventor.removeAll();
            }
          }
        });
      } catch (RuntimeException e) {
        // A failure to register is only logged, and the certification page still opens.
        Log.e(TAG, "Eventor.addOnEvent exception" + e.toString());
      }
      AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/phone_certification"), new Bundle());
      new ReportTask().setModule("nearby").setAction("peiban_renzheng_clk").send();
      dialog.dismiss();
    });
    if (subscribeDialog != null) {
      subscribeDialog.dismiss();
    }
    subscribeDialog = dialog;
    showDialog(dialog, dialogContentView);
  }

  private void showDialog(final AlertDialog dialog, View dialogContentView) {
    View containerView =
        AppRuntime.getActivityMgr().getTopAliveActivity().getLayoutInflater().inflate(R.layout.dialog_companion_alert_base_layout, null);
    View exitBtn = containerView.findViewById(R.id.exit);
    exitBtn.setOnClickListener(view -> dialog.dismiss());
    FrameLayout contentContainer = containerView.findViewById(R.id.companion_content);
    contentContainer.addView(dialogContentView);
    // show runs before setContentView because show builds the standard alert layout, which would
    // otherwise replace the custom container; window settings are also applied after show.
    dialog.show();
    dialog.setContentView(containerView);
    if (dialog.getWindow() != null) {
      dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
          WindowManager.LayoutParams.MATCH_PARENT);
      dialog.getWindow().setGravity(Gravity.CENTER);
      // Fills the screen with a half-transparent black backdrop behind the centered content.
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x7F000000));
    }
  }

  /**
   * Called when the confirm dialog's button is pressed and a listener was given.
   */
  public interface SendGiftConfirmListener {
    void onConfirm();
  }
}
