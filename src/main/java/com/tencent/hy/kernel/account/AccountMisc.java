/*
 * Keeps the signed-in user's profile and the server-pushed settings in one process-wide object,
 * filled from the login reply. registerLoginListener makes this object the login manager's payload
 * listener and attaches a handler to loginEventor. A payload goes from onBizDataReceived to
 * parseLoginBizData, which fills user, splashCfg and serverConfig and then asks the user center
 * for the explicit uid. A successful LoginEvent starts account sync and a phone report, and a
 * failed one resets the account. quitApp closes screens, downloads and the account, then kills the
 * process after a short delay.
 */
package com.tencent.hy.kernel.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.base.util.ProcessUtils;
import com.tencent.biz.qqstory.editvideo.logic.VideoSelectCoverUtils;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogMgr;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.multiprocessstorage.MultiProcessStorageCenter;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.component.utils.CpuUtils;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.component.utils.HexUtils;
import com.tencent.feedback.eup.CrashReport;
import com.tencent.hy.common.service.ProtocolContext;
import com.tencent.hy.common.service.VideoDecodeThreadMgr;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.lcs.client.LcsTask;
import com.tencent.loginmerge.LoginMergedProto;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.utils.TimeUtil;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.mainpage.logic.QuitAppEvent;
import com.tencent.now.app.update.download.DownloadService;
import com.tencent.now.app.upgrade.AppUpgrade;
import com.tencent.now.app.userverify.UserBeatFilter;
import com.tencent.now.app.videoroom.logic.MemInfoUtils;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.login.LoginEvent;
import com.tencent.now.framework.login.OnLoginBizDataRecv;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.framework.report.realtime.RTReportTask;
import com.tencent.outsourcedef.model.ServerConfig;

import java.util.List;

/**
 * 登录相关工具,包括提供用户数据
 */
@Deprecated
public class AccountMisc implements OnLoginBizDataRecv {
	private static String accountLogTag = "nowloginlog";
	/**
	 * Created eagerly; the private constructor means getInstance always returns this one object.
	 */
	private static AccountMisc instance = new AccountMisc();

	/**
	 * Static handler that quits the app when a QuitAppEvent arrives; the cast expects every
	 * delivered event to be a QuitAppEvent, and quitApp detaches all handlers with removeAll.
	 */
	private static Eventor quitEventor = new Eventor().addOnEvent(new OnEvent() {
		@Override
		public void onRecv(Object event) {
			handleQuitEvent((QuitAppEvent) event);
		}

		public void handleQuitEvent(QuitAppEvent evt) {
			LogUtil.d(accountLogTag, "DEBUG QUIT! ");
			quitApp();
		}
	});

	/**
	 * Serialized SplashCfgRsp bytes, null until a login payload carried a splash config.
	 */
	private byte[] splashCfg;

	/** 登录事件相关 **/
	Eventor loginEventor = new Eventor();

	/**
	 * resetAccount replaces this object rather than clearing it, so a reference handed to
	 * UserManager earlier keeps the old values.
	 */
	private User user = new User();

	private ServerConfig serverConfig = new ServerConfig();

	/**
	 * Makes onLoginSucceed run its sync once; nothing here sets it back to false, so a second
	 * login in the same process skips the sync.
	 */
	boolean accountSyncStarted = false;


	private AccountMisc() {
	}

	/**
	 * 注册登录业务数据接收及登录事件监听
	 */
	public void registerLoginListener() {
		// Routes login payload bytes to onBizDataReceived.
		AppRuntime.getLoginManager().setBizDataListener(this);

		loginEventor.addOnEvent(new OnEvent() {
			@Override
			public void onRecv(Object event) {
				handleLoginEvent((LoginEvent) event);
			}

			public void handleLoginEvent(LoginEvent evt) {
				LogUtil.i(accountLogTag, "recv login event, succeed " + evt.success
						+ " code " + evt.code + ", msg " + evt.message);

				if (evt.success) {
					onLoginSucceed();
					reportPhoneInfo();

				} else {
					resetAccount();
					// Of all failure codes, only 100 gets a real-time report; every failure resets
					// the account first.
					if (evt.code == 100) {
						new RTReportTask().setCmd(0x3100).setSubCmd(3).setAttrId(2231230)
								.addParam("newworkType",
										BasicUtils.getNetworkTypeCode(AppRuntime.getContext()))
								.addParam("uid", AppRuntime.getAccountInfo().getUid())
								.addParam("errCode", evt.code).addParam("desc", evt.message)
								.send();
					}
				}
			}
		});
	}

	public static AccountMisc getInstance() {
		return instance;
	}

