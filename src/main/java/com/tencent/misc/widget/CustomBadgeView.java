/*
 * Styles itself as a red badge. Its constructor swaps the target out of its parent for a
 * FrameLayout that holds the target and the badge, so both share the target's old place. The show
 * methods switch between dot and text sizing. The target must already have a parent when the badge
 * is created, or the badge is never placed in any layout.
 */
package com.tencent.misc.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A corner badge on a view: a red dot, a red number or a red text. The view is wrapped in a
 * FrameLayout (in its place in the parent) that holds the badge over its top right corner.
 */
public class CustomBadgeView extends TextView {
    private final View target;

    public CustomBadgeView(Context context, View target) {
        super(context);
        this.target = target;
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        // An 8 dp radius is half the 16 dp minimum height, so a short text badge gets round ends.
        background.setCornerRadius(dp(8));
        setBackground(background);
        setVisibility(GONE);
        attach();
    }

    private void attach() {
        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        // A target not yet in a parent is left alone, and the badge stays detached.
        if (parent == null) {
            return;
        }
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout wrapper = new FrameLayout(getContext());
        wrapper.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        wrapper.addView(this, lp);
        // The wrapper takes the target's index and layout params, so the parent's layout of its
        // children is unchanged.
        parent.addView(wrapper, index, targetParams);
    }

    /** Distance (px) of the badge from the right and top edges of the view. */
    public void setBadgeMargin(int right, int top) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) lp).rightMargin = right;
            ((FrameLayout.LayoutParams) lp).topMargin = top;
            // This only has an effect once attach has placed the badge in a FrameLayout.
            setLayoutParams(lp);
        }
    }

    public void showRedDot() {
        setText("");
        // Clearing text and padding lets the 8 dp minimums set the dot's size, replacing the 16 dp
        // minimums set by showRedString.
        setPadding(0, 0, 0, 0);
        setMinWidth(dp(8));
        setMinHeight(dp(8));
        setVisibility(VISIBLE);
    }

    public void showRedNum(int num) {
        // Values above 99 show as "99+", so 120 gives "99+" while 99 shows as is.
        showRedString(num > 99 ? "99+" : String.valueOf(num));
    }

    public void showRedString(String text) {
        setText(text);
        setPadding(dp(4), 0, dp(4), 0);
        setMinWidth(dp(16));
        setMinHeight(dp(16));
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    private int dp(int dp) {
        // Truncates rather than rounds: 8 dp at density 2.75 gives 22 px.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }
}
