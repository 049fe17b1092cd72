/*
 * Shows an optional text title in a share dialog. The constructor stores the text, and inflateInto
 * adds the title layout to the parent and applies the text through setTitleText, which hides the
 * whole title area when the text is null or empty.
 */
package com.tencent.now.share.ui.normal;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.now.share.R;
import com.tencent.now.share.ui.ShareTitle;

public class DefaultShareTitle extends ShareTitle {

	private String title;

	public DefaultShareTitle(String title) {
		this.title = title;
	}

	public int getLayoutId() {
		return R.layout.default_share_title_layout;
	}

	@Override
	public void inflateInto(ViewGroup parent) {
		// A null parent leaves titleLayout and titleView unset.
		if (parent == null) {
			return;
		}
		Context context = parent.getContext();
		titleLayout = (ViewGroup) LayoutInflater.from(context).
				inflate(getLayoutId(), null, false);
		parent.addView(titleLayout);
		titleView = (TextView) titleLayout.findViewById(R.id.default_share_title);
		setTitleText(title);
	}

	@Override
	public void onDialogVisibilityChanged(boolean visible) {

	}

	/**
	 * Must be called only after inflateInto, since it uses the views bound there.
	 */
	public void setTitleText(String text) {
		if (TextUtils.isEmpty(text)) {
			titleLayout.setVisibility(View.GONE);
		} else {
			titleLayout.setVisibility(View.VISIBLE);
			titleView.setText(text);
		}
	}

	private TextView titleView;
	private ViewGroup titleLayout;
}
