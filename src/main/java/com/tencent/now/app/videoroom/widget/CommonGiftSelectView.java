/*
 * Shows a floating send panel above a chosen gift item in a live room, with an optional quantity
 * panel, and runs tap-to-combo sending with a short idle countdown. showGift and
 * showGiftAndAnimate bind a GiftInfo to curGift and its item view to currentView, place the panel
 * with updatePosition and animate it in through bringInView. A tap goes through the listener's
 * onSendRequest to onSendClick, which either sends one type-104 gift or starts a ComboGiftSender
 * that counts taps, flushes pending counts every second and ends about three seconds after the
 * last tap. Quantity buttons go through sendGift, which checks network, nobility and balance and
 * may ask for confirmation before doSendMultiGift. init must run before any show call, and unInit
 * drops the views, the combo and every UI task keyed on this object.
 */
package com.tencent.now.app.videoroom.widget;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.hy.common.utils.UrlConfig;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.hy.kernel.net.ChannelManager;
import com.tencent.hy.module.room.NobilityLevelEvent;
import com.tencent.hy.module.room.SelfGiftBroadcastEvent;
import com.tencent.hy.module.roomlist.GiftInfo;
import com.tencent.misc.utils.DINTypefaceHelper;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.shortvideo.utils.NotchUtil;
import com.tencent.misc.utils.ViewUtils;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.charge.BalanceHelper;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.videoroom.CustomizedAmountGiftDialog;
import com.tencent.now.app.videoroom.Event.ChooseGiftReceiverHintShowEvent;
import com.tencent.now.app.videoroom.LinkMicGiftConfigs;
import com.tencent.now.app.videoroom.LinkMicLikeUnlikeCountEvent;
import com.tencent.now.app.videoroom.entity.GiftStateConfig;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.qui.NowDialogUtil;
import com.tencent.qui.QQCustomDialog;
import com.tencent.room.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements HandlerKeyable so every UI task posted with this object as key can be dropped at once
 * by ThreadCenter.clear(this) in unInit.
 */
public class CommonGiftSelectView implements ThreadCenter.HandlerKeyable {
  private final int giftIconBaseSize = 60;
  private final int giftPriceBaseHeight = 40;
  /**
   * In dp. It is the base bottom margin of the send panel, and 0.6 of it is how far resetViewAnim
   * slides the info container down.
   */
  private final int bottomBaseMargin = 60;
  /**
   * In dp. Added to the send panel's bottom margin in showGiftAndAnimate so the quantity panel
   * sits above it.
   */
  private final int comboOffsetLarge = 90;
  private final int comboOffsetXLarge = 120;
  /**
   * In dp. Base height of the mask behind the quantity panel; layoutComboPanel adds the config's
   * display duration to it.
   */
  private final int panelBaseHeight = 220;
  private final int edgeMarginSmall = 30;
  private final int edgeMarginMedium = 60;
  /**
   * Converted to edgeMarginPx in initComboViews. It is the smallest gap updatePosition leaves
   * between the quantity panel and a screen edge.
   */
  private final int edgeMarginTiny = 10;
  private final String TAG = "ComboGiftCtrl|GiftAnimation";
  /**
   * StorageCenter flag, read with a default of true. It chooses between posting the receiver-hint
   * event and showing a toast when the receiver is missing; nothing here writes it.
   */
  private final String firstTimeKey = "GIFT_DIALOG_SHOW_FIRST_TIME";
  /**
   * StoreMgr flag, default true, that makes sendGift show its confirm dialog. The first dialog
   * button stores false, so later sends skip the dialog.
   */
  public static String giftSendNotifyKey = "KEY_GIFT_SEND_NOTIFY";
  /**
   * Static, so shared by all instances. These three flags make the nobility height padding of
   * giftInfoContainer apply once rather than on every show; unInit sets them back to true.
   */
  private static boolean isFirstCountPad = true;
  private static boolean isFirstVerticalPad = true;
  private static boolean wasVerticalPad = true;
  /**
   * Spring that fades the anchor view back in. It is destroyed before a new one is made, both in
   * resetViewAnim and in bringInView.
   */
  Spring animSpring;
  private SpringSystem springSystem = SpringSystem.create();
  private View maskView;
  private Context context;
  private RoomContext roomContext;
  private FrameLayout rootLayout;
  private View giftPanel;
  private LinearLayout comboPanel;
  private TextView giftNameText;
  private ImageView giftIcon;
  private TextView priceText;
  private View panelBkg;
  private TextView sendText;
  /**
   * countView is the real view. countText is set to point at it when a combo starts, and
   * showCountdown writes through countText.
   */
  private TextView countText, countView;
  private RoundColorProgressView sendProgress;
  private FrameLayout sendFrame;
  private DisplayImageOptions imageOptions;
  private OnCommonGiftSelectViewListener listener;
  private TextView multiClickText;
  private Drawable priceDrawable;
  private ComboGiftSender sender;
  private LinearLayout giftInfoContainer;
  /**
   * leftMarginPx (80dp) is used as the panel width in updatePosition while giftPanel has not been
   * measured yet.
   */
  private int leftMarginPx, bottomMarginPx, priceHeightPx, screenWidth;
  private GiftInfo curGift;
  /**
   * currentView is the gift item the panel sits over. previousView is the item before it, restored
   * by resetView when the selection moves.
   */
  private View currentView, previousView;
  private GiftStateConfig giftStateConfig;
  private QQCustomDialog sendConfirmDialog;
  /**
   * Icon size from the layout, captured on the first resizeGiftIcon call. Both values being zero
   * means nothing has been captured yet.
   */
  private int giftIconWidth = 0;
  private int giftIconHeight = 0;

  /**
   * Formats the count as "<n>s" and enlarges only the first character to 48dp, so for 2 the text
   * is "2s" with a large 2. Callers pass only 3 down to 0, so the number is always one digit.
   */
  private void showCountdown(final int count) {
    if (countText != null) {
      countText.setVisibility(View.VISIBLE);
      Spannable WordtoSpan = new SpannableString(String.format("%ds", count));
      WordtoSpan.setSpan(new AbsoluteSizeSpan(DeviceManager.dip2px(getContext(), 48)),
          0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      countText.setText(WordtoSpan);
    }
  }

  /**
   * Returns true unless the gift is noble-only (accessLimit 0 with a nonzero nobleType) and
   * nobilityLevel, which nobilityListener keeps up to date, is below the gift's nobleType. Level 0
   * gets a dialog that offers to open nobility, while a lower nonzero level gets an upgrade
   * dialog. Both paths report a view event and return false, and checkSendable, onSendClick and
   * trySend all stop on that false. In res3, roomType 0 reports as 0 and any other room type as 4.
   */
  private boolean checkNobility() {
    if (curGift.accessLimit == 0 && curGift.nobleType != 0) {
      if (nobilityLevel == 0) {
        NowDialogUtil.createDialog(context, null, "开通贵族即可赠送贵族专属礼物", "取消", "开通贵族", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface arg0, int arg1) {
            arg0.dismiss();

            // The cancel button only dismisses the dialog and reports obj2 = 1.
            new ReportTask().setModule("gift_pop").setAction("click").put("obj1", 2).put("obj2", 1)
                .put("res3", roomContext != null && roomContext.roomType == 0 ? 0 : 4).send();
          }
        }, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface arg0, int arg1) {
            // The confirm button opens the noble page through a URI with level 0 and reports obj2
            // = 2.
            AppRuntime.getNowHandler()
                .dispatchUri("tnow://openpage/noble" + "?level=" + 0,
                    null);

            new ReportTask().setModule("gift_pop").setAction("click").put("obj1", 2).put("obj2", 2)
                .put("res3", roomContext != null && roomContext.roomType == 0 ? 0 : 4).send();
          }
        }).show();

        new ReportTask().setModule("gift_pop").setAction("view").put("obj1", 2)
            .put("anchor", roomContext.getAnchorUid())
            .put("roomid", roomContext.getMainRoomId())
            .put("platform", "Android")
            .put("res3", roomContext != null && roomContext.roomType == 0 ? 0 : 4).send();