	public ServerConfig getServerConfig() {
		return serverConfig;
	}

	/**
	 * The login screen was opened over screens still alive (not as the first screen): after a
	 * login it closes and goes back to them instead of opening the main page.
	 */
	public boolean shouldFinishImmediately() {
		// Counts only screens not already finishing; with the main page plus the login screen the
		// count is 2 and this returns true, and with the login screen alone it is 1 and returns
		// false.
		int alive = 0;
		for (Activity activity : AppRuntime.getActivityMgr().getAliveActivities()) {
			// a screen that has finished (the QQ sign-in page once it answered) is not one to go back to
			if (!activity.isFinishing()) {
				alive++;
			}
		}
		return alive > 1;
	}

	/**
	 * 登陆成功后
	 */
	public void onLoginSucceed() {
		if (!accountSyncStarted) {
			accountSyncStarted = true;
			// The sync steps run on the UI thread.
			ThreadCenter.postUITask(new Runnable() {
				@Override
				public void run() {
					// The account service may not be registered; then only the broadcast and crash
					// tag run.
					Account account = (Account) ProtocolContext.getInstance().get("account_service");
					if (account != null)
						account.onLogin(false);

					// The same permission-restricted broadcast is sent by resetAccount, so
					// receivers hear of both login and reset.
					AppRuntime.getContext().sendBroadcast(
							new Intent("com.tencent.nowod.action.AccountChangeEvent"),
							"com.tencent.nowod.permission.BROADCAST");

					// Crash reports are tagged with the uid only outside the test environment.
					if (!BasicUtils.isTestEnvironment())
						CrashReport.setUserId(AppRuntime.getContext(), String.valueOf(AppRuntime
								.getAccountInfo().getUid()));
				}
			});
		}
	}


	/**
	 * 上报手机相关信息
	 */
	private void reportPhoneInfo() {

		// CPU and memory readings are taken on a background thread, away from the UI.
		ThreadCenter.postBackgroundTask(new Runnable() {

			@Override
			public void run() {
				String cpuHardware = CpuUtils.getCpuHardware();
				Long totalmemory = MemInfoUtils.getMemTotal();
				LogUtil.i(accountLogTag, "report phone info, cpuHardware is :  " + cpuHardware
						+ ", totalmemory is : " + totalmemory);

				ReportTask task = new ReportTask()
						.setTid("personal_live_liveroom_quality")
						.setModule("PhoneQuality")
						.setAction("phone_config")
						.put("uin", String.valueOf(AppRuntime.getAccountInfo().getUid()))
						.put("obj1", String.valueOf(totalmemory)).put("obj2", cpuHardware);

				Context context = AppRuntime.getContext();
				// Screen size goes into obj3 as width*height, e.g. "1080*1920"; it is left out
				// when there is no context.
				if (context != null) {
					int screenWidth = DeviceManager.getScreenWidth(context);
					int screenHeight = DeviceManager.getScreenHeight(context);
					task.put("obj3", screenWidth + "*" + screenHeight);
				}

				task.send();
			}

		});

	}


	/** 登录失败时,重置Account **/
	public void resetAccount() {
		LogUtil.i("LOGIN_LOG", "account重置");
		Account account = (Account) ProtocolContext.getInstance().get("account_service");
		if (account != null)
			account.releaseProxyService();

		// Drops all parsed profile fields, including explicitUid.
		user = new User();

		AppRuntime.getContext().sendBroadcast(
				new Intent("com.tencent.nowod.action.AccountChangeEvent"),
				"com.tencent.nowod.permission.BROADCAST");
	}

	/** 会话有效性检查,始终返回 false **/
	public boolean isSessionValid() {
		// Always false, whatever the login state.
		return false;
	}

