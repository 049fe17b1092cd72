/*
 * Wraps an existing title bar view that holds two layered copies of the title, left image and
 * right text, a normal one and a "hide" one, so a caller can cross-fade them by setting each
 * layer's alpha. It only looks up the child views once and forwards setters to them. Most setters
 * also force their view VISIBLE, so alpha alone decides what shows.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.autolimit.widget.linklist;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.nowod.R;

public class TitleBar {
	protected Context context;
	protected View rootView;
	protected ImageView leftImageView;
	protected ImageView leftImageHideView;
	protected TextView titleView;
	protected TextView rightTextView;
	protected TextView rightTextHideView;
	protected TextView hideTitleView;

	public TitleBar(Context context, View rootView) {
		this.context = context;
		this.rootView = rootView;
		initViews();

	}

	private void initViews() {
		titleView = (TextView) rootView.findViewById(R.id.linkmic_title_bar);
		hideTitleView = (TextView) rootView.findViewById(R.id.linkmic_title_bar_hide);
		// The hidden title starts fully transparent until a caller raises its alpha.
		hideTitleView.setAlpha(0f);
		leftImageView = (ImageView) rootView.findViewById(R.id.left_image);
		leftImageHideView = (ImageView) rootView.findViewById(R.id.left_image_hide);
		rightTextView = (TextView) rootView.findViewById(R.id.right_text);
		rightTextHideView = (TextView) rootView.findViewById(R.id.right_text_hide);
	}

	public void setBackgroundColor(int color) {
		// Each call installs a new ColorDrawable, so the alpha in the color sets the bar's
		// opacity.
		rootView.setBackground(new ColorDrawable(color));
	}

	public TextView getTitleView() {
		return titleView;
	}

	public void setTitle(CharSequence title) {
		titleView.setText(title);
		// Writes both layers so the faded-in title matches the normal one.
		hideTitleView.setText(title);
	}

	public TextView getRightTextView() {
		return rightTextView;
	}

	public void setRightText(CharSequence text) {
		rightTextView.setText(text);
		rightTextView.setVisibility(View.VISIBLE);
	}

	public void setHideTitle(CharSequence title) {
		hideTitleView.setText(title);
		hideTitleView.setVisibility(View.VISIBLE);
	}

	public void setHideTitleAlpha(float alpha) {
		// Forcing VISIBLE means a view hidden earlier still reacts to alpha changes.
		hideTitleView.setVisibility(View.VISIBLE);
		hideTitleView.setAlpha(alpha);
	}

	public void setRightTextHide(CharSequence text) {
		rightTextHideView.setText(text);
		rightTextHideView.setVisibility(View.VISIBLE);
	}

	public View getRightTextHideView() {
		return rightTextHideView;
	}

	public void setRightTextHideAlpha(float alpha) {
		this.rightTextHideView.setVisibility(View.VISIBLE);
		this.rightTextHideView.setAlpha(alpha);
	}

	public void setLeftImageAlpha(float alpha) {
		leftImageView.setVisibility(View.VISIBLE);
		leftImageView.setAlpha(alpha);
	}

	public void setLeftImageResource(int resource) {
		leftImageView.setImageResource(resource);
		leftImageView.setVisibility(View.VISIBLE);
	}

	public void setLeftClickListener(View.OnClickListener listener) {
		// Both left images get the same listener, so either layer handles the tap whatever the
		// fade state.
		leftImageView.setOnClickListener(listener);
		leftImageHideView.setOnClickListener(listener);
	}

	public void setLeftImageHideAlpha(float alpha) {
		leftImageHideView.setVisibility(View.VISIBLE);
		leftImageHideView.setAlpha(alpha);
	}

	public void setLeftImageHideResource(int resource) {
		leftImageHideView.setImageResource(resource);
		leftImageHideView.setVisibility(View.VISIBLE);
		// Setting the hidden image also resets its alpha to 0, so it starts invisible even if it
		// was faded in before.
		leftImageHideView.setAlpha(0f);
	}
}
