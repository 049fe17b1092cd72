/*
 * Event payload passed to ApkMgr listeners; UpgradeLogic acts only when both apkTask and
 * versionInfo are set.
 */
package com.tencent.now.app.upgrade;

import com.tencent.now.app.upgrade.apk.ApkDownloadTask;
import com.tencent.now.app.upgrade.version.VersionInfo;

/**
 * 升级事件。
 * <p>
 * 升级事件包含了升级动作的来源，升级的版本信息，升级下载和版本安装过程中，
 * 对两者的操作等信息。
 */
public class UpgradeEvent {
	
	public int eventId;
	public VersionInfo versionInfo;
	public ApkDownloadTask apkTask;
}