	/**
	 * 请求用户个人信息(来自新版通用用户中心的信息)
	 * 
	 * 用于获得explicitUid
	 */
	private void requestPersonalInfo() {
		// The target is the user's own uin, so this must run after parseLoginBizData has set
		// user.uin.
		long toUid = user.uin;
		NewUserCenterInfo.GetPersonalInfoReq req = new NewUserCenterInfo.GetPersonalInfoReq();
		req.from_uid.set(AppRuntime.getAccountInfo().getUid());
		req.to_uid.set(toUid);
		req.bitmap.set(1);

		int accountType = AppRuntime.getAccountInfo().getAccountType();

		NewUserCenterInfo.A2Key a2Key = new NewUserCenterInfo.A2Key();

		// Type 0 sends the uin with sigB as hex, key type 8 and id type 1; type 1 sends the open
		// id with sigA, the WX key type and id type 2; any other type sends an empty A2Key.
		if (accountType == 0) {
			a2Key.original_id.set(ByteStringMicro.copyFromUtf8(String.valueOf(AppRuntime
					.getAccountInfo().getUin())));
			// With no signature, original_key is left unset and the other fields are still sent.
			if (AppRuntime.getAccountInfo().getSigB() != null) {
				a2Key.original_key.set(ByteStringMicro.copyFromUtf8(HexUtils
						.bytesToHex(AppRuntime.getAccountInfo().getSigB())));
			}
			a2Key.original_key_type.set(8);
			a2Key.original_auth_appid.set(AppConfig.getQQAppId());
			a2Key.original_id_type.set(1);

		} else if (accountType == 1) {
			a2Key.original_id.set(ByteStringMicro.copyFromUtf8(String.valueOf(AppRuntime
					.getAccountInfo().getOpenId())));
			if (AppRuntime.getAccountInfo().getSigA() != null) {
				a2Key.original_key.set(ByteStringMicro.copyFromUtf8(HexUtils
						.bytesToHex(AppRuntime.getAccountInfo().getSigA())));
			}
			a2Key.original_key_type.set(AppConfig.getWxKeyType());
			a2Key.original_auth_appid.set(AppConfig.getOpenAuthAppId());
			a2Key.original_id_type.set(2);
		}

		req.a2.set(a2Key);
		// The reply arrives asynchronously, after parseLoginBizData has returned.
		new CsTask().setCmd(6002).setSubCmd(1).setRecvCallback(new OnCsRecv() {

			@Override
			public void onRecv(byte[] rsp) {

				try {
					NewUserCenterInfo.GetPersonalInfoRsp getPersonalInfoRsp = new NewUserCenterInfo.GetPersonalInfoRsp();
					getPersonalInfoRsp.mergeFrom(rsp);
					LogUtil.v(accountLogTag, "getExtenedId success ");
					if (getPersonalInfoRsp.user_basic_info.has()) {
						LogUtil.v(accountLogTag, "user_basic_info has");
						NewUserCenterInfo.UserBasicInfo userInfo = getPersonalInfoRsp.user_basic_info
								.get();
						if (userInfo != null && userInfo.has()) {
							// If the user object was replaced in the meantime, for example by
							// resetAccount, its uin no longer matches and the explicit uid is
							// dropped.
							if (userInfo.user_id.get() == user.uin) {
								LogUtil.v(accountLogTag,
										"explicitUid is " + userInfo.explicit_uid.get()
												+ " current useid is" + userInfo.user_id.get());
								user.explicitUid = userInfo.explicit_uid.get();
							}
						} else {
							LogUtil.v(accountLogTag, "userInfo is null");
						}
					}

				} catch (InvalidProtocolBufferMicroException e) {

					// A malformed reply is only logged; explicitUid keeps its earlier value.
					LogUtil.logException(e);
				}
			}

		}).sendMessage(req);
	}

