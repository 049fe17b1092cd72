/*
 * Builds a bottom menu for a feed item with report, block, delete and cancel, and forwards the
 * choice to an OnOprateListener. The dialog and its buttons are created once in the constructor;
 * showMenu picks which buttons the current item gets and shows the menu. Delete goes through a
 * second confirmation dialog before onDelete is called.
 */
package com.tencent.now.app.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.tencent.afwrapper.R;
import com.tencent.qui.NowDialogUtil;
import com.tencent.qui.QQCustomDialog;

public class FollowFeedMoreDialog implements View.OnClickListener {
	public interface OnOprateListener {
		void onDelete();

		void onReport();

		void onBlock();
	}

	Button reportButton;
	Button cancelButton;
	Button blockButton;
	Button deleteButton;
	Dialog dialog;
	Context context;
	private OnOprateListener listener;

	boolean blockEnabled = true;

	public FollowFeedMoreDialog(Context context) {
		this.context = context;

		AlertDialog.Builder dialog = new AlertDialog.Builder(context,
				R.style.FullWidthDialog);
		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_follow_feed_more_dialog, null);
		dialog.setView(view);
		blockButton = (Button) view.findViewById(R.id.block_btn);
		reportButton = (Button) view.findViewById(R.id.report_btn);
		cancelButton = (Button) view.findViewById(R.id.cancel_btn);
		deleteButton = (Button) view.findViewById(R.id.delete_btn);
		// All four buttons route to this object's onClick, which tells them apart by view id.
		blockButton.setOnClickListener(this);
		reportButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		this.dialog = dialog.create();
	}

	public void setBlockEnabled(boolean enable) {
		blockEnabled = enable;
	}

	public void setOnOprateListener(OnOprateListener listener) {
		this.listener = listener;
	}

	public void showMenu(boolean isSelf) {
		// The context must be an Activity, as the cast requires; nothing is shown once that
		// activity is destroyed.
		Activity act = (Activity) this.context;
		if (act == null || act.isDestroyed()) {
			return;
		}
		// The user's own item offers only delete; other items offer report, plus block unless
		// setBlockEnabled turned it off.
		if (isSelf) {
			reportButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.VISIBLE);
			blockButton.setVisibility(View.GONE);
		} else {
			reportButton.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.GONE);
			blockButton.setVisibility(blockEnabled ? View.VISIBLE : View.GONE);
		}
		this.dialog.getWindow().setGravity(Gravity.BOTTOM);
		Window win = this.dialog.getWindow();
		// Zero decor padding together with MATCH_PARENT width lets the menu span the full screen
		// width at the bottom.
		win.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;

		win.setAttributes(lp);
		this.dialog.show();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.report_btn) {
			if (this.listener != null) {
				this.listener.onReport();
			}
			this.dialog.dismiss();
		} else if (id == R.id.delete_btn) {

			// Without a listener a delete tap does nothing and the menu stays open. The menu
			// closes before the confirmation shows; the first listener only dismisses the
			// confirmation, while the second calls onDelete.
			if (this.listener != null) {
				QQCustomDialog deleteDialog = NowDialogUtil.createDialog(context, null,
						"你确定要删除该动态吗?", "取消", "确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (dialog != null) {
									dialog.dismiss();
								}
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (listener != null) {
									listener.onDelete();
								}
							}
						});
				this.dialog.dismiss();
				deleteDialog.show();
			}
		} else if (id == R.id.cancel_btn) {
			this.dialog.dismiss();
		} else if (id == R.id.block_btn) {
			// Report and block notify the listener when one is set and close the menu either way.
			if (this.listener != null) {
				this.listener.onBlock();
			}
			this.dialog.dismiss();
		}
	}
}
