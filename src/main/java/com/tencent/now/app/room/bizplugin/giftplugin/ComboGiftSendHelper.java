/*
 * Runs a "combo" of repeated cheap-gift sends: each sendComboGift call checks login, network,
 * anchor and balance, then either opens a new combo or raises its count, posts a local self-gift
 * event and sends a present request for that click through GiftDataProxy. A single-thread
 * scheduled executor holds a two-second timer that is rescheduled after each accepted click. When
 * the timer fires, a later check fails or release runs, the accumulated count is posted as a
 * show-gift event, a batch request goes out 300 ms later on the UI thread, and the combo state is
 * reset. init must run first, because isNotReady gates sending, dispatching and release.
 * sendComboGift and the timer task both synchronize on the helper.
 */
package com.tencent.now.app.room.bizplugin.giftplugin;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.hy.common.plugin.NowPluginProxy;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.common.utils.NetworkStatus;
import com.tencent.hy.common.utils.Reachabilility;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.hy.module.room.Room;
import com.tencent.hy.module.room.SelfGiftBroadcastEvent;
import com.tencent.hy.module.roomlist.GiftInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.charge.BalanceHelper;
import com.tencent.now.app.charge.RechargeHelper;
import com.tencent.now.app.medal.data.MedalInfo;
import com.tencent.now.app.misc.LauncherUtil;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.helper.GiftDataProxy;
import com.tencent.now.app.videoroom.chargedialog.RechargeWebDialog;
import com.tencent.now.app.videoroom.logic.OnShowGiftEvent;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;
import com.tencent.now.app.web.webframework.WebUtil;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.qui.NowDialogUtil;
import com.tencent.room.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ComboGiftSendHelper
{
	/**
	 * Runs only the combo-end timer task.
	 */
	private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
	/**
	 * True while a combo is open: from the first accepted request until the timer fires or a
	 * failed check closes it. Volatile because the timer thread reads it.
	 */
	private volatile boolean sending = false;
	/**
	 * Set by init and cleared by release; while false, sendComboGift, dispatchShowGiftEvent and
	 * release return early.
	 */
	private volatile boolean ready = false;
	/**
	 * The pending combo-end timer; it is cancelled and replaced after each accepted click.
	 */
	private ScheduledFuture<?> comboFuture;
	private RoomContext roomContext;
	private GiftInfo giftInfo;
	/**
	 * Swapped into giftInfo when the timer ends a combo, so a gift change takes effect only
	 * between combos.
	 */
	private GiftInfo pendingGift;
	private GiftDataProxy giftDataProxy;
	/**
	 * Batch id shared by every click of one combo; 0 between combos.
	 */
	private long comboSeq;
	/**
	 * Clicks counted in the current combo; 0 between combos.
	 */
	private int comboCount;
	/**
	 * Time of the last accepted recharge click, used for the 500 ms debounce in openRecharge.
	 */
	private long lastRechargeClickTime = 0L;
	/**
	 * Balance estimate carried on the self-gift broadcast.
	 */
	private long leftBalance;
	private RechargeHelper.RechargeInfo rechargeInfo;

	public synchronized void sendComboGift()
	{
		if (isNotReady()) {
			return;
		}
		else if (!checkSendable()) {
            if (sending) {
                dispatchShowGiftEvent();
                if (comboFuture != null) {
                    comboFuture.cancel(true);
                }
                resetCombo();
                sending = false;
            }
		} else {
            // The first click sets the count to 1; each later click while sending raises it to 2,
            // 3 and so on.
            if (sending) {
                increaseComboCount();
			} else
                startCombo();
			// The broadcast goes out before the request, so the room shows the click even if the
			// request is then refused.
			broadcastSelfGift();
            if (sendGiftRequest()) {
				new ReportTask().setModule("gift").setAction("cheap_gift_click").put("obj1", this.giftInfo.giftId).put("obj2", 1).send();
                if (comboFuture != null) {
                    comboFuture.cancel(true);

				}
                // The combo ends when no further click arrives within two seconds
                this.comboFuture = executor.schedule(new Runnable() {
                    public void run() {
                        // Holding the helper's lock keeps this task from interleaving with a click
                        // running in sendComboGift.
                        synchronized (ComboGiftSendHelper.this) {
                        if (sending) {
                            dispatchShowGiftEvent();
                            if (pendingGift != null)
                                setPendingGift(pendingGift);
                            resetCombo();
                            sending = false;
                        }
                        }
                    }
                }, 2L, TimeUnit.SECONDS);
                // A combo counts as open only once a request has been accepted.
                sending = true;
            } else {
                // Undoes the increment for a refused request, so a count raised from 3 to 4 falls
                // back to 3.
                if (sending)
                    this.comboCount -= 1;
                new ReportTask().setModule("gift").setAction("cheap_gift_click").put("obj1", this.giftInfo.giftId).put("obj2", 2).send();
            }
        }
    }

	private void dispatchShowGiftEvent() {
		if (isNotReady()) {
            return;
		}
        // A zero count means no combo is open, because resetCombo already ran or nothing was sent.
        // This stops empty events, for example from release.
        if (this.comboCount == 0) {
            return;

        }
        OnShowGiftEvent event = new OnShowGiftEvent();
        event.giftId = this.giftInfo.giftId;
        event.giftType = this.giftInfo.giftType;
        event.sendCount = comboCount;
        event.sendNickName = UserManager.getInstance().getCurrentUser().getName();
        event.uin = AppRuntime.getAccountInfo().getUid();
        // Medal info is null when the room context has no room.
        event.medalInfo = roomContext.getRoom() != null
                ? roomContext.getRoom().roomUser.medalInfo : null;
        event.playName = roomContext.getAnchorInfo().nickname;
        event.playUin = roomContext.getAnchorInfo().anchorUin;
        NotificationCenter.getInstance().post(event);
		// The batch request is scheduled after the show event is posted.
		notifyPresentOver();
    }

	/**
	 * Must run before any other call. Marks the helper ready and sends a view report for the gift.
	 */
	public void init(RoomContext roomContext, GiftInfo gift, GiftDataProxy giftDataProxy, RechargeHelper.RechargeInfo rechargeInfo) {
		this.roomContext = roomContext;
		this.giftInfo = gift;
		this.giftDataProxy = giftDataProxy;
		this.rechargeInfo = rechargeInfo;
        this.ready = true;
        new ReportTask().setModule("gift").setAction("cheap_gift_view").put("obj1", this.giftInfo.giftId).send();
    }

	/**
	 * Flushes any open combo's count, cancels the timer, marks the helper not ready and shuts the
	 * executor down.
	 */
	public void release() {
		if (isNotReady()) {
            return;
		}
        dispatchShowGiftEvent();
        if (this.comboFuture != null) {
            this.comboFuture.cancel(true);
		}
		this.ready = false;
		executor.shutdown();
    }

	/**
	 * Runs the checks in order and stops at the first failure, which shows a toast or the
	 * low-balance dialog.
	 */
	private boolean checkSendable() {
		if (AppRuntime.getLoginManager().isGuest()) {
			UIUtil.showToast("请登录！", true, 1);
			NowPluginProxy.resetNotifyHost();
			LogUtil.i("ComboGiftSendHelper", "Now Plugin send gift onNoLogin.");
			return false;
		}
		if (Reachabilility.getNetworkStatus() == NetworkStatus.NotReachable) {
			UIUtil.showToast(WebUtil.getString(R.string.no_network), true, 0);
			LogUtil.i("ComboGiftSendHelper", "no_network");
			return false;
		}
		if ((this.roomContext == null) || (this.roomContext.getAnchorInfo() == null)) {
			UIUtil.showToast("当前没有主播", true, 1);
			LogUtil.i("ComboGiftSendHelper", "mRoomContext == null," + (this.roomContext == null));
			LogUtil.i("ComboGiftSendHelper", "null == mRoomContext.getAnchorInfo()," + ((this.roomContext != null) && (this.roomContext.getAnchorInfo() == null)));
			return false;
		}
		// Counts the click about to be made: with price 10 and comboCount 2, a balance of at least
		// 30 is needed.
		if ((this.giftInfo.price * (this.comboCount + 1)) > this.giftDataProxy.getBalance()) {
			showLowBalanceDialog();
			return false;
		}
		return true;
	}

	/**
	 * Payer fields come from the current user and beneficiary fields from the anchor; playName and
	 * playUin copy the beneficiary.
	 */
	private void broadcastSelfGift()
	{
		SelfGiftBroadcastEvent event = new SelfGiftBroadcastEvent();
		event.mGiftBroadcastEvent.uin = UserManager.getInstance().getCurrentUser().getUin();
		event.mGiftBroadcastEvent.uName = UserManager.getInstance().getCurrentUser().getName();
		event.mGiftBroadcastEvent.giftid = this.giftInfo.giftId;
		event.mGiftBroadcastEvent.giftName = this.giftInfo.giftName;
		event.mGiftBroadcastEvent.giftType = this.giftInfo.giftType;
		event.mGiftBroadcastEvent.giftIcon = this.giftInfo.smallIcon;
		event.mGiftBroadcastEvent.comboSeq = this.comboSeq;
		event.mGiftBroadcastEvent.comboCount = this.comboCount;
		event.mGiftBroadcastEvent.headKey = UserManager.getInstance().getCurrentUser().getHeadKey();
		event.mGiftBroadcastEvent.headUrl = UserManager.getInstance().getCurrentUser().getHeadUrl();
		event.mGiftBroadcastEvent.medalInfo = this.roomContext.getRoom().roomUser.medalInfo;
		event.mGiftBroadcastEvent.fromType = this.giftInfo.fromRepository;
        event.mGiftBroadcastEvent.benefitName = this.roomContext.getAnchorInfo().nickname;
        event.mGiftBroadcastEvent.benefitUin = this.roomContext.getAnchorUid();
		event.mGiftBroadcastEvent.playName = event.mGiftBroadcastEvent.benefitName;
		event.mGiftBroadcastEvent.playUin = event.mGiftBroadcastEvent.benefitUin;
		event.preCalcLeftBalance = this.leftBalance;
		NotificationCenter.getInstance().post(event);
	}

	private boolean sendGiftRequest() {
		// Without a room no request is made, and the caller treats the click as refused.
		Room room = this.roomContext.getRoom();
		if (room == null) {
            return false;
        }
        long mainroomid = room.roomInfo.roomId;

        long subroomid = room.currentRoomInfo.roomId;

        long giftid = this.giftInfo.giftId;
        long batchId = this.comboSeq;
        long sendnum = this.comboCount;

        MedalInfo medalInfo = room.roomUser.medalInfo;
        int giftChannelType = this.giftInfo.fromRepository;
        int liveType = this.roomContext != null ? this.roomContext.roomType : -1;
        long uin = this.roomContext.getAnchorUid();
        long userUid = this.roomContext.getAnchorUid();

        // Sends 1 and comboCount - 1 together with comboSeq as the batch id: 0 on the first click
        // and 2 on the third. uin and userUid both hold the anchor uid.
        return this.giftDataProxy.presentGiftLong5(uin, mainroomid, subroomid, giftid, batchId, 1, this.comboCount - 1,
				medalInfo, this.giftInfo.fromRepository, giftChannelType, this.roomContext.getAnchorInfo().nickname, this.giftInfo.price, liveType, userUid, null, null);
    }

	private void notifyPresentOver()
	{
		// Values are copied into finals now because callers reset the combo right after this
		// returns, and the task runs 300 ms later. A count of 5 is captured here before resetCombo
		// zeroes it.
		Room room = this.roomContext.getRoom();
		if (room == null) {
			return;
		}
		final long mainroomid = room.roomInfo.roomId;
		final long subRoomId = room.currentRoomInfo.roomId;
		final long giftId = this.giftInfo.giftId;
		final long seq = this.comboSeq;
		final long count = this.comboCount;
		final MedalInfo medalInfo = room.roomUser.medalInfo;
		final int fromType = this.giftInfo.fromRepository;
		int tempLiveType =  this.roomContext != null ? this.roomContext.roomType : -1;
		final long uin = this.roomContext.getAnchorUid();
		final long userUid = this.roomContext.getAnchorUid();
        LogUtil.e("ComboGiftSendHelper","pOver uin="+uin,new Object[0]);
		final int finalTempLiveType = tempLiveType;
		ThreadCenter.postDelayedUITask(new Runnable() {
			public void run() {
				if (ComboGiftSendHelper.this.giftDataProxy != null) {
					LogUtil.i("GiftDialog", "present over: seq:%d combcount:%d", new Object[] { Long.valueOf(seq), Long.valueOf(count) });
					// The (int) cast keeps seq intact, because startCombo already truncates
					// comboSeq to an int.
					ComboGiftSendHelper.this.giftDataProxy.sendBatchGift(uin, mainroomid, subRoomId, giftId, (int)seq, count, medalInfo, fromType,
																		finalTempLiveType, userUid, null);
				}
			}
		}
		, 300L);
	}

	private boolean isNotReady() {
		if (!this.ready) {
			LogUtil.e("ComboGiftSendHelper", "helper not ready", new Object[0]);
			return true;
		}
		return false;
	}

	/**
	 * Clears the pending slot so the same gift is not applied again at the next combo end.
	 */
	private void setPendingGift(GiftInfo gift) {
        this.giftInfo = gift;

		this.pendingGift = null;
    }

	private void increaseComboCount()
	{
		this.comboCount += 1;
		// The estimate is the current balance minus one price; the first click, in startCombo,
		// keeps the balance unchanged.
		this.leftBalance = (BalanceHelper.getLeftBalance() - this.giftInfo.price);
	}

	private void resetCombo() {
		this.comboSeq = 0L;
		this.comboCount = 0;
		this.leftBalance = 0L;
	}

	private void startCombo() {
		this.comboCount = 1;
		// Truncates milliseconds to 32 bits, so the seq can be negative; combos started in
		// different milliseconds get different seqs.
		this.comboSeq = (int)System.currentTimeMillis();
		this.leftBalance = BalanceHelper.getLeftBalance();
	}

	private void showLowBalanceDialog() {
		// The top visible activity is cast to FragmentActivity; when none is visible no dialog is
		// shown.
		FragmentActivity currentActivity = (FragmentActivity)AppRuntime.getActivityMgr().getTopVisibleActivity();
		if (currentActivity != null) {
			Fragment fragment = currentActivity.getFragmentManager().findFragmentByTag("need_pay");
			// Shows the dialog only when no "need_pay" fragment is resumed or visible.
			if ((fragment == null) || ((!fragment.isResumed()) && (!fragment.isVisible())))
			{
				NowDialogUtil.createDialog(currentActivity, null, "余额不足，快去充值", "取消", "充值", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which) {
						// Cancel reports obj2 1 and recharge reports obj2 2; res3 is 0 for room
						// type 0, otherwise 4.
						new ReportTask().setModule("gift_pop").setAction("click").put("obj1", String.valueOf(1)).put("obj2", String.valueOf(1)).put("res3", roomContext.roomType == 0 ? 0 : 4).send();
					}
				}
				, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which) {
						openRecharge();
						new ReportTask().setModule("gift_pop").setAction("click").put("obj1", String.valueOf(1)).put("obj2", String.valueOf(2)).put("res3", roomContext.roomType == 0 ? 0 : 4).send();
					}
				}).show();

				new ReportTask().setModule("gift_pop").setAction("view").put("obj1", String.valueOf(1)).put("anchor", this.roomContext == null ? "0" : String.valueOf(this.roomContext.getAnchorUid())).put("roomid", this.roomContext == null ? "0" : String.valueOf(this.roomContext.getMainRoomId())).put("platform", "Android").put("res3", this.roomContext.roomType == 0 ? 0 : 4).send();
			}
		}
	}

	/**
	 * Takes one of three routes: in the test environment it starts the plugin or shows a login
	 * toast; without a jump URL it opens a recharge web dialog; otherwise it opens the jump URL in
	 * WebActivity.
	 */
	private void openRecharge() {
		// Ignore repeated clicks within 500 ms
		if (System.currentTimeMillis() - this.lastRechargeClickTime < 500L) {
			return;
		}
		this.lastRechargeClickTime = System.currentTimeMillis();
		FragmentActivity activity = (FragmentActivity)AppRuntime.getActivityMgr().getTopVisibleActivity();
		if (activity == null) {
			return;
		}

		if (BasicUtils.isTestEnvironment()) {
			if (AppRuntime.getLoginManager().isGuest()) {
				UIUtil.showToast("请登录！", true, 1);

				NowPluginProxy.resetNotifyHost();
				LogUtil.i("ComboGiftSendHelper", "Now Plugin Recharge onNoLogin.");
			} else {
				NowPluginProxy.init(activity);
			}
		} else if ((this.rechargeInfo == null) || (TextUtils.isEmpty(this.rechargeInfo.jumpUrl))) {
			ExtensionData extData = new ExtensionData();
			extData.putInt("roomType", this.roomContext.roomType);
			// The extension may write a "platfrom" value into extData. The same key is read back
			// just below, and the value is appended to the URL when it is non-empty.
			ExtensionCenter.dispatch(activity.getString(R.string.gift_dialog_extension), extData);

			String from = extData.getString("platfrom", "");
			String url = "https://recharge.example/mobile/app/coins.html?_bid=2626&uin=" + UserManager.getInstance().getCurrentUser().getUin();
			if (!TextUtils.isEmpty(from)) {
				url = url + "&platfrom=" + from;
			}

			RechargeWebDialog dialog = new RechargeWebDialog();
			Bundle args = new Bundle();
			args.putString("url", url);
			dialog.setArguments(args);
			dialog.show(activity.getFragmentManager(), "recharge_dialog");
		} else {
			String url = this.rechargeInfo.jumpUrl;

			Intent intent = new Intent(activity, WebActivity.class);
			intent.putExtra("url", url);
			StartWebViewHelper.startWebView(activity, intent);
		}
		// The click is reported after any route whenever a room context exists, using a different
		// module and fields in the test environment.
		if (this.roomContext != null)
			if (BasicUtils.isTestEnvironment()) {
				new ReportTask().setModule(BasicUtils.getRoomChannelName()).setAction("recharge_click").put("anchor", this.roomContext.getAnchorUid()).put("roomid", this.roomContext.getMainRoomId()).put("source", LauncherUtil.startSource).send();
			} else
				new ReportTask().setModule("recharge").setAction("click").put("anchor", String.valueOf(this.roomContext.getAnchorUid())).put("roomid", String.valueOf(this.roomContext.getMainRoomId())).put("obj1", String.valueOf(5)).put("res3", this.roomContext.getLiveType()).put("platform", "Android").send();
	}
}