	/**
	 * 解析登陆后返回的新版用户个人信息
	 */
	void parseLoginBizData(byte[] buffer) {
		LoginMergedProto.RspBiz resp = new LoginMergedProto.RspBiz();
		try {
			resp.mergeFrom(buffer);
			LoginMergedProto.UserInfo loginInfo = resp.user_info.get();
			LoginMergedProto.UpgradeInfo upgradeInfo = resp.upgrade_info.get();

			LoginMergedProto.SplashCfgRsp splashCfg = resp.splash_cfg.get();

			LoginMergedProto.ComConfInfoRsp serverCfg = resp.com_cfg.get();

			// Stored as bytes so getSplashCfg callers can parse it themselves.
			if (splashCfg != null) {
				this.splashCfg = splashCfg.toByteArray();
				LogUtil.v(accountLogTag, "splash_url=" + splashCfg.splash_url.get());
			}
			if (upgradeInfo != null) {
				// Writes the jump url into the login manager's shared upgrade info.
				AppRuntime.getLoginManager().getUpgradeInfo().url = upgradeInfo.jump_url.get();
			}

			// The server time is applied only when the payload also carries user info.
			long dateline = resp.svr_utc_time.get();

			if (loginInfo != null) {
				user.name = loginInfo.nick.get();
				// Sex codes outside 0–2 become unknown through Gender.valueOf.
				user.gender = Gender.valueOf(loginInfo.sex.get());
				user.headUrl = loginInfo.logo_full_url.get();
				user.userFlag = loginInfo.flag.get();
				user.uin = loginInfo.uid.get();
				user.payId = loginInfo.payid.get();
				user.clientType = loginInfo.adolescent_mode.get();

				UserBeatFilter.setBeatCode(loginInfo.sys_beat_reason.get());

				TimeUtil.setServerUTCTime(dateline);

				// The reply writes explicitUid into this same user object, which is set as current
				// on the next line.
				requestPersonalInfo();

				UserManager.getInstance().setCurrentUser(user);

				LogUtil.v(accountLogTag, "parse account info new");
				LogUtil.v(accountLogTag, "teenage mode: " + loginInfo.adolescent_mode.get());
				LogUtil.v(accountLogTag, "name: " + user.name);
				LogUtil.v(accountLogTag, "headurl: " + user.headUrl);
				LogUtil.v(accountLogTag, "userflag: " + user.userFlag);
				LogUtil.v(accountLogTag, "uin: " + user.uin);
				LogUtil.v(accountLogTag, "payid: " + user.payId);
				LogUtil.v(accountLogTag, "sys_beat_reason: " + UserBeatFilter.getBeatCode());

				// Permission-request marking and the step report run only after user info is
				// parsed.
				DeviceUtils.markPermissionRequested();

				reportLoginStep("parseUserInfoV2", String.valueOf(user.uin),
						String.valueOf(user.payId), user.name);
				// The persistent log line is written only from the main process.
				if (ProcessUtils.isMainProcess(AppRuntime.getContext())) {
					LogMgr.i(
							accountLogTag,
							"AccountMisc.parseUserInfoV2 uid=" + user.uin + ";payid="
									+ user.payId + ";name=" + user.name);
				}

			}

			if (serverCfg != null) {
				// Runs even without user info, then using the uin the current user object already
				// holds.
				parseServerConfig(user.uin, serverCfg);
			}

		} catch (Exception e) {
			// Any exception stops parsing part-way; fields already written stay set.
			LogUtil.logException(e);
			LogUtil.e(accountLogTag, "exception when parsing login data");
		}
	}


	/**
	 * 登陆包返回数据
	 */
	@Override
	public void onBizDataReceived(byte[] buffer) {
		LogUtil.v(accountLogTag, "recv login biz data, parsing...");
		// A null payload is ignored, leaving user, splashCfg and serverConfig as they were.
		if (buffer == null) {
			return;
		}

		parseLoginBizData(buffer);

	}


	public byte[] getSplashCfg() {
		return splashCfg;
	}


	/**
	 * 解析更多的服务器配置
	 */
	void parseServerConfig(long uin, LoginMergedProto.ComConfInfoRsp comConfigRsp) {
		List<LoginMergedProto.ComConfItem> itemList = comConfigRsp.rsp_items.get();

		// An empty or missing item list leaves serverConfig untouched.
		if (itemList != null && itemList.size() != 0) {

			long timestamp = 0;
			List<LoginMergedProto.PairMsg> pairMsgList = null;

			for (int i = 0; i < itemList.size(); ++i) {
				LoginMergedProto.ComConfItem item = itemList.get(i);
				// Only type-3 items are used; if several appear, the last one's list and timestamp
				// win.
				if (item.type.get() == 3) {
					pairMsgList = item.parm_list.get();

					// A missing timestamp becomes 0, which loses to any stored timestamp in
					// savePageIdOrders.
					timestamp = item.current_settings_timestamp.has()
							? item.current_settings_timestamp.get() : 0;
				}
			}

			if (pairMsgList != null && pairMsgList.size() > 0) {
				for (LoginMergedProto.PairMsg msg : pairMsgList) {
					// Keys match case-insensitively, unknown keys are skipped and a repeated key
					// leaves the last value.
					if ("open_page_url".equalsIgnoreCase(msg.key.get())) {
						serverConfig.setOpenPageUrl(msg.value.get());

					} else if ("select_tab".equalsIgnoreCase(msg.key.get())) {
						serverConfig.setSelectTab(msg.value.get());

					} else if ("select_page".equalsIgnoreCase(msg.key.get())) {
						serverConfig.setSelectPage(msg.value.get());

					} else if ("name".equalsIgnoreCase(msg.key.get())) {
						serverConfig.setName(msg.value.get());

					} else if ("uri".equalsIgnoreCase(msg.key.get())) {
						serverConfig.setUri(msg.value.get());

					} else if ("full_screen".equalsIgnoreCase(msg.key.get())) {
						// Boolean.valueOf gives true only for "true" in any letter case; anything
						// else, null included, gives false.
						serverConfig.setFullScreen(Boolean.valueOf(msg.value.get()));

					} else if ("tab_order".equalsIgnoreCase(msg.key.get())) {
						String tabConfig = msg.value.get();
						serverConfig.setTabOrder(tabConfig);
						// Saved per uin in multi-process storage so other processes can read the
						// tab order.
						MultiProcessStorageCenter.putString(ServerConfig.getTabOrderKey(uin), tabConfig);
						LogUtil.e(accountLogTag, "[tab] " + ServerConfig.getTabOrderKey(uin)
								+ " from net " + tabConfig);
					} else if ("sub_tab_order".equalsIgnoreCase(msg.key.get())) {
						savePageIdOrders(msg.value.get(), timestamp, uin, "parseServerConfigV2");
					}
				}
			} else {
				LogUtil.e(accountLogTag, "[tab] " + ServerConfig.getTabOrderKey(uin) + " from net pairMsgList "
						+ null);
			}

			LogUtil.v(accountLogTag, "parseServerConfigV2: " + serverConfig.toString());

		}
	}


