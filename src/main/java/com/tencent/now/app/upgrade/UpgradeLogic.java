/*
 * Owns one VersionMgr, one ApkMgr and one UpgradeConfirmPass, and attaches the listener and
 * confirm pass to ApkMgr in the constructor. Downloads go through downloadApk, which removes any
 * pending quiet-upgrade task and hands ApkMgr an ApkDownloadTask tagged with its action source.
 * The listener reacts to download events by closing or updating the confirmation screen and, when
 * a download completes, may install the APK. release frees both managers and clears ThreadCenter
 * tasks keyed to this object.
 */
package com.tencent.now.app.upgrade;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.misc.Config;
import com.tencent.now.app.upgrade.apk.ApkDownloadTask;
import com.tencent.now.app.upgrade.apk.ApkDownloader;
import com.tencent.now.app.upgrade.apk.ApkMgr;
import com.tencent.now.app.upgrade.version.VersionInfo;
import com.tencent.now.app.upgrade.version.VersionMgr;

/**
 * 版本升级逻辑。
 * <p>
 * 版本升级的总入口，和外界的交互操作，都是通过此类控制。它负责
 * 内部的版本和安装包操作。
 */
public class UpgradeLogic implements ThreadCenter.HandlerKeyable {

	/** 上下文对象 */
	private Context context;
	/** 版本管理器 */
	private VersionMgr versionMgr;
	/** 安装包管理器 */
	private ApkMgr apkMgr;
	/** 确认页面操作类 */
	private UpgradeConfirmPass confirmPass;
	
	/** 下载事件监听：关闭确认框、安装安装包并转发下载进度 */
	ApkMgr.IListener listener = new ApkMgr.IListener() {

		@Override
		public void onEvent(UpgradeEvent event) {
			// Events without a task or version info are ignored entirely.
			if (event != null && event.apkTask != null && event.versionInfo != null) {
				LogUtil.i("UpgradeLogic" + "|" + "AppUpgrade", "onEvent-> event.eventId="	+ event.eventId + ", event.apkTask.actionSource=" + event.apkTask.actionSource);
				switch (event.eventId) {
				case 203: // 下载完成
					if (confirmPass != null) {
						confirmPass.dismissConfirm(true);
					}
					
					// Installs automatically unless the task came from source 1, which
					// quietUpgradeTask uses, and its actionSourceModified flag is still false; for
					// example, a source-3 download from the confirmation screen installs as soon
					// as it completes.
					if (event.apkTask.actionSource != 1 || event.apkTask.actionSourceModified.get()) {
						apkMgr.installApk(ApkDownloader.apkPath);
					}
					break;
				case 204: // 下载取消
					if (confirmPass != null) {
						confirmPass.dismissConfirm(false);
					}
					break;
				case 202: // 下载进度
					if (confirmPass != null && event.apkTask != null) {
						confirmPass.notifyProgress(event.apkTask.progress);
					}
					break;
				default:
					break;
				}
			}
		}
	};

	// 静默升级
	private Runnable quietUpgradeTask = new Runnable() {
		@Override
		public void run() {
			// Starts a source-1 download only when the current info is marked full-quiet, Config
			// allows quiet upgrades, the network is available and an MD5 is present; the empty
			// branches just leave bValid false.
			if (null != versionMgr) {
				VersionInfo versionInfo = versionMgr.getCurrentInfo();
				boolean bValid = false;
				if (versionInfo != null) {
					if (!versionInfo.isFullQuiet) {
					} else if (!Config.isQuietUpgrade) {
					} else if (!NetworkUtil.isNetworkAvailable()) {
					} else if (null == versionInfo.getMd5()) {
					} else {
						bValid = true;
					}
				}
				if (bValid) {
					LogUtil.i("UpgradeLogic" + "|" + "AppUpgrade", "start quiet upgrade", new Object[0]);
					downloadApk(versionInfo, 1);
				}
			}
		}
	};

	/**
	 * 构造函数。
	 */
	public UpgradeLogic(Context context) {
		this.context = context;

		versionMgr = new VersionMgr();
		// 此安装包管理器负责根据版本信息，下载安装包
		apkMgr = new ApkMgr(this.context);
		// The listener and confirm pass are both attached here, before any download call can reach
		// apkMgr.
		apkMgr.setListener(listener);
		// 此启动阻断对象用于确认框状态控制
		confirmPass = new UpgradeConfirmPass(this.context);
		apkMgr.setConfirmPass(confirmPass);
	}
	

	public VersionMgr getVersionMgr() {
		return versionMgr;
	}
	
	public void release() {
		if (versionMgr != null) {
			versionMgr.release();
		}
		if (apkMgr != null) {
			apkMgr.release();
		}
		// Removes tasks ThreadCenter holds under this object as key, which is the key downloadApk
		// uses to remove quietUpgradeTask.
		ThreadCenter.clear(this);
	}
	
	public boolean downloadLatestApk(int actionSource) {
		if (versionMgr != null) {
			VersionInfo versionInfo = versionMgr.getCurrentInfo();
			// A missing or empty URL means there is nothing to download, so this returns false
			// without calling ApkMgr.
			if (versionInfo != null && !TextUtils.isEmpty(versionInfo.url)) {

				return downloadApk(versionInfo, actionSource);
			}
		}
		return false;
	}
	
	private boolean downloadApk(VersionInfo versionInfo, int actionSource) {
		if (versionInfo == null) {
			return false;
		}
		LogUtil.i("UpgradeLogic" + "|" + "AppUpgrade", "downloadApk-> actionSource=" + actionSource, new Object[0]);
		// Drops a queued quiet upgrade so it cannot start a second download after this one.
		ThreadCenter.removeUITask(this, quietUpgradeTask);
		ApkDownloadTask task = new ApkDownloadTask();
		task.actionSource = actionSource;
		// The return value is whatever ApkMgr.downloadApk reports.
		return apkMgr.downloadApk(versionInfo, task);
	}
	
	public boolean installDownloadedApk() {
		if (apkMgr != null) {
			LogUtil.i("UpgradeLogic" + "|" + "AppUpgrade", "installDownloadedApk", new Object[0]);
			return apkMgr.installDownloadedApk();
		}
		return false;
	}
}
