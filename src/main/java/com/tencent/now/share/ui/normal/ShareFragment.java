/*
 * Hosts the bottom-anchored share dialog, into which the shareTitle and shareContent components
 * from the base class inflate themselves. onCreate reads the auto-dismiss interval, the
 * transparency flag and the animation flag from the arguments. onCreateDialog builds the window,
 * binds the cancel button and component containers, then starts the entry animations. onCreateView
 * posts a bottom-height event of 110 and schedules auto-dismiss. onDismiss posts a height of 0 and
 * tells the content the share has finished. The delayed dismiss task is removed in onDestroyView.
 */
package com.tencent.now.share.ui.normal;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.misc.widget.BottomHeightEvent;
import com.tencent.now.share.R;
import com.tencent.now.share.ui.BaseShareFragment;

/**
 * 分享对话框, 在屏幕底部弹出的Dialog
 */
public class ShareFragment extends BaseShareFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments Bundle must be present, since it is read without a null check. A missing
		// key falls back to no auto-dismiss, an opaque dim and animation on.
		Bundle args = getArguments();
		this.autoDismissInterval = args.getLong("auto_dismiss_interval", 0);
		this.transparent = args.getBoolean("transparent", false);
		this.animated = args.getBoolean("anim", true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		EventCenter.post(new BottomHeightEvent(110, false));
		// Intervals below one second are ignored. For example, 500 ms or the default 0 schedules
		// nothing, and 3000 ms dismisses after three seconds.
		if (autoDismissInterval >= 1000l) {
			ThreadCenter.postDelayedUITask(autoDismissTask, autoDismissInterval);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		contentView = LayoutInflater.from(getActivity()).inflate(R.layout.share_dialog_layout, null, false);
		// contentView must be set and attached before bindViews looks up children in it.
		dialog.setContentView(contentView);
		bindViews();
		Window window = dialog.getWindow();
		if (window != null) {
			Drawable bg;
			// A transparent dialog has no dim and a fully transparent background. Otherwise the
			// screen is dimmed by half behind an opaque black window background.
			if (transparent) {
				window.setDimAmount(0);
				bg = new ColorDrawable(0);
			} else {
				window.setDimAmount(0.5f);
				bg = new ColorDrawable(Color.parseColor("#ff000000"));
			}
			window.setBackgroundDrawable(bg);
			WindowManager.LayoutParams params = window.getAttributes();
			params.gravity = Gravity.BOTTOM;
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(params);
			window.setWindowAnimations(R.style.ShareDialogAnimation);
			// Animations and cancelability are applied only when the dialog has a window.
			startEntryAnimations();
			setCancelable(cancelable);
		}
		return dialog;
	}

	/**
	 * 查找到需要使用的View id
	 */
	private void bindViews() {
		cancelButton = (TextView) contentView.findViewById(R.id.share_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		ViewGroup titleCt = (ViewGroup) contentView.findViewById(R.id.share_title_layout);
		ViewGroup contentCt = (ViewGroup) contentView.findViewById(R.id.share_content_layout);

		// Either component may be absent, and its container then stays empty.
		if (shareTitle != null) {
			shareTitle.inflateInto(titleCt);
		}
		if (shareContent != null) {
			shareContent.inflateInto(contentCt);
		}
	}

	private void startEntryAnimations() {
		animateCancelButton(animated);
		if (shareContent != null) {
			shareContent.onDialogVisibilityChanged(animated);
		}
		if (shareTitle != null) {
			shareTitle.onDialogVisibilityChanged(animated);
		}
	}

	/**
	 * The cancel button slides up over 400 ms with no start delay, so it arrives ahead of most of
	 * the staggered content rows, which use the same distance and duration.
	 */
	private void animateCancelButton(boolean animate) {
		if (!animate) return;
		Resources res = getActivity().getResources();
		int translationY = res.getDimensionPixelSize(R.dimen.live_share_dialog_height);
		ObjectAnimator anim = ObjectAnimator.ofFloat(cancelButton, "translationY", translationY, 0);
		anim.setDuration(400);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				cancelButton.setAlpha(1);
			}

			@Override
			public void onAnimationEnd(Animator animation) {

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		anim.start();
	}

	@Override
	public void onDestroyView() {
		// Removing the pending task keeps a late auto-dismiss from running against a view that is
		// gone.
		ThreadCenter.removeUITask(autoDismissTask);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Posting 0 undoes the 110 posted in onCreateView.
		EventCenter.post(new BottomHeightEvent(0, false));
		if (shareTitle != null) {
		}
		if (shareContent != null) {
			shareContent.onShareFinished();
		}
	}

	private View contentView; // 根视图
	private TextView cancelButton;

	private long autoDismissInterval = 0; // 自动消失间隔
	private boolean transparent = false;
	private boolean animated = true;

	private Runnable autoDismissTask = new Runnable() {
		@Override
		public void run() {
			// The state-loss variant is used because the delayed task can run after the activity
			// has saved its state, when a plain dismiss would throw.
			dismissAllowingStateLoss();
		}
	};
}
