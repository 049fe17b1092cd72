/*
 * A compact text label used as a pendant button: 58 by 26 dp, with 12 sp white centred text, and
 * it starts hidden.
 */
package com.tencent.now.app.room.bizplugin.anchorinfoplugin.pendant.followandfans;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.tencent.misc.utils.DeviceManager;

public class CommonPendantView extends AppCompatTextView {

	public CommonPendantView(Context context) {
		this(context, null);
	}

	public CommonPendantView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CommonPendantView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initStyle();
	}

	/**
	 * 样式
	 */
	private void initStyle() {
		setWidth(DeviceManager.dip2px(getContext(), 58));
		setHeight(DeviceManager.dip2px(getContext(), 26));
		// Starts GONE, so whoever owns the label must make it visible.
		setVisibility(GONE);
		setTextSize(12);
		setGravity(Gravity.CENTER);
		setTextColor(getResources().getColor(android.R.color.white));
	}
}
