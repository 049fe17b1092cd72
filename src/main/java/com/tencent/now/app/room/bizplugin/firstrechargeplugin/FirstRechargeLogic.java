/*
 * Drives the room's first-recharge gift package entry: refresh fetches the package list and the
 * kiss-dialog data, and once the current package's icon loads it asks the UI listener to show the
 * entry. Packages rotate by a counter that grows each time the native package dialog is closed or
 * its recharge is clicked, and that resets on every reload. Operator events open a native or web
 * package dialog for the current package, or show and hide the entry. Pay results clear the paying
 * flag and either reload the list or restore the entry. A balance subscription records whether the
 * user has never recharged; together with a shown entry and a once-a-day preference key, this
 * gates the kiss dialog.
 */
package com.tencent.now.app.room.bizplugin.firstrechargeplugin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torbenex.Outsource;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.interfaces.room.inner.AVInfo;
import com.tencent.component.utils.AppConfig;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.common.utils.SharePreferenceUtil;
import com.tencent.hy.module.roomlist.TBalanceEvent;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.bizplugin.firstrechargeplugin.data.GiftPackageData;
import com.tencent.now.app.room.bizplugin.firstrechargeplugin.data.RechargePackageFetcher;
import com.tencent.now.app.room.bizplugin.firstrechargeplugin.kiss.data.DialogData;
import com.tencent.now.app.room.bizplugin.firstrechargeplugin.kiss.data.GiftData;
import com.tencent.now.app.room.bizplugin.firstrechargeplugin.kiss.data.OldGiftDataFetcher;
import com.tencent.now.app.room.bizplugin.firstrechargeplugin.kiss.widget.ReChargeAndSendDialog;
import com.tencent.now.app.room.bizplugin.firstrechargeplugin.widget.FirstRechargeDialog;
import com.tencent.now.app.room.bizplugin.firstrechargeplugin.widget.FirstRechargeWebDialog;
import com.tencent.now.app.room.bizplugin.operatorplugin.OperatorEvent;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.room.serivce.GiftService;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.pay.Pay;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.outsourcedef.OutsourceHelper;
import com.tencent.qui.NowDialogUtil;
import com.tencent.qui.QQCustomDialog;
import com.tencent.room.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements HandlerKeyable so that ThreadCenter.clear(this) in unInit can drop tasks keyed to
 * this instance; the instance also serves as listener for both fetchers.
 */
