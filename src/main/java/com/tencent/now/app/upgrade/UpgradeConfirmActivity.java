/*
 * Upgrade confirmation screen configured by intent extras: target version, description, strategy
 * (1 forces the upgrade), whether the APK is already downloaded, and whether to stay open while
 * downloading. The update button either installs the downloaded APK, or checks network and
 * external storage and then starts a download through AppUpgrade. Cancel, outside touches and back
 * either close the screen or, for a forced upgrade, quit the app. Threads waiting on
 * UpgradeConfirmPass.lock are woken when the screen stops, finishes, or starts a download while
 * staying open. The static instance lets UpgradeConfirmPass reach the screen that is showing.
 */
package com.tencent.now.app.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.hy.kernel.account.AccountMisc;
import com.tencent.misc.utils.https.NetWorkHelper;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.framework.report.MonitorReportTask;
import com.tencent.nowod.R;

/**
 * 版本更新确认对话框。
 * <p>
 * 启动页面会等待此对话框执行成功或执行失败。这里负责告诉程序启动流程可以继续进行。
 */
public class UpgradeConfirmActivity extends Activity implements View.OnClickListener {
	
	
	/** 当前显示的确认页面实例 */
	static UpgradeConfirmActivity instance = null;
	
	
	/**
	 * Its on-screen bounds decide whether a touch counts as outside the dialog.
	 */
	private View rootView;
	/**更新按钮*/
	private TextView updateButton;
	/**取消按钮*/
	private View cancelButton;
	
	/**标题*/
	private TextView titleView;
	
	/**最新的版本号*/
	String newVersion;
	