	private void savePageIdOrders(String ids, long timestamp, long uin, String from) {
		LogUtil.v(accountLogTag, "[tab --- page] savePageIdOrders -> pageIdOrders from net ids = "
				+ ids + ", timestamp = " + timestamp + ", uin = " + uin + ", from = " + from);

		// A stored timestamp of 0 is assumed when none was saved for this uin.
		long lastTimeStamp = MultiProcessStorageCenter.getLong(ServerConfig.getPageIdOrdersTimestampKey(uin), 0);
		// The newer copy wins: network timestamp 100 against stored 200 keeps the stored ids and
		// 200, while equal timestamps take the network ids.
		if (timestamp < lastTimeStamp) {
			timestamp = lastTimeStamp;
			ids = MultiProcessStorageCenter.getString(ServerConfig.getPageIdOrdersKey(uin), "");
		}
		// Storage is written only when updatePageIdOrders reports true.
		if (serverConfig.updatePageIdOrders(ids, timestamp)) {
			MultiProcessStorageCenter.putString(ServerConfig.getPageIdOrdersKey(uin), ids);
			MultiProcessStorageCenter.putLong(ServerConfig.getPageIdOrdersTimestampKey(uin), timestamp);
		}

		LogUtil.v(accountLogTag, "[tab --- page] savePageIdOrders -> pageIdOrders savel to local ids = "
				+ ids + ", timestamp = " + timestamp + ", uin = " + uin + ", from = " + from);

	}

	/**
	 * 完全退出app
	 */
	public static void quitApp() {
		LogUtil.e(accountLogTag, "app quit now...");

		Bundle bundle = new Bundle();
		bundle.putBoolean("KEY_IS_FOREGROUND", false);
		// Tells the lcs side the app is no longer in the foreground, with command 10.
		new LcsTask().setCmd(10).send(bundle);

		AppRuntime.getActivityMgr().finishAllActivities();
		// With server-controlled upgrade the upgrade module is released; otherwise the download
		// service is cancelled.
		if (AppUpgrade.isServerControlEnabled()) {
			AppUpgrade.release();
		} else {
			DownloadService.Factor.getInstance().cancel();
		}

		getInstance().resetAccount();

		// The 500 ms delay lets the steps above run on their own before the process is killed.
		ThreadCenter.postDelayedUITask(() -> {
			try {
				try{
					// 距上次清理超过12小时才清理图片缓存
					long last = StorageCenter.getLong("last_clear_monent", 0L);
					// 43200000 ms is 12 hours; a failure here is swallowed so cover cleanup and
					// the kill still happen.
					if (System.currentTimeMillis() - last > 43200000L) {
						ImageLoader.getInstance().clearDiskCache();
						StorageCenter.putLong("last_clear_monent", System.currentTimeMillis());

					}
				}catch (Exception e){
				}
				VideoSelectCoverUtils.clearCoverCache();
			} catch (OutOfMemoryError e) {
			}
			android.os.Process.killProcess(android.os.Process.myPid());
		}, 500);
		// Runs at once, before the delayed task.
		VideoDecodeThreadMgr.release();

		quitEventor.removeAll();

	}

	protected void reportLoginStep(String key1, String key2, String key3, String key4) {
		// Nulls become empty strings so the report never carries a null value.
		if (key1 == null) {
			key1 = "";
		}
		if (key2 == null) {
			key2 = "";
		}
		if (key3 == null) {
			key3 = "";
		}
		if (key4 == null) {
			key4 = "";
		}
		com.tencent.now.framework.report.ReportTask task = new com.tencent.now.framework.report.ReportTask()
				.setTid("personal_live_login_quality").setModule("new_login_step").setAction(key1)
				.put("obj1", key2).put("obj2", key3).put("obj3", key4)
				.put("timelong", System.currentTimeMillis());
		task.send();
	}
}