        return false;
      } else if (nobilityLevel < curGift.nobleType) {
        // Fallback message for any nobleType outside the tiers 10 to 60 tested below.
        String msg = "该礼物为玄铁贵族专属礼物";
        if (curGift.nobleType == 10) {
          msg = "该礼物为青铜贵族专属礼物";
        } else if (curGift.nobleType == 20) {
          msg = "该礼物为白银贵族专属礼物";
        } else if (curGift.nobleType == 30) {
          msg = "该礼物为黄金贵族专属礼物";
        } else if (curGift.nobleType == 40) {
          msg = "该礼物为铂金贵族专属礼物";
        } else if (curGift.nobleType == 50) {
          msg = "该礼物为钻石贵族专属礼物";
        } else if (curGift.nobleType == 60) {
          msg = "该礼物为星钻贵族专属礼物";
        }

        NowDialogUtil.createDialog(context, null, msg, "取消", "升级贵族", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface arg0, int arg1) {
            arg0.dismiss();

            new ReportTask().setModule("gift_pop").setAction("click").put("obj1", 3).put("obj2", 1)
                .put("res3", roomContext != null && roomContext.roomType == 0 ? 0 : 4).send();
          }
        }, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface arg0, int arg1) {
            // The upgrade URI carries the gift's own nobleType as the level to open.
            AppRuntime.getNowHandler().dispatchUri("tnow://openpage/noble?level=" + curGift.nobleType, null);

            new ReportTask().setModule("gift_pop").setAction("click").put("obj1", 3).put("obj2", 2)
                .put("res3", roomContext != null && roomContext.roomType == 0 ? 0 : 4).send();
          }
        }).show();

        new ReportTask().setModule("gift_pop").setAction("view").put("obj1", 3)
            .put("anchor", roomContext.getAnchorUid())
            .put("roomid", roomContext.getMainRoomId())
            .put("platform", "Android")
            .put("res3", roomContext.roomType == 0 ? 0 : 4).send();

        return false;
      }
    }

    return true;
  }

  /**
   * The config is read when sending (receiver check), when building the broadcast (recipient
   * fields) and when laying out the mask height. With null, the anchor is the recipient and no
   * receiver check runs.
   */
  void setGiftStateConfig(GiftStateConfig giftStateConfig) {
    this.giftStateConfig = giftStateConfig;
  }

  /**
   * Multi-count send used by the preset and custom quantity buttons. For a package gift
   * (fromRepository 1) the budget is the package count, otherwise the coin balance. Example: price
   * 10, count 66, balance 500 gives 660 > 500, so onNeedCharge(10) is called and nothing is sent;
   * onNeedCharge receives the unit price, not the total.
   */
  private void sendGift(final int count, boolean combo) {
    if (curGift == null || !checkSendable() || getContext() == null) {
      return;
    }

    long balance = BalanceHelper.getLeftBalance();
    if (1 == curGift.fromRepository) {
      balance = curGift.giftNum;
    }
    // The balance check runs only when a listener is set.
    if (listener != null && !hasEnoughBalance(balance, count)) {
      if (1 != curGift.fromRepository) {
        listener.onNeedCharge(curGift.price);
      } else {
        UIUtil.showToast("包裹内礼物余额不足", false, 0);
      }
      return;
    }

    // For coin gifts the message also shows the total cost, price × count.
    String message = 1 == curGift.fromRepository ?
        "将送出 " + count + " 个" + curGift.giftName + "."
        : "将送出 " + count + " 个" + curGift.giftName + " 消费NOW币数量" + curGift.price * count + ".";
    // Copied because the dialog callbacks need an effectively final value. doSendMultiGift
    // replaces this argument with a fresh figure anyway.
    long finalBalance = balance;
    // Either button sends. Only the first also stores false, so later sends skip this dialog.
    if (StoreMgr.getBoolean(giftSendNotifyKey, true)) {
      sendConfirmDialog = NowDialogUtil.createDialog(getContext(), null, message, "确定，以后不再提醒",
          "确定，每次消费提醒", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              StoreMgr.saveBoolean(giftSendNotifyKey, false);
              doSendMultiGift(count, finalBalance, combo);
              if (curGift != null) {
                new ReportTask().setModule("gift").setAction("bignum")
                    .put("obj1", curGift.giftId)
                    .put("obj2", curGift.giftType)
                    .put("obj3", count)
                    .send();
              }
              // Cleared so that hideGift and unInit do not try to dismiss a dialog that is already
              // finished.
              sendConfirmDialog = null;
            }
          }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
              doSendMultiGift(count, finalBalance, combo);
              if (curGift != null) {
                new ReportTask().setModule("gift").setAction("bignum")
                    .put("obj1", curGift.giftId)
                    .put("obj2", curGift.giftType)
                    .put("obj3", count)
                    .send();
              }
              sendConfirmDialog = null;
            }
          });
      sendConfirmDialog.setTextColor("#000000");
      sendConfirmDialog.show();
    } else {
      doSendMultiGift(count, balance, combo);
    }
  }

  /**
   * Performs one multi-count send through listener.onGiftSend. The balance passed on is
   * recomputed: the current coin balance for package gifts, or the current balance minus price ×
   * count for coin gifts (500 − 10 × 30 = 470). The broadcast is built only when the listener
   * reports success.
   */
  private void doSendMultiGift(int count, long balance, boolean combo) {
    if (curGift == null) {
      LogUtil.i(TAG, "toSendMultiGift failed, curGift is null!", new Object[0]);
      return;
    }

    balance = 1 == curGift.fromRepository ? BalanceHelper.getLeftBalance() :
        BalanceHelper.getLeftBalance() - curGift.price * count;
    long comboSeq = System.currentTimeMillis();
    boolean ret = false;
    if (listener != null) {
      int[] loc = new int[2];
      // The origin point is the screen position of whichever icon is showing: the normal icon for
      // nobleType 0, otherwise the noble icon.
      if (curGift.nobleType == 0) {
        giftIcon.getLocationOnScreen(loc);
      } else {
        nobilityGiftIcon.getLocationOnScreen(loc);
      }
      PointF point = new PointF(loc[0], loc[1]);
      // Uses the anchor of the current gift.
      ret = listener.onGiftSend(curGift, point, count, currentView, comboSeq, combo);
      if (ret && 1 == curGift.fromRepository) {
        // Through sendGift, hasEnoughBalance has already ensured giftNum ≥ count, so the count
        // cannot drop below zero here. The guard also skips the subtraction when nothing is left.
        if (curGift.giftNum > 0) {
          curGift.giftNum -= count;
        }
        listener.onComboFinished();
      }
    }

    if (ret) {
      buildBroadcastEvent(comboSeq, count, balance);
    }
  }

  /**
   * For package gifts it compares giftNum with count and ignores the balance argument. For coin
   * gifts it compares the balance with price × count, with the price widened to long so the
   * product cannot overflow int. A null gift counts as not enough.
   */
  private boolean hasEnoughBalance(long balance, int count) {
    if (null == curGift) return false;

    if (1 == curGift.fromRepository) {
      if (curGift.giftNum < count) {
        return false;
      }
    } else {
      if (balance < ((long) curGift.price) * count) {
        return false;
      }
    }
    return true;
  }

  /**
   * Checks in order: a gift is selected, the network is up, then nobility. The last check may open
   * a dialog, so it runs only after the cheaper checks pass.
   */
  private boolean checkSendable() {
    if (curGift == null) {
      LogUtil.i(TAG, "pre send fail, current giftinfo is empty!", new Object[0]);
      return false;
    }
    if (!ChannelManager.getInstance().isNetworkAvailable()) {
      UIUtil.showToast("当前没有网络连接", true);
      return false;
    }
    if (curGift != null && !checkNobility()) {
      return false;
    }
    return true;
  }

  /**
   * Builds a SelfGiftBroadcastEvent for the user's own send and posts it through
   * NotificationCenter. It returns null without posting when there is no gift or no logged-in
   * user. The recipient fields come from giftStateConfig when it has a target uin, otherwise from
   * the room's anchor.
   */
  private SelfGiftBroadcastEvent buildBroadcastEvent(long comboSeq, int comboCount,
      long balance) {
    if (curGift == null || UserManager.getInstance().getCurrentUser() == null) {
      return null;
    }
    SelfGiftBroadcastEvent broadcastEvent = new SelfGiftBroadcastEvent();
    broadcastEvent.mGiftBroadcastEvent.uin = UserManager.getInstance().getCurrentUser().getUin();
    broadcastEvent.mGiftBroadcastEvent.uName = UserManager.getInstance().getCurrentUser().getName();
    broadcastEvent.mGiftBroadcastEvent.giftid = curGift.giftId;
    broadcastEvent.mGiftBroadcastEvent.giftName = curGift.giftName;
    broadcastEvent.mGiftBroadcastEvent.giftType = curGift.giftType;
    broadcastEvent.mGiftBroadcastEvent.giftIcon = curGift.smallIcon;
    broadcastEvent.mGiftBroadcastEvent.comboSeq = comboSeq;
    broadcastEvent.mGiftBroadcastEvent.comboCount = comboCount;
    broadcastEvent.mGiftBroadcastEvent.headKey = UserManager.getInstance().getCurrentUser().getHeadKey();
    broadcastEvent.mGiftBroadcastEvent.headUrl = UserManager.getInstance().getCurrentUser().getHeadUrl();
    broadcastEvent.mGiftBroadcastEvent.medalInfo = roomContext.getRoom().roomUser.medalInfo;
    broadcastEvent.mGiftBroadcastEvent.fromType = curGift.fromRepository;
    if (giftStateConfig != null && giftStateConfig.hasTargetUin()) {
      broadcastEvent.mGiftBroadcastEvent.benefitName = giftStateConfig.getGiftDesc();
      broadcastEvent.mGiftBroadcastEvent.benefitUin = giftStateConfig.getTargetUin();
      broadcastEvent.mGiftBroadcastEvent.playName = giftStateConfig.getGiftTitle();
      broadcastEvent.mGiftBroadcastEvent.playUin = giftStateConfig.getGiftId();
    } else {
      broadcastEvent.mGiftBroadcastEvent.benefitName = roomContext.getAnchorInfo().nickname;
      broadcastEvent.mGiftBroadcastEvent.benefitUin = roomContext.getAnchorUid();
      broadcastEvent.mGiftBroadcastEvent.playName = broadcastEvent.mGiftBroadcastEvent.benefitName;
      broadcastEvent.mGiftBroadcastEvent.playUin = broadcastEvent.mGiftBroadcastEvent.benefitUin;
    }
    // Uses the same icon choice as doSendMultiGift, so the broadcast origin matches where the send
    // started.
    View wanted = curGift.nobleType == 0 ? giftIcon : nobilityGiftIcon;
    int[] loc = new int[2];
    wanted.getLocationOnScreen(loc);
    broadcastEvent.mGiftBroadcastEvent.comboPoint = new PointF(loc[0], loc[1]);

    // Package gifts also refresh the price label to the remaining "x N". Both branches pass the
    // caller's balance through unchanged.
    if (1 == curGift.fromRepository) {
      priceText.setText(String.format("x %d", curGift.giftNum));
      broadcastEvent.preCalcLeftBalance = balance;
    } else {
      broadcastEvent.preCalcLeftBalance = balance;
    }
    NotificationCenter.getInstance().post(broadcastEvent);
    return broadcastEvent;
  }

  /**
   * True for no gift or any type other than 106. Type 106 gets the alternate send label and a
   * hidden gift name elsewhere in this class.
   */
  boolean isNotVoteGift() {
    if (curGift == null || curGift.giftType != 106) {
      return true;
    } else {
      return false;
    }
  }

  // 投票礼物使用固定尺寸的图标，其它礼物还原为布局中的尺寸
  private void resizeGiftIcon() {
    // The first call records the layout's own icon size. After that, type 106 gets a fixed 55dp
    // square and other types get the recorded size back. The existing params object is edited in
    // place.
    if (giftIcon == null || curGift == null) {
      return;
    }
    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) giftIcon.getLayoutParams();
    if (giftIconHeight == 0 && giftIconWidth == 0) {
      giftIconHeight = lp.height;
      giftIconWidth = lp.width;
    }
    if (curGift.giftType == 106) {
      lp.width = DeviceManager.dip2px(55);
      lp.height = DeviceManager.dip2px(55);
    } else {
      lp.width = giftIconWidth;
      lp.height = giftIconHeight;
    }
  }

  /**
   * The three combo getters return 0 when no combo is running. The send count is the number of
   * taps not yet flushed.
   */
  public long getComboSeq() {
    return sender == null ? 0L : sender.getComboSeqValue();
  }

  public int getComboTotalCount() {
    return sender == null ? 0 : sender.getTotalCount();
  }

  public int getComboSendCount() {
    return sender == null ? 0 : sender.getSendCount();
  }

  private Context getContext() {
    return context;
  }

  /**
   * A long press opens the quantity panel through showGiftAndAnimate. It is skipped when
   * notchAware is set, when a package gift has none left, for types 125 and 104, and for
   * effectType 10000. The listener always returns true, so the press is consumed either way.
   */
  private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
    @Override
    public boolean onLongClick(View arg0) {
      if (notchAware) {
        return true;
      }
      if (curGift != null) {
        if ((1 == curGift.fromRepository && curGift.giftNum <= 0) || 125 == curGift.giftType) {
          return true;
        }

        if (104 == curGift.giftType) {
          return true;
        }

        if (10000 == curGift.effectType) {
          return true;
        }
        showGiftAndAnimate(currentView, curGift, anchorPosition, notchAware);
      }
      return true;
    }
  };

  /**
   * Restores the target view through resetViewAnim; cancel selects the animated fade. With jump
   * false, any running combo is also ended: reset flushes its pending taps and reports before the
   * sender is dropped. jump true leaves the combo running.
   */
  private void resetView(final View targetView, boolean cancel, boolean jump) {
    if (targetView == null) {
      LogUtil.e(TAG, " resetView is null", new Object[0]);
      return;
    }
    resetViewAnim(targetView, cancel);
    if (!jump && sender != null) {
      sender.reset();
      sender = null;
    }
  }

  /**
   * Ends any earlier combo first: its countdown and reset tasks are removed, then reset flushes
   * what was pending. Sending is refused when the special flag is set and the target id is
   * invalid. Type 104 is sent once with no combo. Any other type starts a new ComboGiftSender and,
   * only if its first tap succeeded, switches the panel into combo mode.
   */
  private void onSendClick() {
    if (sender != null) {
      ThreadCenter.removeUITask(this, sender.countdownTask);
      ThreadCenter.removeUITask(this, sender.resetTask);
      sender.reset();
      sender = null;
    }

    if (giftStateConfig != null && giftStateConfig.hasSpecialFlag
        && GiftStateConfig.isInvalidUin(giftStateConfig.getGiftId())) {
      // While the first-time flag is unset or true the receiver-hint event is posted; once it is
      // false, only a toast appears.
      if (StorageCenter.getBoolean(firstTimeKey, true)) {
        ChooseGiftReceiverHintShowEvent event = new ChooseGiftReceiverHintShowEvent();
        EventCenter.post(event);
      } else {
        UIUtil.showToast(getContext().getString(R.string.play_name_empty_tip), false);
      }
      return;
    }
    comboPanel.setVisibility(View.GONE);
    maskView.setVisibility(View.GONE);
    // Single-shot path. Nobility is checked again here because this path does not go through
    // checkSendable.
    if (curGift != null && 104 == curGift.giftType) {
      if (checkNobility()) {
        new ReportTask().setTid("personal_live_liveroom_quality").setModule("GiftQuality").setAction("GiftClick")
            .put("anchor", roomContext != null ? String.valueOf(roomContext.getAnchorUid()) : "0")
            .put("roomid", roomContext != null ? String.valueOf(roomContext.getMainRoomId()) : "0")
            .put("obj1", String.valueOf(curGift.fromRepository))
            .put("obj2", String.valueOf(curGift.giftType))
            .put("obj3", String.valueOf(curGift.giftId))
            .put("res1", String.valueOf(curGift.price))
            .put("res2", 1)
            .put("res3", String.valueOf(BalanceHelper.getLeftBalance()))
            .send();
        if (listener != null) {
          int[] loc = new int[2];
          if (curGift.nobleType == 0) {
            giftIcon.getLocationOnScreen(loc);
          } else {
            nobilityGiftIcon.getLocationOnScreen(loc);
          }
          PointF point = new PointF(loc[0], loc[1]);
          // The package count drops only when canSendAt allows the send. onComboFinished and the
          // panel reset run whether it was allowed or not.
          if (listener.canSendAt(point)) {
            if (1 == curGift.fromRepository) {
              if (curGift.giftNum > 0) {
                curGift.giftNum--;
              }
              priceText.setText(String.format(context.getString(R.string.formate_repository_num),
                  curGift.giftNum));
            }
          }
          listener.onComboFinished();
          resetView(currentView, true, false);
          currentView = null;
          curGift = null;
        }
      }
    } else {
      sender = new ComboGiftSender();
      if (sender.startCombo()) {
        //下面都是逻辑处理没问题才执行的动画
        giftPanel.setOnClickListener(null);
        sendProgress.setVisibility(View.VISIBLE);
        sendProgress.startFillAnimation(0.3F, 1.0F, 100L);
        sendFrame.setVisibility(View.VISIBLE);
        giftNameText.setVisibility(View.INVISIBLE);
        if (curGift.accessLimit == 0 && curGift.nobleType != 0) {
          nobilityIcon.setVisibility(View.INVISIBLE);
        }
        priceText.setVisibility(View.INVISIBLE);
        // Both tasks fire 300ms later. hideIconsTask hides the icons, and resetTask starts the
        // three-second countdown.
        ThreadCenter.postDelayedUITask(this, hideIconsTask, 300);
        countText = countView;
        multiClickText.setVisibility(View.VISIBLE);
        countText.setVisibility(View.GONE);
        ThreadCenter.postDelayedUITask(this, sender.resetTask, 300);
        // Each action-up bounces the panel and counts one more tap through trySend. The spring
        // starts at 0 and heads to 0.1, so the scale goes from 0.9 to 1.0.
        sendProgress.setActionUpListener(new RoundColorProgressView.ActionUpListener() {
          @Override
          public void onActionUp() {
            if (giftPanel == null) {
              return;
            }
            CommonGiftSelectView.this.giftPanel.clearAnimation();
            Spring springIn = springSystem.createSpring();
            springIn.addListener(new SimpleSpringListener() {
              @Override
              public void onSpringUpdate(final Spring s) {
                if (giftPanel != null) {
                  float scale = (float) s.getCurrentValue();
                  giftPanel.setScaleX(scale + 0.9f);
                  giftPanel.setScaleY(scale + 0.9f);
                }
              }
            });
            springIn.setEndValue(0.1);
            if (sender != null) {
              sender.trySend();
            }
          }
        });
      }
    }
  }

  /**
   * Hides all three icons once combo mode has started. It returns early if unInit has cleared the
   * views or the gift was cleared. hideGift removes it if it is still pending.
   */
  private Runnable hideIconsTask = new Runnable() {
    @Override
    public void run() {
      if (giftIcon == null || curGift == null) {
        return;
      }
      // 保证礼物ICON在隐藏的时候不可见
      LogUtil.e(TAG, " hide img", new Object[0]);
      giftIcon.setVisibility(View.GONE);
      nobilityIcon.setVisibility(View.GONE);
      nobilityGiftIcon.setVisibility(View.GONE);
    }
  };

  /**
   * Shows the panel over view and sets it as currentView. The item itself is made INVISIBLE, which
   * keeps its space. A panel tap asks listener.onSendRequest first: if that returns false the send
   * runs at once, otherwise it waits for onContinue. A spring from 0 to 1 scales the panel in and
   * fades in the send label. When the spring comes to rest, the listener's onComboViewShown is
   * called.
   */
  private void bringInView(final View view) {
    if (view == null) {
      return;
    }
    giftPanel.setVisibility(View.VISIBLE);
    currentView = view;
    updatePosition(true);
    giftPanel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        LogUtil.i(TAG, "CommonGiftView onclick", new Object[0]);
        if (!listener.onSendRequest(new OnSendingContinueListener() {
          @Override
          public void onContinue() {
            onSendClick();
          }
        })) {
          onSendClick();
        }
      }
    });
    // Destroys the fade-in spring left by resetViewAnim so it cannot keep changing views while the
    // new panel animates.
    if (animSpring != null) {
      animSpring.destroy();
      animSpring = null;
    }
    Spring spring = springSystem.createSpring();
    panelBkg.setVisibility(View.VISIBLE);
    sendProgress.setVisibility(View.GONE);
    sendFrame.setVisibility(View.GONE);
    sendText.setVisibility(View.VISIBLE);
    if (isNotVoteGift()) {
      giftNameText.setVisibility(View.VISIBLE);
    }
    if (curGift != null) {
      if (curGift.nobleType == 0) {
        giftIcon.setVisibility(View.VISIBLE);
      } else {
        nobilityGiftIcon.setVisibility(View.VISIBLE);
      }
    }
    priceText.setVisibility(View.VISIBLE);
    view.setVisibility(View.INVISIBLE);
    resizeGiftIcon();
    spring.addListener(new SimpleSpringListener() {
      @Override
      public void onSpringActivate(final Spring s) {
        if (giftPanel != null) {
          giftNameText.setScaleX(1.0f);
          giftNameText.setScaleY(1.0f);
          // Lifts the info container by 0.45 × 40dp = 18dp; at density 3 that is 120px × 0.45 =
          // 54px, so the value is −54.
          int translationValue = -(int) (DeviceManager.dip2px(getContext(), 40) * 0.45);
          giftInfoContainer.setTranslationY(translationValue);
        }
      }

      @Override
      public void onSpringUpdate(final Spring s) {
        if (giftPanel != null) {
          float scale = (float) s.getCurrentValue();
          giftPanel.setScaleX(scale);
          giftPanel.setScaleY(scale);
          sendText.setAlpha(scale);
        }
      }

      @Override
      public void onSpringAtRest(final Spring s) {
        if (listener != null) {
          listener.onComboViewShown(view);
        }
      }
    });
    spring.setEndValue(1.0);
  }

  /**
   * One combo session. sentCount is the total number of accepted taps and sentSnapshot is how many
   * have been flushed by sendPending; the difference is still pending. balance is a local running
   * budget, and it is reduced per tap only for coin gifts. The session is created in onSendClick
   * and ended by reset.
   */
  class ComboGiftSender {
    /**
     * Flushes pending taps every second while any tap has been counted. startCombo posts it for
     * the first time.
     */
    public Runnable sendRunnable = new Runnable() {
      @Override
      public void run() {
        sendPending();
        if (sentCount > 0) {
          ThreadCenter.postDelayedUITask(CommonGiftSelectView.this, sendRunnable, 1000);
        }
      }
    };
    /**
     * Ticks once a second. From 3000 it shows 2 and reposts, then 1, then at 1000 it shows 0 and
     * ends the combo with a final flush and report. The counters are zeroed before resetView,
     * because resetView calls reset on this same sender; with the counters at zero, that call
     * sends and reports nothing a second time.
     */
    public Runnable countdownTask = new Runnable() {
      @Override
      public void run() {
        showCountdown((countdownValue - 1000) / 1000);
        countdownValue -= 1000;
        if (countdownValue > 0) {
          ThreadCenter.postDelayedUITask(CommonGiftSelectView.this, countdownTask, 1000);
        } else {
          sendPending();
          reportFinish();
          ThreadCenter.removeUITask(CommonGiftSelectView.this, sendRunnable);
          countText.setVisibility(View.INVISIBLE);
          sentCount = 0;
          comboSeq = 0;
          sentSnapshot = 0;
          resetView(currentView, true, false);
          currentView = null;
          curGift = null;
        }
      }
    };
    /**
     * Restarts the idle countdown: shows 3, runs the radial progress over 3000ms and swaps any
     * pending countdownTask for a fresh one due in a second. trySend reposts this 300ms after
     * every tap after the first, so each tap pushes the end of the combo back.
     */
    public Runnable resetTask = new Runnable() {
      @Override
      public void run() {
        multiClickText.setVisibility(View.GONE);
        countdownValue = 3000;
        showCountdown(3);
        sendProgress.startRadialAnimation(0.0f, 1.0f, 3000L);
        ThreadCenter.removeUITask(CommonGiftSelectView.this, countdownTask);
        ThreadCenter.postDelayedUITask(CommonGiftSelectView.this, countdownTask, 1000);
      }
    };
    /**
     * Captured when the sender is built, so onComboViewReset gets the item the combo started on
     * even if currentView changes later.
     */
    private final View comboAnchor = currentView;
    private int countdownValue = 3000;
    private int sentCount = 0;
    private long balance;
    private long comboSeq = 0;
    private int sentSnapshot = 0;

    private ComboGiftSender() {

    }

    /**
     * Pending taps. If the snapshot is ever ahead of the count it logs and returns 0.
     */
    public int getSendCount() {
      int seq = 0;
      if (sentCount - sentSnapshot < 0) {
        LogUtil.i("combo_gift", "send count exception, total=%d, send=%d",
            sentCount, sentCount - sentSnapshot);
      } else {
        seq = sentCount - sentSnapshot;
      }
      return seq;
    }

    public int getTotalCount() {
      return sentCount;
    }

    public long getComboSeqValue() {
      return comboSeq;
    }

    /**
     * True when one more unit can be afforded: for a package gift giftNum > 0, for a coin gift the
     * running balance ≥ the price.
     */
    private boolean canSend() {
      if (curGift == null) {
        return false;
      }

      if (1 == curGift.fromRepository) {
        if (curGift.giftNum <= 0) {
          return false;
        }
      } else {
        if (balance < curGift.price) {
          return false;
        }
      }
      return true;
    }

    /**
     * Handles one tap. The checks run in order: network, gift, nobility, affordability, then the
     * receiver. When the tap cannot be paid for, a package gift hides the panel (ending the combo)
     * and a coin gift calls onNeedCharge. An accepted tap is counted, reported, charged against
     * the budget and broadcast.
     */
    private boolean trySend() {
      if (!ChannelManager.getInstance().isNetworkAvailable()) {
        UIUtil.showToast("当前没有网络连接", true);
        return false;
      }
      if (curGift == null) {
        return false;
      }
      if (!checkNobility()) {
        return false;
      }
      if (listener != null && !canSend()) {
        if (1 == curGift.fromRepository) {
          hideGift(false, false);
        } else {
          listener.onNeedCharge(curGift.price);
        }
        return false;
      }
      if (giftStateConfig != null && giftStateConfig.hasSpecialFlag
          && GiftStateConfig.isInvalidUin(giftStateConfig.getGiftId())) {
        UIUtil.showToast(getContext().getString(R.string.play_name_empty_tip), false);
        return false;
      }

      // Only taps after the first restart the countdown here; for the first tap, onSendClick
      // schedules resetTask.
      if (sentCount > 0) {
        multiClickText.setVisibility(View.VISIBLE);
        countText.setVisibility(View.GONE);
        ThreadCenter.removeUITask(CommonGiftSelectView.this, countdownTask);
        ThreadCenter.removeUITask(CommonGiftSelectView.this, resetTask);
        ThreadCenter.postDelayedUITask(CommonGiftSelectView.this, resetTask, 300);
      }

      sentCount++;
      LogUtil.i("combo_gift", "combo gift click, count=%d", sentCount);

      new ReportTask().setTid("personal_live_liveroom_quality").setModule("GiftQuality").setAction("GiftClick")
          .put("anchor", roomContext != null ? String.valueOf(roomContext.getAnchorUid()) : "0")
          .put("roomid", roomContext != null ? String.valueOf(roomContext.getMainRoomId()) : "0")
          .put("obj1", String.valueOf(curGift.fromRepository))
          .put("obj2", String.valueOf(curGift.giftType))
          .put("obj3", String.valueOf(curGift.giftId))
          .put("res1", String.valueOf(curGift.price))
          .put("res2", String.valueOf(sentCount))
          .put("res3", String.valueOf(BalanceHelper.getLeftBalance()))
          .put("subroomid", String.valueOf(comboSeq))
          .send();

      // Example: a coin gift with price 10 and balance 100 leaves 90, and 90 goes into the
      // broadcast. A package gift with 3 left goes to 2 and shows "x 2", and the real coin balance
      // goes into the broadcast.
      long lastBalance = balance;
      if (1 == curGift.fromRepository) {
        if (curGift.giftNum > 0) {
          curGift.giftNum--;
        }
        priceText.setText(String.format("x %d", curGift.giftNum));
        lastBalance = BalanceHelper.getLeftBalance();
      } else {
        balance -= curGift.price;
        lastBalance = balance;
      }
      if (curGift != null && UserManager.getInstance().getCurrentUser() != null) {
        buildBroadcastEvent(comboSeq, sentCount, lastBalance);
        // When this tap used the last package unit, the tap is still counted and broadcast.
        // hideGift then ends the combo through resetView, whose reset flushes this final tap.
        if (listener != null && 1 == curGift.fromRepository && !canSend()) {
          hideGift(false, false);
          return false;
        }
      }

      return true;
    }

    /**
     * Seeds the budget with the coin balance, or with the package count for package gifts.
     * comboSeq is the current time cast to int. The first tap runs immediately, and the one-second
     * flush is scheduled only if that tap was accepted.
     */
    public boolean startCombo() {
      if (curGift == null) {
        LogUtil.i(TAG, "pre send fail, current giftinfo is empty!", new Object[0]);
        return false;
      }

      balance = BalanceHelper.getLeftBalance();
      if (1 == curGift.fromRepository) {
        balance = curGift.giftNum;
      }
      comboSeq = (int) System.currentTimeMillis();
      boolean ret = trySend();
      if (ret) {
        ThreadCenter.postDelayedUITask(CommonGiftSelectView.this, sendRunnable, 1000);
      }
      return ret;
    }

    /**
     * Returns true at once when nothing is pending. The listener's canSendAt with a null point
     * gates the flush; on false the snapshot stays where it is, so those taps remain pending for
     * the next flush. When the low byte of accessLimit is 1, a like/unlike event scaled by the
     * pending taps is posted: 3 pending with a config likeCount of 2 gives 6. That event is posted
     * even when no config is found.
     */
    public boolean sendPending() {
      if (sentSnapshot >= sentCount) {
        return true;
      }

      LogUtil.i("combo_gift", "send gift, total=%d, send=%d",
          sentCount, sentCount - sentSnapshot);

      new ReportTask().setTid("personal_live_liveroom_quality").setModule("GiftQuality").setAction("GiftPreSend")
          .put("anchor", roomContext != null ? String.valueOf(roomContext.getAnchorUid()) : "0")
          .put("roomid", roomContext != null ? String.valueOf(roomContext.getMainRoomId()) : "0")
          .put("obj1", String.valueOf(curGift.fromRepository))
          .put("obj2", String.valueOf(curGift.giftType))
          .put("obj3", String.valueOf(curGift.giftId))
          .put("res1", String.valueOf(curGift.price))
          .put("res2", String.valueOf(sentCount))
          .put("res3", String.valueOf(BalanceHelper.getLeftBalance()))
          .put("subroomid", String.valueOf(comboSeq))
          .send();

      if (!listener.canSendAt((PointF) null)) {
        LogUtil.i("combo_gift", "send gift, failed!");
        return false;
      }

      LogUtil.i(TAG, "sendGift: type is " + curGift.giftType + ", game type is " + curGift.accessLimit);
      LogUtil.i(TAG, "sendGift: id is " + curGift.giftId);
      if ((curGift.accessLimit & 0xFFL) == 1L) {
        LinkMicLikeUnlikeCountEvent event = new LinkMicLikeUnlikeCountEvent();
        LinkMicGiftConfigs.LinkMicGiftConfig config =
            AppRuntime.getComponent(LinkMicGiftConfigs.class)
                .getLinkMicGiftConfig(curGift.giftId);
        if (config != null) {
          event.likeCount = (sentCount - sentSnapshot) * config.likeCount;
          event.unlikeCount = (sentCount - sentSnapshot) * config.dislikeCount;
          LogUtil
              .i(TAG, "sendGift: mSupportNum is " + config.likeCount + ", mNonsupportNum is " + config.dislikeCount);
        }
        EventCenter.post(event);
      }
      sentSnapshot = sentCount;

      return true;
    }

    /**
     * Ends the session: a final flush, the finish report, counters zeroed and all three tasks
     * removed. A second call sends and reports nothing because the counters are already zero.
     */
    public void reset() {
      sendPending();
      reportFinish();
      sentCount = 0;
      comboSeq = 0;
      sentSnapshot = 0;
      ThreadCenter.removeUITask(CommonGiftSelectView.this, sendRunnable);
      ThreadCenter.removeUITask(CommonGiftSelectView.this, countdownTask);
      ThreadCenter.removeUITask(CommonGiftSelectView.this, resetTask);
    }

    /**
     * Reports only if at least one tap was counted. It then gives the listener the anchor captured
     * when the combo started.
     */
    private void reportFinish() {
      if (sentCount <= 0) {
        return;
      }
      if (curGift != null) {
        new ReportTask().setTid("personal_live_liveroom_quality").setModule("GiftQuality").setAction("GiftClickOver")
            .put("anchor", roomContext != null ? String.valueOf(roomContext.getAnchorUid()) : "0")
            .put("roomid", roomContext != null ? String.valueOf(roomContext.getMainRoomId()) : "0")
            .put("obj1", String.valueOf(curGift.fromRepository))
            .put("obj2", String.valueOf(curGift.giftType))
            .put("obj3", String.valueOf(curGift.giftId))
            .put("res1", String.valueOf(curGift.price))
            .put("res2", String.valueOf(sentCount))
            .put("res3", String.valueOf(BalanceHelper.getLeftBalance()))
            .put("subroomid", String.valueOf(comboSeq))
            .send();
      }

      listener.onComboViewReset(comboAnchor);
    }
  }

  /**
   * Binds this object to a FrameLayout root; any other root type throws. It converts the dp sizes,
   * builds the quantity panel and the send panel, and adds the mask, the send layout, a hidden
   * spacer and the quantity panel to the root in that order, so the panels draw above the mask.
   * context must be set before initComboViews runs, because that method reads it.
   */
  public void init(View root, final Context context, RoomContext roomContext, OnCommonGiftSelectViewListener listener) {
    if (!(root instanceof FrameLayout)) {
      throw new RuntimeException("root container type error");
    }
    this.context = context;
    this.roomContext = roomContext;
    rootLayout = (FrameLayout) root;
    this.listener = listener;


    // Used as both width and height of the send panel's params in the show methods.
    giftIconSizePx = DeviceManager.dip2px(getContext(), 80);

    leftMarginPx = DeviceManager.dip2px(getContext(), 80);
    bottomMarginPx = DeviceManager.dip2px(getContext(), bottomBaseMargin);
    screenWidth = DeviceManager.getScreenWidth(getContext());
    priceHeightPx = DeviceManager.dip2px(getContext(), giftPriceBaseHeight);

    // Half of 13dp, using integer division; at density 3 that is 39 / 2 = 19px. It is used for the
    // arrow offset in updatePosition.
    halfArrowOffset = DeviceManager.dip2px(getContext(), 13) / 2;
    multiNumWidth = (int) getContext().getResources().getDimension(R.dimen.default_multi_num_width);

    View liveCommonGiftLayout = LayoutInflater.from(context).inflate(R.layout.layout_combo_gift, null);
    initComboViews();
    giftPanel = liveCommonGiftLayout.findViewById(R.id.ll_pay_gift);
    giftPanel.setOnLongClickListener(longClickListener);
    giftNameText = (TextView) giftPanel.findViewById(R.id.tv_pay_gift_name);
    giftIcon = (ImageView) giftPanel.findViewById(R.id.iv_pay_gift_icon);
    nobilityIcon = (ImageView) giftPanel.findViewById(R.id.lcg_pay_gift_nobility_level);
    nobilityGiftIcon = (ImageView) giftPanel.findViewById(R.id.iv_pay_nobility_gift_icon);
    priceText = (TextView) giftPanel.findViewById(R.id.tv_pay_gift_price);
    DINTypefaceHelper.setTypeFace(priceText);
    panelBkg = liveCommonGiftLayout.findViewById(R.id.bkg);
    sendText = (TextView) liveCommonGiftLayout.findViewById(R.id.send);
    sendFrame = (FrameLayout) liveCommonGiftLayout.findViewById(R.id.send_frame);
    sendProgress = (RoundColorProgressView) liveCommonGiftLayout.findViewById(R.id.send_frame_bkg);
    multiClickText = (TextView) liveCommonGiftLayout.findViewById(R.id.multi_click);
    countView = (TextView) liveCommonGiftLayout.findViewById(R.id.count_view);
    giftInfoContainer = (LinearLayout) liveCommonGiftLayout.findViewById(R.id.gift_info_container);
    maskView = new View(getContext());
    maskView.setBackgroundColor(getContext().getResources().getColor(R.color.trans_gift_bg_mask));
    maskView.setVisibility(View.GONE);
    FrameLayout.LayoutParams lpMask = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        DeviceManager.dip2px(getContext(), 240));
    lpMask.gravity = Gravity.BOTTOM;
    maskView.setLayoutParams(lpMask);
    // A tap on the mask closes the quantity panel and clears the gift. It passes jump true, so a
    // running combo is left going.
    maskView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        comboPanel.setVisibility(View.GONE);
        maskView.setVisibility(View.GONE);
        curGift = null;
        resetView(currentView, false, true);
        currentView = null;
      }
    });
    rootLayout.addView(maskView);

    // Initial send panel size of 80×40dp. Each show call replaces these params.
    FrameLayout.LayoutParams lpGiftPanel = new FrameLayout.LayoutParams(DeviceManager.dip2px(getContext(), 80),
        DeviceManager.dip2px(getContext(), 40));
    lpGiftPanel.gravity = Gravity.BOTTOM;
    lpGiftPanel.bottomMargin = DeviceManager.dip2px(getContext(), 60);
    giftPanel.setLayoutParams(lpGiftPanel);
    rootLayout.addView(liveCommonGiftLayout);

    spacerImage = new ImageView(context);
    spacerImage.setVisibility(View.INVISIBLE);
    rootLayout.addView(spacerImage);
    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        DeviceManager.dip2px(getContext(), 70));
    lp.gravity = Gravity.BOTTOM;
    // edgeMarginPx is set in initComboViews, which has to have run before this line.
    lp.rightMargin = edgeMarginPx;
    lp.bottomMargin = DeviceManager.dip2px(getContext(), bottomBaseMargin) * 2;
    comboPanel.setLayoutParams(lp);
    rootLayout.addView(comboPanel);
    // Until the first event arrives nobilityLevel stays 0, and checkNobility treats 0 as having no
    // nobility.
    NotificationCenter.getInstance().subscribe(NobilityLevelEvent.class, nobilityListener);

    ThreadCenter.postDelayedUITask(new Runnable() {
      @Override
      public void run() {
        comboPanel.setVisibility(View.GONE);
      }
    }, 50);
  }

  private int nobilityLevel = 0;
  Subscriber<NobilityLevelEvent> nobilityListener = new Subscriber<NobilityLevelEvent>() {

    @Override
    public void onEvent(NobilityLevelEvent event) {
      LogUtil.i(TAG, "onEvent: level:" + event.level, new Object[0]);
      nobilityLevel = event.level;
    }
  };

  /**
   * Does nothing if init has not run. The combo is ended before listener is cleared, because
   * reset's flush and report call the listener. After this, isInited is false, the static padding
   * flags are reset, the nobility subscription is dropped and every task keyed on this object is
   * removed.
   */
  public void unInit() {
    LogUtil.e(TAG, " unInit", new Object[0]);
    if (!isInited()) {
      return;
    }
    if (sender != null) {
      sender.reset();
      sender = null;
    }
    if (sendConfirmDialog != null && sendConfirmDialog.isShowing()) {
      sendConfirmDialog.dismiss();
      sendConfirmDialog = null;
    }
    context = null;
    roomContext = null;
    rootLayout = null;
    listener = null;
    giftPanel = null;
    giftNameText = null;
    giftIcon = null;
    nobilityIcon = null;
    priceText = null;
    nobilityGiftIcon = null;
    panelBkg = null;
    sendText = null;
    sendFrame = null;
    sendProgress = null;
    multiClickText = null;
    countView = null;
    giftInfoContainer = null;

    rootLayout = null;

    isFirstCountPad = true;
    isFirstVerticalPad = true;
    wasVerticalPad = true;
    NotificationCenter.getInstance().unsubscribe(NobilityLevelEvent.class, nobilityListener);

    ThreadCenter.clear(this);
  }

  /**
   * rootLayout is set only by init and cleared by unInit, so it marks whether views exist.
   */
  public boolean isInited() {
    return rootLayout != null;
  }

  /**
   * Binds the gift and places the send panel without opening the quantity panel or playing the
   * option animations. anchorPosition and notchAware are stored before the init check so the
   * long-press handler can reuse them. Selecting the same gift id again does nothing.
   */
  public void showGift(View v, GiftInfo giftInfo, int anchorPosition, boolean notchAware) {
    this.anchorPosition = anchorPosition;
    this.notchAware = notchAware;
    if (!isInited()) {
      LogUtil.i(TAG, "do show, but it is not inited!", new Object[0]);
      return;
    }
    if (giftInfo == null) {
      LogUtil.i(TAG, "show giftInfo = null", new Object[0]);
      curGift = null;
      return;
    }
    LogUtil.e(TAG, " showAndAnimation " + giftInfo.giftName, new Object[0]);
    if (curGift != null && curGift.giftId == giftInfo.giftId) {
      LogUtil.i(TAG, "show same giftInfo, return.", new Object[0]);
      return;
    }
    previousView = currentView;
    currentView = v;
    curGift = giftInfo;
    // Type 106 uses a different send label and hides the gift name; other types use the regular
    // send label and show the name.
    if (curGift.giftType == 106) {//投票礼物显示替换
      sendText.setText("投票");
      giftNameText.setVisibility(View.GONE);//投票不显示名称
      giftNameText.setVisibility(View.GONE);
    } else {
      sendText.setText("赠送");
      giftNameText.setVisibility(View.VISIBLE);
      giftNameText.setVisibility(View.VISIBLE);
    }

    // Remembers the right-side drawable whenever one is present. The package branch removes it,
    // and coin gifts put it back from here.
    Drawable[] drawables = priceText.getCompoundDrawables();
    if (drawables != null) {
      if (drawables.length > 2 && drawables[2] != null) {
        priceDrawable = drawables[2];
      }
    }
    int price = giftInfo.price;

    if (1 == curGift.fromRepository) {
      priceText.setText(String.format("x %d", curGift.giftNum));
      priceText.setCompoundDrawables(null, null, null, null);
    } else {
      priceText.setText(String.format("%d", price));
      priceText.setCompoundDrawables(null, null, priceDrawable, null);
    }


    FrameLayout.LayoutParams params;
    // Both branches give a square of giftIconSizePx (80dp).
    if (104 == curGift.giftType) {
      params = new FrameLayout.LayoutParams(giftIconSizePx, giftIconSizePx);
    } else {
      params = new FrameLayout.LayoutParams(giftIconSizePx, giftIconSizePx);
    }
    params.gravity = Gravity.BOTTOM;
    int topMargin = 0;
    if (anchorPosition == 0) {
      topMargin = v.getHeight();
    }

    // The anchor's height is added only for anchorPosition 0 and only when notchAware is off.
    // Example at density 3 with a 150px item: 150 + 180 = 330px bottom margin.
    topMargin = notchAware ? 0 : topMargin;
    params.bottomMargin = topMargin + DeviceManager.dip2px(getContext(), bottomBaseMargin);
    giftPanel.setLayoutParams(params);

    // The gift's timestamp goes along with the icon name into getGiftLogoUrl.
    long giftId = giftInfo.timestamp;
    giftNameText.setText(giftInfo.giftName);
    if (isNotVoteGift() == false) {
      giftNameText.setVisibility(View.GONE);//投票礼物不显示礼物名称
    }

    String giftUrl = UrlConfig.getGiftLogoUrl(giftInfo.smallIcon, giftId);

    if (giftInfo.nobleType == 0) {
      giftIcon.setVisibility(View.VISIBLE);
      nobilityGiftIcon.setVisibility(View.GONE);
      resizeGiftIcon();
      giftIcon.setImageResource(R.drawable.ic_default_gift);
      ImageLoader.getInstance().displayImage(giftUrl, giftIcon, getDisplayOptions());
    }
    // Applies only to noble-only gifts. The first time, the container height changes by −2dp
    // (showGiftAndAnimate adds 20dp instead, and the static flag means whichever runs first
    // decides). 3dp is added once when a level badge shows (non-empty badge URL and nobleType not
    // 10) and taken off once when a later noble gift has no badge.
    if (giftInfo.accessLimit == 0 && giftInfo.nobleType != 0) { //贵族礼物
      nobilityGiftIcon.setVisibility(View.VISIBLE);
      giftIcon.setVisibility(View.GONE);
      ImageLoader.getInstance().displayImage(giftUrl, nobilityGiftIcon, getDisplayOptions());
      priceHeightPx = DeviceManager.dip2px(getContext(), giftPriceBaseHeight);//根据贵族礼物还原高度
      ViewGroup.LayoutParams lp = giftInfoContainer.getLayoutParams();
      if (isFirstCountPad) {
        lp.height += DeviceManager.dip2px(getContext(), -2);
        isFirstCountPad = false;
      }
      if (!TextUtils.isEmpty(giftInfo.nobilityLevelUrl)
          && giftInfo.nobleType != 10) {
        String nobilityUrl = UrlConfig.getGiftLogoUrl(giftInfo.nobilityLevelUrl, giftId);
        ImageLoader.getInstance().displayImage(nobilityUrl, nobilityIcon, getDisplayOptions());
        nobilityIcon.setVisibility(View.VISIBLE);
        priceHeightPx = DeviceManager.dip2px(getContext(), giftPriceBaseHeight);
        if (isFirstVerticalPad) {
          lp.height += DeviceManager.dip2px(getContext(), 3);
          wasVerticalPad = true;
          isFirstVerticalPad = false;
        }
        giftInfoContainer.setLayoutParams(lp);
      } else {
        nobilityIcon.setVisibility(View.GONE);
        if (wasVerticalPad && !isFirstVerticalPad) {
          lp.height -= DeviceManager.dip2px(getContext(), 3);
          isFirstVerticalPad = true;
          wasVerticalPad = false;
        }
      }
    }
    // Closes the quantity panel and restores the previous item. The panel animates in only if the
    // anchor item changed.
    comboPanel.setVisibility(View.GONE);
    maskView.setVisibility(View.GONE);
    resetView(previousView, false, false);
    if (currentView != previousView) {
      bringInView(v);
    }
    // Load with no listener, so the icon is fetched into the image cache.
    ImageLoader.getInstance().loadImage(UrlConfig.getGiftLogoUrl(giftUrl, giftInfo.timestamp),
        (ImageLoadingListener) null);
    sendText.setContentDescription(giftInfo.giftName);
  }

  /**
   * anchorPosition 0 raises the panel by the anchor's height. notchAware blocks long presses and
   * turns on the status-bar correction in updatePosition.
   */
  private int anchorPosition;
  private int halfArrowOffset;
  private int multiNumWidth;
  private boolean notchAware;

  /**
   * Opens both the send panel and the quantity panel. The invalid-receiver check runs before the
   * init check. Unlike showGift, it always calls bringInView and then plays the option animations.
   * The same gift is ignored only while its quantity panel is already visible.
   */
  public void showGiftAndAnimate(View v, GiftInfo giftInfo, int anchorPosition, boolean notchAware) {

    if (null != giftStateConfig && giftStateConfig.hasSpecialFlag
        && GiftStateConfig.isInvalidUin(giftStateConfig.getGiftId())) {
      UIUtil.showToast(getContext().getString(R.string.play_name_empty_tip), false);
      return;
    }

    if (!isInited()) {
      LogUtil.i(TAG, "do show, but it is not inited!", new Object[0]);
      return;
    }
    if (giftInfo == null) {
      LogUtil.i(TAG, "show giftInfo = null", new Object[0]);
      curGift = null;
      return;
    }
    LogUtil.e(TAG, " showAndAnimation " + giftInfo.giftName, new Object[0]);
    // limitFlag 1 shows the limit container, whose only option sends 10, instead of the preset
    // options.
    if (giftInfo.limitFlag == 1) {//限量礼物不显示 combo
      numContainer.setVisibility(View.GONE);
      limitNumContainer.setVisibility(View.VISIBLE);
    } else {
      numContainer.setVisibility(View.VISIBLE);
      limitNumContainer.setVisibility(View.GONE);
    }

    // This runs against the old currentView, before it is replaced below; bringInView repositions
    // the panel for the new item.
    updatePosition(true);

    if (curGift != null && curGift.giftId == giftInfo.giftId) {
      if (comboPanel.getVisibility() == View.VISIBLE) {
        LogUtil.i(TAG, "show same giftInfo, return.", new Object[0]);
        return;
      }
    }
    giftPanel.setVisibility(View.VISIBLE);
    previousView = currentView;
    currentView = v;
    curGift = giftInfo;
    if (curGift.giftType == 106) {//投票礼物显示替换
      sendText.setText("投票");
      giftNameText.setVisibility(View.GONE);//投票不显示名称
      giftNameText.setVisibility(View.GONE);
    } else {
      sendText.setText("赠送");
      giftNameText.setVisibility(View.VISIBLE);
      giftNameText.setVisibility(View.VISIBLE);
    }

    Drawable[] drawables = priceText.getCompoundDrawables();
    if (drawables != null) {
      if (drawables.length > 2 && drawables[2] != null) {
        priceDrawable = drawables[2];
      }
    }
    int price = giftInfo.price;
    if (1 == curGift.fromRepository) {
      priceText.setText(String.format("x %d", curGift.giftNum));
      priceText.setCompoundDrawables(null, null, null, null);
    } else {
      priceText.setText(String.format("%d", price));
      priceText.setCompoundDrawables(null, null, priceDrawable, null);
    }

    FrameLayout.LayoutParams params;
    if (104 == curGift.giftType) {
      params = new FrameLayout.LayoutParams(giftIconSizePx, giftIconSizePx);
    } else {
      params = new FrameLayout.LayoutParams(giftIconSizePx, giftIconSizePx);
    }
    params.gravity = Gravity.BOTTOM;
    int topMargin = 0;
    if (anchorPosition == 0) {
      topMargin = v.getHeight();
    }

    topMargin = notchAware ? 0 : topMargin;
    // The quantity panel sits 90dp above the send panel, and layoutComboPanel then shows it along
    // with the mask.
    params.bottomMargin = topMargin + DeviceManager.dip2px(getContext(), bottomBaseMargin);

    ((FrameLayout.LayoutParams) comboPanel.getLayoutParams()).bottomMargin = params.bottomMargin
        + DeviceManager.dip2px(getContext(), comboOffsetLarge);
    layoutComboPanel();

    giftPanel.setLayoutParams(params);

    long giftId = giftInfo.timestamp;
    giftNameText.setText(giftInfo.giftName);
    if (isNotVoteGift() == false) {
      giftNameText.setVisibility(View.GONE);//投票礼物不显示礼物名称
    }

    String giftUrl = UrlConfig.getGiftLogoUrl(giftInfo.smallIcon, giftId);
    if (giftInfo.nobleType == 0) { //普通礼物
      giftIcon.setVisibility(View.VISIBLE);
      nobilityGiftIcon.setVisibility(View.GONE);
      giftIcon.setImageResource(R.drawable.ic_default_gift);
      ImageLoader.getInstance().displayImage(giftUrl, giftIcon, getDisplayOptions());
    }
    if (giftInfo.accessLimit == 0 && giftInfo.nobleType != 0) {//贵族礼物
      nobilityGiftIcon.setVisibility(View.VISIBLE);
      giftIcon.setVisibility(View.GONE);

      ImageLoader.getInstance().displayImage(giftUrl, nobilityGiftIcon, getDisplayOptions());
      priceHeightPx = DeviceManager.dip2px(getContext(), giftPriceBaseHeight);//根据贵族礼物还原高度

      ViewGroup.LayoutParams lp = giftInfoContainer.getLayoutParams();
      if (isFirstCountPad) {
        // Adds 20dp, where showGift adds −2dp. The static flag is shared, so only the first of the
        // two to run changes the height.
        lp.height += DeviceManager.dip2px(getContext(), 20);
        isFirstCountPad = false;
      }
      if (!TextUtils.isEmpty(giftInfo.nobilityLevelUrl)
          && giftInfo.nobleType != 10) {
        String nobilityUrl = UrlConfig.getGiftLogoUrl(giftInfo.nobilityLevelUrl, giftId);
        ImageLoader.getInstance().displayImage(nobilityUrl, nobilityIcon, getDisplayOptions());
        nobilityIcon.setVisibility(View.VISIBLE);
        priceHeightPx = DeviceManager.dip2px(getContext(), giftPriceBaseHeight);
        if (isFirstVerticalPad) {
          lp.height += DeviceManager.dip2px(getContext(), 3);
          wasVerticalPad = true;
          isFirstVerticalPad = false;
        }
        giftInfoContainer.setLayoutParams(lp);
      } else {
        nobilityIcon.setVisibility(View.GONE);
        if (wasVerticalPad && !isFirstVerticalPad) {
          lp.height -= DeviceManager.dip2px(getContext(), 3);
          isFirstVerticalPad = true;
          wasVerticalPad = false;
        }
      }
    }

    resetView(previousView, false, false);
    bringInView(v);
    ImageLoader.getInstance().loadImage(UrlConfig.getGiftLogoUrl(giftUrl, giftInfo.timestamp),
        (ImageLoadingListener) null);
    sendText.setContentDescription(giftInfo.giftName);

    playEnterAnimations();
  }

  private ImageView spacerImage;
  private ImageView nobilityIcon;
  private ImageView nobilityGiftIcon;

  /**
   * Starts the quantity panel and its five options with values rising from 0 through 150 to 350 in
   * steps of 50.
   */
  private void playEnterAnimations() {
    comboPanel.startAnimation(SelectViewAnimationUtil.createSelectAnimation(0));
    click1Layout.startAnimation(SelectViewAnimationUtil.createSelectAnimation(150));
    click2Layout.startAnimation(SelectViewAnimationUtil.createSelectAnimation(200));
    click3Layout.startAnimation(SelectViewAnimationUtil.createSelectAnimation(250));
    click4Layout.startAnimation(SelectViewAnimationUtil.createSelectAnimation(300));
    clickOtherLayout.startAnimation(SelectViewAnimationUtil.createSelectAnimation(350));
  }

  /**
   * The mask height is 220dp plus the config's display duration, read as dp; a duration of 20
   * gives 240dp. For package gifts each option the remaining count cannot cover is marked
   * selected: with 5 left, an option of 10 becomes selected. numberOptions[i] is paired with
   * clickViews.get(i).
   */
  private void layoutComboPanel() {
    int finalHeight = panelBaseHeight;
    if (giftStateConfig != null) {
      finalHeight += giftStateConfig.getDisplayDuration();
    }
    FrameLayout.LayoutParams lpMask = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        DeviceManager.dip2px(getContext(), finalHeight));
    lpMask.gravity = Gravity.BOTTOM;
    maskView.setLayoutParams(lpMask);
    maskView.setVisibility(View.VISIBLE);
    comboPanel.setVisibility(View.VISIBLE);
    // 包裹礼物数量不足的选项标为选中状态
    if (curGift.fromRepository == 1) {
      int giftCount = curGift.giftNum;
      for (int i = 0; i < numberOptions.length; i++) {
        boolean b = hasEnoughBalance(giftCount, numberOptions[i]);
        clickViews.get(i).setSelected(!b);
      }
    }

  }

  /**
   * Runs only while the send panel is not already GONE. It cancels the pending icon hide, hides
   * the panels and the mask, and restores the item through resetView, where jump false ends any
   * combo. It then dismisses an open confirm dialog and clears the gift and the anchor.
   */
  void hideGift(boolean hideView, boolean jump) {
    LogUtil.e(TAG, " hideAndAnimation =" + hideView + " jh=" + jump, new Object[0]);
    if (!isInited()) {
      LogUtil.i(TAG, "do hide, but it is not inited!", new Object[0]);
      return;
    }
    if (giftPanel.getVisibility() != View.GONE) {
      ThreadCenter.removeUITask(this, hideIconsTask);
      giftPanel.setVisibility(View.GONE);
      comboPanel.setVisibility(View.GONE);
      maskView.setVisibility(View.GONE);
      resetView(currentView, hideView, jump);
      if (sendConfirmDialog != null && sendConfirmDialog.isShowing()) {
        sendConfirmDialog.dismiss();
        sendConfirmDialog = null;
      }
      curGift = null;
      currentView = null;
    }
  }

  /**
   * Not forced: if the quantity panel is open it is closed and the combo ended, rather than the
   * panel being moved.
   */
  public void refreshPosition() {
    updatePosition(false);
  }

  /**
   * Centers the send panel over the anchor and places the quantity panel plus its arrow on the
   * anchor's side of the screen. Example: anchor x 300, width 200, so center 400; a 240px panel
   * gets translationX 400 − 120 = 280. On notched devices with notchAware the status bar height is
   * subtracted, except when NotchUtil.oppoNotch() is true.
   */
  public void updatePosition(boolean force) {
    if (isInited() && currentView != null) {
      if (!force && comboPanel.getVisibility() == View.VISIBLE) {
        comboPanel.setVisibility(View.GONE);
        maskView.setVisibility(View.GONE);
        resetView(currentView, false, false);
      } else {
        int[] loc = new int[2];
        currentView.getLocationOnScreen(loc);
        LogUtil.e(TAG, " fx=" + loc[0] +
            " width=" + currentView.getMeasuredWidth() / 2 + " grW=" + giftPanel.getMeasuredWidth() / 2
            + " grw2=" + giftPanel.getWidth(), new Object[0]);
        int statusBarHeight = 0;
        if (NotchUtil.hasNotch() && notchAware) {
          statusBarHeight = NotchUtil.getStatusBarHeight(context);
          if (NotchUtil.oppoNotch()) {
            statusBarHeight = 0;
          }
        }
        int fullScreenCenter = loc[0] - statusBarHeight + currentView.getMeasuredWidth() / 2;
        int width = 0;
        if (giftPanel.getMeasuredWidth() == 0) {
          width = leftMarginPx;
        } else {
          width = giftPanel.getMeasuredWidth();
        }
        giftPanel.setTranslationX(fullScreenCenter - width / 2);
        // The panel width is taken from whichever container is visible and measured, falling back
        // to the whole quantity panel's width.
        int panelWidth = comboPanel.getWidth();
        if (limitNumContainer != null && limitNumContainer.getVisibility() == View.VISIBLE) {
          if (limitNumContainer.getWidth() > 0) {
            panelWidth = limitNumContainer.getWidth();
          }
        }
        if (numContainer != null && numContainer.getVisibility() == View.VISIBLE) {
          if (numContainer.getWidth() > 0) {
            panelWidth = numContainer.getWidth();
          }
        }
        int arrowPos = fullScreenCenter - width / 4 + halfArrowOffset;
        // Right half. Example: screen 1080, center 800, panel 400, edge 30: 200 + 800 + 30 = 1030
        // < 1080, so rightMargin = 1080 − 800 − 200 = 80 and the panel is centered on the anchor.
        // If it would not fit, it hugs the edge margin.
        if (fullScreenCenter > screenWidth / 2) {
          FrameLayout.LayoutParams lpCombo = (FrameLayout.LayoutParams) comboPanel.getLayoutParams();
          lpCombo.gravity = Gravity.BOTTOM | Gravity.END;
          if (panelWidth > 0 && panelWidth / 2 + fullScreenCenter + edgeMarginPx < screenWidth) {
            lpCombo.rightMargin = screenWidth - fullScreenCenter - panelWidth / 2;
          } else {
            lpCombo.rightMargin = edgeMarginPx;
          }
          lpCombo.leftMargin = 0;
          comboPanel.setLayoutParams(lpCombo);
          if (panelWidth > 0) {
            // With the numbers above the arrow translation is 800 − 1080 + 80 + 400 − half the
            // indicator width, which is 200 minus half the indicator width, measured inside the
            // panel.
            arrowPos = fullScreenCenter - screenWidth + lpCombo.rightMargin + panelWidth - indicatorView.getWidth() / 2;
            indicatorView.setTranslationX(arrowPos);
          } else {
            // While the panel is unmeasured, multiNumWidth and halfArrowOffset stand in for its
            // size, and the arrow is placed with setX rather than as a translation.
            arrowPos = fullScreenCenter - screenWidth + multiNumWidth + edgeMarginPx * 2 - halfArrowOffset;
            indicatorView.setX(arrowPos);
          }
        } else {
          FrameLayout.LayoutParams lpCombo = (FrameLayout.LayoutParams) comboPanel.getLayoutParams();
          lpCombo.gravity = Gravity.BOTTOM | Gravity.START;
          // Left half. Example: center 300, panel 400: 300 − 200 = 100 > 30, so leftMargin is 100
          // and the arrow translation is 300 − 100 − half the indicator width.
          if (panelWidth > 0 && fullScreenCenter - panelWidth / 2 > edgeMarginPx) {
            lpCombo.leftMargin = fullScreenCenter - panelWidth / 2;
          } else {
            lpCombo.leftMargin = edgeMarginPx;
          }
          lpCombo.rightMargin = 0;
          comboPanel.setLayoutParams(lpCombo);
          if (panelWidth > 0) {
            arrowPos = fullScreenCenter - lpCombo.leftMargin - indicatorView.getWidth() / 2;
            indicatorView.setTranslationX(arrowPos);
          } else {
            indicatorView.setTranslationX(arrowPos - edgeMarginPx);
          }
        }
      }
    }
  }

  /**
   * Hides the panel parts and makes the item visible again, which undoes bringInView's INVISIBLE.
   * With immediate set, a spring fades the item from alpha 0 to 1 while the info container slides
   * down to 0.6 × 60dp (108px at density 3). Otherwise both jump straight to those final values.
   */
  private void resetViewAnim(final View v, boolean immediate) {
    if (v == null) {
      return;
    }
    v.getLayoutParams();
    giftNameText.setVisibility(View.GONE);
    sendProgress.setVisibility(View.GONE);
    sendText.setVisibility(View.GONE);
    countView.setVisibility(View.GONE);
    giftPanel.setVisibility(View.GONE);

    final int currentTopMargin = DeviceManager.dip2px(getContext(), bottomBaseMargin);
    if (immediate) {
      v.setVisibility(View.VISIBLE);
      v.setAlpha(0);
      if (animSpring != null) {
        animSpring.destroy();
        animSpring = null;
      }
      animSpring = springSystem.createSpring();
      animSpring.addListener(new SimpleSpringListener() {
        public void onSpringUpdate(final Spring spring) {
          if (giftInfoContainer != null) {
            float mappedValue = (float) spring.getCurrentValue();
            float scale = 1 - 0.273f * mappedValue;
            v.setAlpha(mappedValue);
            int translationValue = (int) (mappedValue * 0.6 * currentTopMargin);
            giftInfoContainer.setTranslationY(translationValue);
          }
        }

        // Pins the end state once the spring comes to rest, so the final alpha and offset do not
        // depend on the last update value.
        public void onSpringAtRest(final Spring spring) {
          if (giftInfoContainer != null) {
            float scale = 1;
            v.setAlpha(1);
            int translationValue = (int) (currentTopMargin * 0.6);
            giftInfoContainer.setTranslationY(translationValue);
          }
        }
      });
      animSpring.setEndValue(1.0);
    } else {
      if (giftInfoContainer != null) {
        v.setVisibility(View.VISIBLE);
        v.setAlpha(1);
        giftInfoContainer.setTranslationY(currentTopMargin * 0.6f);
      }
    }
  }

  /**
   * Built once and reused for every icon. The default gift drawable is used for an empty URI,
   * while loading and on failure, and images are cached in memory and on disk.
   */
  public DisplayImageOptions getDisplayOptions() {
    if (imageOptions == null) {
      imageOptions =
          new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.gift_default).showImageOnLoading(R.drawable.gift_default)
              .showImageOnFail(R.drawable.gift_default).cacheInMemory(true).cacheOnDisk(true).build();
    }
    return imageOptions;
  }

  /**
   * Reads the preset counts, sets the 10dp edge margin and inflates the quantity panel. It gives
   * each number the DIN typeface and routes every option through numClickListener. clickViews gets
   * the four presets then the custom option, in the index order layoutComboPanel relies on. Within
   * the limit container, the ten option is wired only if it exists.
   */
  private void initComboViews() {
    numberOptions = AppRuntime.getContext().getResources().getIntArray(R.array.special_gift_number);
    edgeMarginPx = DeviceManager.dip2px(getContext(), edgeMarginTiny);
    comboPanel =
        (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_combo_gift_long,
            null);
    indicatorView = comboPanel.findViewById(R.id.lcgl_indicator);
    numContainer = comboPanel.findViewById(R.id.ll_num_container);
    limitNumContainer = comboPanel.findViewById(R.id.ll_limit_num_container);

    click1Layout = (LinearLayout) comboPanel.findViewById(R.id.lcgl_click1_ll);
    click2Layout = (LinearLayout) comboPanel.findViewById(R.id.lcgl_click2_ll);
    click3Layout = (LinearLayout) comboPanel.findViewById(R.id.lcgl_click3_ll);
    click4Layout = (LinearLayout) comboPanel.findViewById(R.id.lcgl_click4_ll);
    clickOtherLayout = (LinearLayout) comboPanel.findViewById(R.id.lcgl_click_other_num_ll);
    tenNumLayout = (LinearLayout) limitNumContainer.findViewById(R.id.ll_num_ten);

    Typeface typeface = ViewUtils.getTypeface(AppRuntime.getContext(), "DIN.ttf");
    TextView tv1 = (TextView) comboPanel.findViewById(R.id.lcgl_tv_1);
    TextView tv2 = (TextView) comboPanel.findViewById(R.id.lcgl_tv_2);
    TextView tv3 = (TextView) comboPanel.findViewById(R.id.lcgl_tv_3);
    TextView tv4 = (TextView) comboPanel.findViewById(R.id.lcgl_tv_4);
    TextView tvOther = (TextView) comboPanel.findViewById(R.id.lcgl_tv_other_num);
    tv1.setTypeface(typeface);
    tv2.setTypeface(typeface);
    tv3.setTypeface(typeface);
    tv4.setTypeface(typeface);
    tvOther.setTypeface(typeface);

    if (tenNumLayout != null) {
      TextView tenNum = (TextView) tenNumLayout.findViewById(R.id.ll_num_ten_text);
      tenNum.setTypeface(typeface);
      tenNumLayout.setOnClickListener(numClickListener);
    }

    click1Layout.setOnClickListener(numClickListener);
    click4Layout.setOnClickListener(numClickListener);
    click3Layout.setOnClickListener(numClickListener);
    click2Layout.setOnClickListener(numClickListener);
    clickOtherLayout.setOnClickListener(numClickListener);

    clickViews.add(click1Layout);
    clickViews.add(click2Layout);
    clickViews.add(click3Layout);
    clickViews.add(click4Layout);
    clickViews.add(clickOtherLayout);
  }

  /**
   * Maps the tapped view to a count: the four presets come from numberOptions and the ten option
   * sends exactly 10. Those go to sendGift with combo false. The custom option opens
   * CustomizedAmountGiftDialog, whose count goes to sendGift with combo true.
   */
  private View.OnClickListener numClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      int num = 0;
      int viewId = v.getId();
      if (viewId == R.id.lcgl_click1_ll) {
        num = numberOptions[0];
      } else if (viewId == R.id.lcgl_click2_ll) {
        num = numberOptions[1];
      } else if (viewId == R.id.lcgl_click3_ll) {
        num = numberOptions[2];
      } else if (viewId == R.id.lcgl_click4_ll) {
        num = numberOptions[3];
      } else if (viewId == R.id.ll_num_ten) {
        num = 10;
      } else if (viewId == R.id.lcgl_click_other_num_ll) {
        // Needs a top visible activity with a fragment manager; without one the tap does nothing.
        if (AppRuntime.getActivityMgr().getTopVisibleActivity() == null
            || AppRuntime.getActivityMgr().getTopVisibleActivity().getFragmentManager() == null) {
          return;
        }
        CustomizedAmountGiftDialog customizeDialog = new CustomizedAmountGiftDialog();
        customizeDialog.giftInfo = curGift;
        customizeDialog.setOnSendListener(new CustomizedAmountGiftDialog.OnSendCustomizedAmountGiftListener() {
          @Override
          public void onSend(int count) {
            sendGift(count, true);
          }
        });
        // On dismiss, the hidden "gift_dialog" fragment's dialog is shown again.
        customizeDialog.setOnDismissListener(new BaseDialogFragment.OnDismissListener() {
          @Override
          public void onDismiss(final DialogInterface dialog) {
            if (AppRuntime.getActivityMgr().getTopVisibleActivity() == null
                || AppRuntime.getActivityMgr().getTopVisibleActivity().getFragmentManager() == null) {
              return;
            }
            Fragment fragment = AppRuntime.getActivityMgr().getTopVisibleActivity().getFragmentManager()
                .findFragmentByTag("gift_dialog");
            if (fragment instanceof BaseDialogFragment) {
              BaseDialogFragment dialogFragment = (BaseDialogFragment) fragment;
              if (dialogFragment.getDialog() != null) {
                dialogFragment.getDialog().show();
              }
            }
          }
        });
        // The gift dialog is hidden, not dismissed, while the custom dialog is open, so the
        // dismiss listener above can show it again.
        Fragment fragment = AppRuntime.getActivityMgr().getTopVisibleActivity().getFragmentManager()
            .findFragmentByTag("gift_dialog");

        if (fragment instanceof BaseDialogFragment) {
          BaseDialogFragment dialogFragment = (BaseDialogFragment) fragment;
          if (dialogFragment.getDialog() != null) {
            dialogFragment.getDialog().hide();
          }
        }
        customizeDialog.show(AppRuntime.getActivityMgr().getTopVisibleActivity().getFragmentManager(), "");
        return;
      }

      sendGift(num, false);
    }
  };


  /**
   * Preset counts from R.array.special_gift_number; indices 0 to 3 belong to click1Layout through
   * click4Layout.
   */
  private int[] numberOptions;
  private List<View> clickViews = new ArrayList<>();
  private View numContainer;
  private View limitNumContainer;
  private LinearLayout click1Layout, click2Layout, click3Layout, click4Layout;
  private LinearLayout clickOtherLayout;
  private LinearLayout tenNumLayout;
  private int edgeMarginPx;
  private View indicatorView;
  private int giftIconSizePx;

  /**
   * Continuation handed to onSendRequest; calling onContinue runs onSendClick.
   */
  public interface OnSendingContinueListener {
    void onContinue();
  }

  /**
   * onSendRequest returns true when it will call the continuation later, and false to send at
   * once. onGiftSend reports whether a multi-count send went through. onNeedCharge gets the unit
   * price. canSendAt gates single-shot sends with a point and combo flushes with null. The
   * remaining callbacks report combo end with its anchor, the panel having settled, and a finished
   * single or package send.
   */
  public interface OnCommonGiftSelectViewListener {
    boolean onSendRequest(OnSendingContinueListener c);

    boolean onGiftSend(GiftInfo giftInfo, PointF point, int multi, View anchor, long comboSeq, boolean combo);

    void onNeedCharge(int multi);

    boolean canSendAt(PointF point);

    void onComboViewReset(View lastAnchor);

    void onComboViewShown(View anchor);

    void onComboFinished();
  }
}