public class FirstRechargeLogic extends BaseRoomLogic implements ThreadCenter.HandlerKeyable,
		RechargePackageFetcher.IRechargePackageListener, OldGiftDataFetcher.IOldGiftDataFetcherListener
{
	/**
	 * Callbacks the logic uses to reach the UI; FirstRechargePlugin implements them by sending
	 * commands to other plugins.
	 */
	interface FirstRechargeUiListener
	{
		// 设置礼包按钮的可见性
		void setPackageEntryVisible(boolean isVisible);

		// 设置礼包按钮的图片和数据
		void setPackageEntry(boolean flag, GiftPackageData packageData);

		void showPackageEntry();

		void hidePackageEntry();

		// 发送通知operatorPlugin
		// operatorCount : operator button number
		// flag : set first_recharge to operator view
		void sendOperatorOrder(int operatorCount, String flag);
	}

	/**
	 * Static, so it is computed once when the class initializes, using the uid signed in at that
	 * moment; the per-day kiss flags live in preferences under this name.
	 */
	private static final String prefName = "first_charge_" + AppRuntime.getAccountInfo().getUid();

	private SharePreferenceUtil prefs;

	// showing package button count
	private int showCount = 0;

	/**
	 * Copy of roomContext taken in init; loadPackages and updateOperatorOrder read it, so refresh
	 * must not run before init.
	 */
	public RoomContext currentRoomContext;

	// package list of first recharge
	private List<GiftPackageData> packageList = new ArrayList<>();
	private RechargePackageFetcher packageFetcher = new RechargePackageFetcher();

	/**
	 * Set when a native package dialog opens, and cleared when it closes or a pay outcome arrives;
	 * while it is set, a second native dialog is refused.
	 */
	private boolean paying = false;
	/**
	 * True once the entry has been made visible with a context present, and false after
	 * hidePackageButton; it gates the exposure report and the kiss dialog.
	 */
	private boolean packageShown = false;

	/**
	 * A 36dp operator bubble converted to pixels, used by computeRightMargin to spread the
	 * buttons.
	 */
	private final int bubbleSizePx = DeviceManager.dip2px(AppRuntime.getContext(), 36.f);

	// ui listener to update ui from logic
	private FirstRechargeUiListener uiListener;

	/********************************************
	 * fetch old recharge gift data to recharge and kiss
	 **********************************************/
	private OldGiftDataFetcher oldGiftFetcher = new OldGiftDataFetcher();
	/**
	 * Written only by the balance subscriber: true when the last balance event had allin equal to
	 * zero.
	 */
	private boolean firstRechargeUser = false;
	/**
	 * Filled through setDialogData when oldGiftFetcher delivers; while it is null, the kiss dialog
	 * is skipped.
	 */
	private DialogData dialogData;
	private GiftService giftService;

	/**
	 * Looked up in init and possibly null, which the success tip checks before positioning it.
	 */
	private View successMsgView;

	@Override
	public void init(Context context, RoomContext roomContext)
	{
		super.init(context, roomContext);
		currentRoomContext = this.roomContext;
		prefs = new SharePreferenceUtil(context, prefName);
		successMsgView = this.findViewById(R.id.first_recharge_suc_msg);
		// Paired with the unsubscribe in unInit; without it, the subscriber would keep receiving
		// balance events after the room is gone.
		NotificationCenter.getInstance().subscribe(TBalanceEvent.class, balanceSubscriber);
	}

	@Override
	public void unInit()
	{
		super.unInit();
		ThreadCenter.clear(this);
		if (operatorEventor != null)
		{
			operatorEventor.removeAll();
			operatorEventor = null;
		}
		NotificationCenter.getInstance().unsubscribe(TBalanceEvent.class, balanceSubscriber);
	}


	/**
	 * Public reload entry; the plugin calls it from onPluginRelease.
	 */
	public void refresh()
	{
		loadPackages();
	}

	private void loadPackages()
	{
		// Resetting the rotation counter makes every reload start again at the first package.
		showCount = 0;
		packageFetcher.fetch(AppRuntime.getAccountInfo().getUid(), currentRoomContext.getMainRoomId(), this);

		// The kiss-dialog data arrives separately through setDialogData.
		oldGiftFetcher.fetch(FirstRechargeLogic.this);
	}

	@Override
	public void setDialogData(DialogData data)
	{
		this.dialogData = data;
	}

	@Override
	public void onPackagesLoaded(List<GiftPackageData> packages)
	{
		this.packageList = packages;

		// The operator order is re-sent on every load, even when the list turns out empty.
		updateOperatorOrder();

		if ((this.packageList == null) || (this.packageList.size() == 0))
		{
			hidePackageButton();
			LogUtil.i("FirstRechargeLogic", "gift package data list is 0, not show package button");
		}
		else
		{
			// The entry becomes visible only after the current package's icon loads; a failed load
			// only logs, leaving the entry as it was.
			ImageLoader.getInstance()
					.loadImage(packageList.get(currentPackageIndex()).chargeInfo.iconUrl,
							imageOptions,
							new ImageLoadingListener()
							{

								@Override
								public void onLoadingStarted(String s, View view)
								{

								}

								@Override
								public void onLoadingFailed(String s, View view, FailReason failReason)
								{
									LogUtil.e("FirstRechargeLogic", "load FIRST_CHARGE_GIFT pic failed!!! str is: " + s);
								}

								@Override
								public void onLoadingComplete(String s, View view, Bitmap bitmap)
								{
									// Exposure is reported only on a transition from hidden to
									// shown, because showPackageButton sets packageShown right
									// after.
									if (!packageShown)
									{
										new ReportTask()
												.setModule("room_package")
												.setAction("epo")
												.send();
									}
									showPackageButton();
									// With a single package, the entry content is not pushed here;
									// only rotating lists update the entry's image and data.
									if ((packageList.size() > 1) && (uiListener != null))
									{
										uiListener.setPackageEntry(true, packageList.get(currentPackageIndex()));
									}
									LogUtil.i("FirstRechargeLogic", "fetch and show package button");
								}

								@Override
								public void onLoadingCancelled(String s, View view)
								{

								}
							});
		}
	}

	/**
	 * Icons are cached in memory and on disk and decoded as RGB_565, two bytes per pixel.
	 */
	private final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();


	/**
	 * Handles operator events: type 15 opens a dialog for the current package, 18 and 19 show or
	 * hide the entry through uiListener, and any other type is ignored. unInit removes its
	 * handlers.
	 */
	private Eventor operatorEventor = new Eventor().addOnEvent(
			new OnEvent()
			{
				@Override
				public void onRecv(Object ev)
				{
					handleOperatorEvent((OperatorEvent) ev);
				}

				public void handleOperatorEvent(OperatorEvent oe)
				{
					if (oe.type == 15)
					{
						if ((packageList != null) && (packageList.size() != 0))
						{
							currentPackage = packageList.get(currentPackageIndex());
							// A type 1 package for a user the A/B result marks as a new charge
							// user opens the web dialog at the A/B URL; every other case opens the
							// native dialog.
							if ((currentPackage.type == 1) && LoadABTestTask.abTestResult.isNewChargeUser())
							{
								FirstRechargeWebDialog dialog = FirstRechargeWebDialog.newInstance(LoadABTestTask.abTestResult.url);
								showFirstRechargeWebDialog(dialog);
							}
							else
							{
								FirstRechargeDialog dialog = FirstRechargeDialog.newInstance(currentPackage);
								showFirstRechargeDialog(dialog);
							}

							// The click is reported with the package id even when the native
							// dialog is refused because a payment is still pending.
							new ReportTask().setModule("room_package")
									.setAction("click")
									.put("obj1", currentPackage.packageId)
									.send();
						}
					}
					else if (oe.type == 18)
					{
						uiListener.showPackageEntry();
					}
					else if (oe.type == 19)
					{
						uiListener.hidePackageEntry();
					}
				}
			});


	/**
	 * The package picked by the last type 15 operator event.
	 */
	private GiftPackageData currentPackage;

	private Subscriber<TBalanceEvent> balanceSubscriber = new Subscriber<TBalanceEvent>()
	{
		@Override
		public void onEvent(TBalanceEvent tBalanceEvent)
		{
			firstRechargeUser = tBalanceEvent.allin == 0;
		}
	};


	/**
	 * Example: with 3 packages and showCount 4, the index is 4 % 3 = 1. A null or empty list
	 * yields 0, so callers must check the size before calling get.
	 */
	private int currentPackageIndex()
	{
		int imageIndex = 0;
		if ((packageList != null) && (packageList.size() != 0))
		{
			int packageCount = packageList.size();
			imageIndex = (showCount % packageCount);
		}
		return imageIndex;
	}

	void showKissDialog()
	{

		if (!packageShown)
		{
			return;
		}

		if (!firstRechargeUser)
		{
			LogUtil.i("FirstRechargeLogic", "not first recharge user!");
			return;
		}

		if (dialogData == null)
		{
			return;
		}

		// the kiss dialog is shown at most once a day, keyed by year and day of year
		int showed = 0;
		// The "yyyyD" pattern gives the year followed by the unpadded day of year; parsed to int,
		// it serves as the preference key, so each day has its own flag.
		int nowTime = Integer.parseInt(
				new SimpleDateFormat("yyyyD").format(Long.valueOf(System.currentTimeMillis())));
		showed = prefs.getPreferences().getInt(String.valueOf(nowTime), 0);
		// The first call on a given day stores and commits 1, and showed is inverted so that 1
		// means show now. The day is recorded before the dialog is built, so it counts as shown
		// even when nothing is displayed.
		if (showed == 0)
		{
			prefs.getEditor().putInt(String.valueOf(nowTime), 1);
			prefs.getEditor().commit();
			showed = 1;
		}
		else
		{
			showed = 0;
		}
		if (showed == 0)
		{
			LogUtil.e("FirstRechargeLogic", "today has showed kiss dialog");
			return;
		}

		final ReChargeAndSendDialog kissDialog = ReChargeAndSendDialog.newInstance(dialogData);
		if (kissDialog == null)
		{
			LogUtil.e("FirstRechargeLogic", "dialog == null");
			return;
		}

		kissDialog.setDialogListener(
				new ReChargeAndSendDialog.FirstRechargeDialogListener()
				{
					@Override
					public void onKissClick(Dialog dialog, int type, GiftData data, int uinType)
					{
						// In parent mode, the kiss click shows the parent-mode dialog instead of
						// recharging.
						if ((Boolean) OutsourceHelper.invoke(Outsource.IParentDef::isParentMode))
						{
							NowDialogUtil.showParentModeDialog(AppRuntime.getActivityMgr().getTopAliveActivity());
							return;
						}
						oldGiftFetcher.rechargeAndSend(uinType, data, giftService, currentRoomContext, FirstRechargeLogic.this, getActivity());
						new ReportTask().setModule("room_kiss").setAction("click").send();
					}

					@Override
					public void onCloseClick(int type, GiftData data, int uinType)
					{
						// In parent mode, closing dismisses the kiss dialog without the retention
						// prompt.
						if ((Boolean) OutsourceHelper.invoke(Outsource.IParentDef::isParentMode))
						{
							kissDialog.dismiss();
							return;
						}
						final Context context = getContext2();
						if (context == null)
						{
							LogUtil.e("FirstRechargeLogic", "context is null");
							return;
						}

						// Retention prompt: the first button dismisses and reports obj1 1; the
						// second runs the same rechargeAndSend as the kiss click and reports obj1
						// 2.
						QQCustomDialog dialog =
								NowDialogUtil.createDialog(context, null, "主播这么可爱，确定放弃1元亲吻主播吗？",
										"以后再说",
										"立即亲吻",
										new DialogInterface.OnClickListener()
										{
											@Override
											public void onClick(DialogInterface dialoginterface, int i)
											{
												dialoginterface.dismiss();
												new ReportTask().setModule("room_kiss").setAction("click2").put("obj1", 1).send();
											}
										},
										new DialogInterface.OnClickListener()
										{
											@Override
											public void onClick(DialogInterface dialoginterface, int i)
											{
												oldGiftFetcher.rechargeAndSend(uinType, data, giftService, currentRoomContext, FirstRechargeLogic.this, getActivity());
												new ReportTask().setModule("room_kiss").setAction("click2").put("obj1", 2).send();
											}
										});

						if (dialog != null)
						{
							dialog.show();
						}
					}
				});

		// The dialog is shown only when the context is an Activity, but exposure is reported
		// either way.
		if (getContext2() instanceof Activity)
		{
			kissDialog.show(
					((Activity) getContext2()).getFragmentManager().beginTransaction(),
					"first_recharge_dialog");
		}
		new ReportTask().setModule("room_kiss").setAction("epo").send();
	}

	void setUiListener(FirstRechargeUiListener listener)
	{
		this.uiListener = listener;
	}

	/**
	 * Passed on to oldGiftFetcher.rechargeAndSend from the kiss dialog; it is null until the
	 * plugin sets it in onInit.
	 */
	void setGiftService(GiftService giftService)
	{
		this.giftService = giftService;
	}

	/**
	 * Spacing that leaves equal gaps around n bubbles. Example: a 1080px screen, 108px bubbles and
	 * 5 operators give (1080 - 540) / 6 = 90.
	 */
	private int computeRightMargin()
	{
		ArrayList<String> operatorOrder = new ArrayList<>(AppConfig.getAudienceOperatorList());
		return (DeviceManager.getScreenWidth(getContext2()) - bubbleSizePx * operatorOrder.size())
				/ (operatorOrder.size() + 1);
	}

	/**
	 * refresh order of operator buttons
	 */
	private void updateOperatorOrder()
	{
		// A fresh list, so the removals below change only this copy and not AppConfig's list.
		ArrayList<String> mOperatorOrder = new ArrayList<>(AppConfig.getAudienceOperatorList());
		try
		{
			boolean shouldBeWideChat = false;
			AVInfo avInfo = null;
			if ((currentRoomContext != null)
					&& (currentRoomContext.roomContext != null)
					&& (currentRoomContext.roomContext.avInfo != null))
			{
				avInfo = currentRoomContext.roomContext.avInfo;
			}
			// An avInfo width of 1 or 3, or a running game, selects wide chat: three chat entries
			// are removed and show_wide_chat goes first.
			if ((avInfo != null) && (((avInfo.width == 1) || (avInfo.width == 3))))
			{
				shouldBeWideChat = true;
			}

			if (currentRoomContext != null)
			{
				shouldBeWideChat = shouldBeWideChat || currentRoomContext.isGameRunning;
			}

			if (shouldBeWideChat)
			{
				mOperatorOrder.remove("show_chat");
				mOperatorOrder.remove("show_audio_chat");
				mOperatorOrder.remove("show_privatemsg");
				mOperatorOrder.add(0, "show_wide_chat");
			}
		}
		catch (Exception ex)
		{
			// On any exception, the order built up to that point is kept and still sent.
			ex.printStackTrace();
		}

		// Example: 6 entries including all three chat ones, in wide mode, become 4, which gives a
		// count of 2.
		int nativeOperatorCount = mOperatorOrder.size() - 2;

		if (uiListener != null)
		{
			uiListener.sendOperatorOrder(nativeOperatorCount, "first_recharge");
		}
	}

	private void showPackageButton()
	{
		// Without a context, neither packageShown nor the UI changes.
		if (this.getContext2() != null)
		{
			packageShown = true;
			if(uiListener != null) {
				uiListener.setPackageEntryVisible(true);
			}
		}
	}

	private void hidePackageButton()
	{
		// Clearing the flag lets the next successful icon load report exposure again; the entry is
		// then hidden and its package data cleared.
		packageShown = false;
		// gift package button
		if (uiListener != null)
		{
			uiListener.setPackageEntryVisible(false);
		}
		if (uiListener != null)
		{
			uiListener.setPackageEntry(false, null);
		}
	}


	private void showRechargeSuccessTip()
	{
		QQCustomDialog dialog =
				NowDialogUtil.createDialog(getContext2(), null, "充值成功", "知道了", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (successMsgView != null) {
							ViewGroup.MarginLayoutParams properties = (ViewGroup.MarginLayoutParams) successMsgView.getLayoutParams();
							// Once the tip is acknowledged, the message is placed with the
							// operator spacing, shown for 3000 ms and then set to GONE.
							properties.rightMargin = computeRightMargin();
							successMsgView.setLayoutParams(properties);

							successMsgView.setVisibility(View.VISIBLE);
							ThreadCenter.postDelayedUITask(new Runnable() {
								@Override
								public void run() {
									if (successMsgView != null) {
										successMsgView.setVisibility(View.GONE);
									}
								}
							}, 3000);
						}
					}
				});

		if (dialog != null)
		{
			dialog.show();
		}
	}


	/**
	 * show first recharge dialog
	 */
	private void showFirstRechargeDialog(final FirstRechargeDialog dialog)
	{
		if (dialog == null)
		{
			LogUtil.e("FirstRechargeLogic", "dialog == null");
			return;
		}
		
		// Refused while an earlier native dialog or its payment is pending, so only one can be in
		// flight.
		if (paying)
		{
			LogUtil.e("FirstRechargeLogic", "recharge is not finished");
			return;
		}


		paying = true;

		dialog.setDialogListener(new FirstRechargeDialog.FirstRechargeDialogListener()
		{
			@Override
			public void onClose(GiftPackageData packageData)
			{
				// Closing advances the rotation so the next open shows the next package, and
				// releases the paying guard.
				showCount += 1;
				paying = false;

				// update button resource
				if ((packageList.size() > 1) && (uiListener != null))
				{
					uiListener.setPackageEntry(true, packageList.get(currentPackageIndex()));
				}
			}

			@Override
			public void onRechargeClick(Dialog dialog, GiftPackageData packageData)
			{
				// Advances the rotation but leaves paying set until payPackage reports an outcome
				// or finds no activity.
				showCount += 1;
				payPackage(packageData.chargeInfo.chargeAmount, packageData);
				new ReportTask().setModule("room_package_tips")
						.setAction("click")
						.put("obj1", packageData.packageId)
						.send();
			}
		});

		if (getContext2() instanceof Activity)
		{
			dialog.show(
					((Activity) getContext2()).getFragmentManager().beginTransaction(),
					"first_recharge_dialog");
		}
	}

	/**
	 * Does not set paying, but its dismissal clears the flag.
	 */
	private void showFirstRechargeWebDialog(final FirstRechargeWebDialog dialog)
	{
		if (dialog == null)
		{
			LogUtil.e("FirstRechargeLogic", "dialog == null");
			return;
		}

		final Pay.OnPayResultListener resultListener = new Pay.OnPayResultListener()
		{
			@Override
			public void onSuccess(int realSaveNum)
			{
				LogUtil.i("FirstRechargeLogic", "onPaySucceed realSaveNum is: " + realSaveNum);
				// On success the entry is hidden and the list reloaded; failure and cancel only
				// reload, and every reload restarts the rotation at index 0.
				hidePackageButton();
				loadPackages();
			}

			@Override
			public void onFailure(APMidasResponse response)
			{
				LogUtil.e("FirstRechargeLogic", "onPayFail response is: " + response.extendInfo);
				loadPackages();
			}

			@Override
			public void onCancel()
			{
				LogUtil.i("FirstRechargeLogic", "onPayCacel");
				loadPackages();
			}
		};

		dialog.setDialogListener(new FirstRechargeWebDialog.FirstRechargeDialogListener()
		{

			@Override
			public void onDismiss()
			{
				paying = false;
			}

			@Override
			public void onRecharge(int chargeCount)
			{
				// The amount chosen in the web dialog goes to oldGiftFetcher.recharge with the
				// result listener above.
				oldGiftFetcher.recharge(chargeCount, FirstRechargeLogic.this, getActivity(),
						resultListener);
			}
		});

		if (getContext2() instanceof Activity)
		{
			dialog.show(
					((Activity) getContext2()).getFragmentManager().beginTransaction(),
					"first_recharge_dialog_web");
		}
	}

	/**
	 * With no activity, it resets state as a cancel would. The extra tag for package id 7 with
	 * payTag "a" is "-charge2-7-a".
	 */
	public void payPackage(int chargeCount, GiftPackageData packageData)
	{
		Activity activity = getActivity();
		if (activity == null)
		{
			LogUtil.i("FirstRechargeLogic", "can't display pay dialog");
			paying = false;
			showPackageButton();

			if ((packageList.size() > 1) && (uiListener != null))
			{
				uiListener.setPackageEntry(true, packageList.get(currentPackageIndex()));
			}
			return;
		}

		Pay.payWithExtra(this, activity, chargeCount, new Pay.OnPayResultListener()
		{
			@Override
			public void onSuccess(int realSaveNum)
			{
				LogUtil.i("FirstRechargeLogic", "onPaySucceed realSaveNum is: " + realSaveNum);
				paying = false;
				// On success the tip is shown and the list reloaded, and the reload decides the
				// entry's visibility.
				showRechargeSuccessTip();
				loadPackages();
			}

			@Override
			public void onFailure(APMidasResponse response)
			{
				LogUtil.e("FirstRechargeLogic", "onPayFail response is: " + response.extendInfo);
				paying = false;
				// Failure and cancel restore the entry at the current rotation index without
				// refetching.
				showPackageButton();

				if ((packageList.size() > 1) && (uiListener != null))
				{
					uiListener.setPackageEntry(true, packageList.get(currentPackageIndex()));
				}
			}

			@Override
			public void onCancel()
			{
				LogUtil.i("FirstRechargeLogic", "onPayCacel");
				paying = false;
				showPackageButton();

				if ((packageList.size() > 1) && (uiListener != null))
				{
					uiListener.setPackageEntry(true, packageList.get(currentPackageIndex()));
				}
			}
		}, "-charge2-" + packageData.packageId + "-" + packageData.payTag);
	}

}
