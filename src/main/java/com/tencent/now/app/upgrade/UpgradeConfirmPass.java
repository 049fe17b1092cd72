/*
 * Links the upgrade logic to the confirmation screen: it holds the lock and flag shared with the
 * activity, and forwards progress and dismiss calls to UpgradeConfirmActivity.instance when one is
 * showing.
 */
package com.tencent.now.app.upgrade;

import android.content.Context;

public class UpgradeConfirmPass {
	
	private Context context;
	
	static final Object lock = new Object();
	
	static boolean confirmed;
	
	public UpgradeConfirmPass(Context context) {
		this.context = context;
		// Resets the static flag shared by all instances.
		confirmed = false;
	}

	public void notifyProgress(int progress) {
		UpgradeConfirmActivity instance = UpgradeConfirmActivity.instance;
		if (instance != null) {
			instance.onProgress(progress);
		}
	}

	public void dismissConfirm(boolean install) {
		UpgradeConfirmActivity instance = UpgradeConfirmActivity.instance;
		if (instance != null) {
			instance.finish();
		}
	}
}