	/**
	 * When true, the screen stays open with both buttons disabled after an install or download
	 * starts, instead of finishing.
	 */
	private boolean waitDownloadProgress;
	/**
	 * True between onResume and onStop.
	 */
	private boolean resumed;
	/**升级策略，1 为强制升级*/
	private int updateStrategy;
	/**
	 * Switches the screen to install mode: a different title and button label, and the update
	 * click installs instead of downloading.
	 */
	private boolean apkDownloaded = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_update);
		initViews();
		// Assigned only after the views exist, so callers through UpgradeConfirmPass never see a
		// half-built screen; cleared in onDestroy.
		instance = this;
		
		// Sent after initViews so it carries the values read from the intent; res1 is 1 when the
		// APK was already downloaded.
		new MonitorReportTask().setModule("app_upgrade_quality").setAction("confirm_exposure")
			.putInt("obj1", updateStrategy).putString("obj2", newVersion).putInt("res1", apkDownloaded ? 1 : 0).send();
	}
	
	
	private void initViews() {
		Intent intent = getIntent();
		waitDownloadProgress = intent.getBooleanExtra("wait_download_progress", false);
		newVersion = intent.getStringExtra("new_version");
		String newVersionInfo = intent.getStringExtra("version_description");
		updateStrategy = intent.getIntExtra("update_strategy", 0);
		apkDownloaded = intent.getBooleanExtra("apk_downloaded", false);
		if (newVersionInfo != null) {
			// A '|' in the description becomes a line break, so "a|b" shows as two lines; a
			// missing description stays null.
			newVersionInfo = newVersionInfo.replace("|", "\n");
		}

		((TextView) findViewById(R.id.new_version_info)).setText("v" + newVersion);
		((TextView) findViewById(R.id.new_version_info_prompt)).setText(newVersionInfo);
		
		titleView = (TextView) findViewById(R.id.update_title);
		
		rootView = findViewById(R.id.update_root);
		updateButton = (TextView) findViewById(R.id.btn_update_update);
		cancelButton = findViewById(R.id.btn_update_cancel);
		updateButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		if (updateStrategy == 1) {
			// A forced upgrade disables cancel; back presses and outside touches are limited
			// separately below.
			cancelButton.setEnabled(false);
		}
		if(apkDownloaded) {
			titleView.setText("新版本已经下载完毕");
			updateButton.setText("立即安装");
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Wakes waiters every time the screen leaves the foreground, not only when it finishes.
		notifyConfirmWaiters();
		resumed = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_update_update) {

			// Install path: reports the click, asks AppUpgrade to install, and returns without the
			// network or storage checks.
			if(apkDownloaded) {
				new MonitorReportTask().setModule("app_upgrade_quality").setAction("confirm_click_install")
						.putInt("obj1", updateStrategy).putString("obj2", newVersion).send();
				AppUpgrade.installDownloadedApk();
				if (waitDownloadProgress) {
					updateButton.setEnabled(false);
					cancelButton.setEnabled(false);
				} else {
					finish();
				}
				return;
			}
			new MonitorReportTask().setModule("app_upgrade_quality").setAction("confirm_click_update")
					.putInt("obj1", updateStrategy).putString("obj2", newVersion).send();

			// Network is checked first, then external storage; either failure shows a toast and
			// leaves the dialog open so the user can try again.
			if (!NetWorkHelper.checkNetState(this)) {
				UIUtil.showToast(
						getString(com.tencent.av.R.string.network_invalid_msg),
						true);
				return;
			}
			
			String state = Environment.getExternalStorageState();
			if (!state.equals(Environment.MEDIA_MOUNTED)) {
				UIUtil.showToast(getString(R.string.start_download_needSD), true);
				return;
			}
			
			// Sets the shared flag before the download starts and before waiters are woken below.
			UpgradeConfirmPass.confirmed = true;
			titleView.setText(R.string.update_downloading);
			// Passes action source 3; UpgradeLogic installs any finished download whose source is
			// not 1, so this download is installed when it completes.
			AppUpgrade.downloadLatestApk(3);
			if (waitDownloadProgress) {
				updateButton.setEnabled(false);
				cancelButton.setEnabled(false);
				notifyConfirmWaiters();
			} else {
				finish();
			}
		} else if (view.getId() == R.id.btn_update_cancel) {
			new MonitorReportTask().setModule("app_upgrade_quality").setAction("confirm_cancel")
					.putInt("obj1", updateStrategy).putString("obj2", newVersion).send();
			// For strategy 1 the cancel action quits the app instead of just closing the screen.
			if (updateStrategy != 1) {
				finish();
			} else {
				AccountMisc.quitApp();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only non-forced upgrades can be closed by touch; ACTION_OUTSIDE events are ignored, and
		// other events are tested against rootView's screen rectangle.
		boolean shouldFinish = false;
		if (updateStrategy != 1) {
			if (event.getAction() != MotionEvent.ACTION_OUTSIDE) {
				// The rectangle starts at the origin and is shifted to rootView's screen position
				// so it can be compared with raw screen coordinates; for example, a 600x400 view
				// at (60,500) covers x from 60 up to 660 (exclusive) and y from 500 up to 900.
				Rect dialogBounds = new Rect(0, 0, rootView.getWidth(), rootView.getHeight());
				int[] viewLocation = new int[2];
				rootView.getLocationOnScreen(viewLocation);
				dialogBounds.offset(viewLocation[0], viewLocation[1]);
				if (!dialogBounds.contains((int) event.getRawX(), (int) event.getRawY())) {
					shouldFinish = true;
				}
			}
		}
		if (shouldFinish) {
			new MonitorReportTask().setModule("app_upgrade_quality").setAction("confirm_cancel")
					.putInt("obj1", updateStrategy).putString("obj2", newVersion).send();
			finish();
		}
		
		// True only when the touch closed the screen, which consumes the event.
		return shouldFinish;
	}

	private void notifyConfirmWaiters() {
		// notifyAll requires holding the monitor of the same object that waiters use.
		synchronized (UpgradeConfirmPass.lock) {
			UpgradeConfirmPass.lock.notifyAll();
		}
	}
	
	void onProgress(int progress) {
		if (!resumed) {
			return;
		}
	}


	/**
	 * Time of the previous back press, used for the double-press exit on forced upgrades.
	 */
	private long lastBackPressTime = 0;
	@Override
	public void onBackPressed() {
		if (updateStrategy == 1) {
			long curTime = System.currentTimeMillis();
			// A forced upgrade needs two back presses within 2000 ms to quit: a press at t=0 shows
			// the toast, a second at t=1500 quits, and a second at t=2500 only shows the toast
			// again.
			if (curTime - lastBackPressTime > 2000) {
				UIUtil.showToast(R.string.exit_prompt_wording, false);
				lastBackPressTime = System.currentTimeMillis();
			} else {
				new MonitorReportTask().setModule("app_upgrade_quality").setAction("confirm_cancel")
						.putInt("obj1", updateStrategy).putString("obj2", newVersion).putInt("obj3", 1).send();
				AccountMisc.quitApp();
			}

		} else {
			// For a non-forced upgrade, back always closes the screen and reports a cancel.
			new MonitorReportTask().setModule("app_upgrade_quality").setAction("confirm_cancel")
					.putInt("obj1", updateStrategy).putString("obj2", newVersion).send();
			finish();
		}
	}


	@Override
	public void finish() {
		super.finish();
		// Wakes waiters after every finish, including the one triggered by
		// UpgradeConfirmPass.dismissConfirm.
		notifyConfirmWaiters();
	}
}
