/*
 * Builds the share-channel row panel inside a share dialog and decides which channel rows show.
 * inflateInto inflates the layout, binds the six row views, hides them and makes them transparent,
 * then lets updateVisibility re-show rows from shareEnabled and shareChannels. All six buttons
 * report clicks to this object, and getShareChannel maps a clicked button to its channel string.
 * When the dialog appears, onDialogVisibilityChanged either makes the rows opaque at once or
 * slides the visible ones up in a staggered order.
 */
package com.tencent.now.share.ui.normal;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.tencent.now.share.R;
import com.tencent.now.share.ui.ShareContent;

public class DefaultShareContent extends ShareContent implements View.OnClickListener {
	public int getLayoutId() {
		return R.layout.default_share_content_layout;
	}

	@Override
	public void inflateInto(ViewGroup parent) {
		// A null parent returns before any row field is bound, so later calls that touch the rows
		// find them unset.
		if (parent == null) {
			return;
		}
		Context context = parent.getContext();
		ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(getLayoutId(), null, false);
		parent.addView(layout);

		wxLayout = layout.findViewById(R.id.share_wx_layout);
		wxMomentsLayout = layout.findViewById(R.id.share_wx_moments_layout);
		qqLayout = layout.findViewById(R.id.share_qq_layout);
		qqZoneLayout = layout.findViewById(R.id.share_qq_zone_layout);
		sinaLayout = layout.findViewById(R.id.share_sina_layout);
		localPosterLayout = layout.findViewById(R.id.share_local_poster_layout);
		// Rows start fully transparent, and onDialogVisibilityChanged raises their alpha.
		wxMomentsLayout.setAlpha(0);
		qqLayout.setAlpha(0);
		wxLayout.setAlpha(0);
		qqZoneLayout.setAlpha(0);
		sinaLayout.setAlpha(0);
		localPosterLayout.setAlpha(0);

		// Every row is hidden first so that updateVisibility only has to switch rows on.
		wxMomentsLayout.setVisibility(View.GONE);
		qqLayout.setVisibility(View.GONE);
		wxLayout.setVisibility(View.GONE);
		qqZoneLayout.setVisibility(View.GONE);
		sinaLayout.setVisibility(View.GONE);
		localPosterLayout.setVisibility(View.GONE);

		updateVisibility();
		// 注册点击事件
		ImageView lpBtn = (ImageView) layout.findViewById(R.id.share_local_poster_btn);
		ImageView wxBtn = (ImageView) layout.findViewById(R.id.share_wx_btn);
		ImageView wxMomBtn = (ImageView) layout.findViewById(R.id.share_wx_moments_btn);
		ImageView qqBtn = (ImageView) layout.findViewById(R.id.share_qq_btn);
		ImageView qqZoneBtn = (ImageView) layout.findViewById(R.id.share_qq_zone_btn);
		ImageView moreBtn = (ImageView) layout.findViewById(R.id.share_sina_btn);
		// All six buttons share this object as their listener, and getShareChannel tells them
		// apart by view id.
		lpBtn.setOnClickListener(this);
		wxMomBtn.setOnClickListener(this);
		wxBtn.setOnClickListener(this);
		qqBtn.setOnClickListener(this);
		qqZoneBtn.setOnClickListener(this);
		moreBtn.setOnClickListener(this);
	}

	/**
	 * 设置各分享入口是否可视
	 */
	private void updateVisibility() {
		// The local poster row is switched on by shareEnabled alone, whatever the channel list
		// holds.
		if (shareEnabled) localPosterLayout.setVisibility(View.VISIBLE);
		// A null or empty list falls to the else branch. Unknown strings match no case and are
		// ignored, and a repeated string just sets VISIBLE twice.
		if (shareChannels != null && shareChannels.size() >= 1) {
			for (String channel : shareChannels) {
				switch (channel) {
					case "wx_moments":
						wxMomentsLayout.setVisibility(View.VISIBLE);
						break;
					case "wx":
						wxLayout.setVisibility(View.VISIBLE);
						break;
					case "qq_zone":
						qqZoneLayout.setVisibility(View.VISIBLE);
						break;
					case "qq":
						qqLayout.setVisibility(View.VISIBLE);
						break;
					case "sina_weibo":
						sinaLayout.setVisibility(View.VISIBLE);
						break;
					case "local_poster":
						localPosterLayout.setVisibility(View.VISIBLE);
						break;
				}
			}
		} else {
			// The fallback shows the five platform rows, but not the local poster row; that row
			// appears only through shareEnabled.
			wxMomentsLayout.setVisibility(View.VISIBLE);
			qqLayout.setVisibility(View.VISIBLE);
			wxLayout.setVisibility(View.VISIBLE);
			qqZoneLayout.setVisibility(View.VISIBLE);
			sinaLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public String getShareChannel(View v) {
		// An id that matches no button leaves shareChannel null. The local poster check is a
		// separate if, but the ids below all differ from it, so "local_poster" is kept.
		int viewId = v.getId();
		String shareChannel = null;
		if (viewId == R.id.share_local_poster_btn) {
			shareChannel = "local_poster";
		}
		if (viewId == R.id.share_wx_btn) {
			shareChannel = "wx";
		} else if (viewId == R.id.share_wx_moments_btn) {
			shareChannel = "wx_moments";
		} else if (viewId == R.id.share_qq_btn) {
			shareChannel = "qq";
		} else if (viewId == R.id.share_qq_zone_btn) {
			shareChannel = "qq_zone";
		} else if (viewId == R.id.share_sina_btn) {
			shareChannel = "sina_weibo";
		}
		return shareChannel;
	}

	@Override
	public void onOtherClick(View v) {

	}

	/**
	 * 动画入场
	 */
	@Override
	public void onDialogVisibilityChanged(boolean animate) {
		// Without animation the rows only become opaque; hidden rows stay GONE, so raising their
		// alpha has no visible effect.
		if (!animate) {
			wxMomentsLayout.setAlpha(1);
			qqLayout.setAlpha(1);
			wxLayout.setAlpha(1);
			qqZoneLayout.setAlpha(1);
			sinaLayout.setAlpha(1);
			localPosterLayout.setAlpha(1);
		} else {
			Resources res = dialog.getActivity().getResources();
			// Each row slides from one dialog height below its place up to 0.
			int translationY = res.getDimensionPixelSize(R.dimen.live_share_dialog_height);
			// The array order sets the stagger, and hidden rows still take up an index.
			View[] items = new View[]{localPosterLayout, wxLayout, wxMomentsLayout, qqLayout, qqZoneLayout, sinaLayout};
			for (int i = 0, len = items.length; i < len; i++) {
				final View view = items[i];
				if (view.getVisibility() == View.VISIBLE) {
					ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", new float[]{translationY, 0});
					anim.setDuration(400);
					anim.setInterpolator(new AccelerateDecelerateInterpolator());
					// The delay is 40 ms per array slot. For example, sinaLayout at index 5 starts
					// 200 ms late even if earlier rows are hidden.
					anim.setStartDelay(i * 40);
					anim.addListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animation) {
							// Alpha goes to 1 only when the delayed animation starts, so a row
							// stays invisible while it waits instead of showing in its final
							// place.
							view.setAlpha(1);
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
			}
		}
	}

	private View wxLayout;
	private View sinaLayout;
	private View qqLayout;
	private View qqZoneLayout;
	private View wxMomentsLayout;
	private View localPosterLayout;
}
