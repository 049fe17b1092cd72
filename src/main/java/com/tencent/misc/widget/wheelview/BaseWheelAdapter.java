package com.tencent.misc.widget.wheelview;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * BaseWheelAdapter
 */
public abstract class BaseWheelAdapter {
	public static final int LABEL_COLOR = 0xFF700070;
	public static final int DEFAULT_TEXT_COLOR = 0xFF000000;
	/**
	 * TextView.setTextSize(float) treats this as scaled pixels (sp).
	 */
	public static final int DEFAULT_TEXT_SIZE = 20;
	protected int textColor = DEFAULT_TEXT_COLOR;
	protected int textSize = DEFAULT_TEXT_SIZE;
	
	/**
	 * Shared style for plain text items: centred, a single line, truncated with an ellipsis at the
	 * end. Subclasses apply it only to views they style themselves.
	 */
	protected void configureTextView(TextView view) {
		view.setTextColor(textColor);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(textSize);
		view.setEllipsize(TextUtils.TruncateAt.END);
		view.setLines(1);
	}
	
	/**
	 * Gets the amount of items
	 * 
	 * @return the count of wheel items
	 */
	public abstract int getItemsCount();

	/**
	 * Get the item's text
	 * 
	 * @param index
	 *            the item's index
	 * @return the item's text or null
	 */
	public abstract CharSequence getItemText(int index);

	/**
	 * Gets wheel item by the specified index
	 * 
	 * @param index
	 *            the item index
	 * @param cachedView
	 *            the cached view for item, or null
	 * @param parent
	 *            the parent view for item
	 * @return the wheel item view
	 */
	public abstract View getItem(int index, View cachedView, ViewGroup parent);

	/**
	 * Gets the empty item view
	 * 
	 * @param cachedView
	 *            the cached view, or null
	 * @param parent
	 *            the parent view
	 * @return the empty item view
	 */
	public abstract View getEmptyItem(View cachedView, ViewGroup parent);
}
