/*
 * Records each time the room screen is shown and offers a tip dialog once three showings fall
 * within one minute. Callers add a showing with recordShowTime, may take back the newest with
 * removeLastShowTime, then call showPauseTipIfFrequent. That method first reads two flags from the
 * "saveUser" preferences and returns early if either is set. The dialog's confirm button saves
 * isPauseAVPlayBackground_key.
 */
package com.tencent.now.app.room;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;

import com.tencent.hy.common.utils.SharePreferenceUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.qui.NowDialogUtil;
import com.tencent.qui.QQCustomDialog;
import com.tencent.room.R;

import java.util.ArrayList;

public class RoomBackgroundMgr {

	/**
	 * Shared across all callers for the process lifetime; entries are appended in call order, so
	 * the last entry is the newest.
	 */
	private static ArrayList<Long> showTimestamps = new ArrayList<Long>();

	public static void recordShowTime() {
		long now = System.currentTimeMillis();
		showTimestamps.add(now);
	}

	/**
	 * Undoes the latest recordShowTime; on an empty list it does nothing.
	 */
	public static void removeLastShowTime() {
		if (showTimestamps.size() > 0) {
			showTimestamps.remove(showTimestamps.size() - 1);
		}
	}

	public static void showPauseTipIfFrequent(Context context) {
		final SharePreferenceUtil mPreferenceHelper = new SharePreferenceUtil(AppRuntime.getContext(),
				"saveUser");
		// Either flag ends the tip for good: one is saved once the dialog has been shown, the
		// other when the user accepts it.
		if (mPreferenceHelper.getPreferences().getBoolean(
				"isHasShowTipDialog_key", false)
				|| mPreferenceHelper.getPreferences().getBoolean(
				"isPauseAVPlayBackground_key", false)) {
			return;
		}
		int size = showTimestamps.size();
		// At least three showings are needed, since the newest is compared with the third newest.
		if (size < 3) {
			return;
		}
		long now = showTimestamps.get(size - 1);
		long before3 = showTimestamps.get(size - 3);
		// Example: showings at 0 s, 20 s and 50 s give 50000 ms, not above 60000, so the dialog
		// appears; showings at 0 s, 30 s and 61 s give 61000 ms and the method returns.
		if (now - before3 > 60 * 1000) {
			return;
		} else {
			QQCustomDialog dlg = NowDialogUtil
					.createDialog(context, "", "", "不用了", "允许",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									dialog.dismiss();
								}
							},
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									dialog.dismiss();
									// Accepting saves the pause flag, which also blocks any later
									// tip through the check at the top.
									mPreferenceHelper
											.getEditor()
											.putBoolean(
													"isPauseAVPlayBackground_key",
													true);
									mPreferenceHelper.getEditor().commit();
								}
							});
			dlg.setCustomView(LayoutInflater.from(context).inflate(
					R.layout.background_pause_avplay_tips_layout, null, false));
			dlg.show();
			// The tip is marked as shown right after show(), so a plain dismissal still stops it
			// from appearing again.
			mPreferenceHelper
					.getEditor()
					.putBoolean(
								"isHasShowTipDialog_key", true);
		    mPreferenceHelper.getEditor().commit();	
		}
	}
}
