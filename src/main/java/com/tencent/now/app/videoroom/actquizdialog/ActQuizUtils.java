/*
 * Null-tolerant styling helpers for views: recolor a view's existing gradient background, install
 * a new rounded left-to-right gradient, or set a text color.
 */
package com.tencent.now.app.videoroom.actquizdialog;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.tencent.misc.utils.DeviceManager;

public class ActQuizUtils
{
    /**
     * Expects the view's background to be a GradientDrawable, since the cast otherwise throws
     * ClassCastException; a null view or null background is skipped. Only the colors of that
     * existing drawable change, so its shape and corners stay.
     */
    public static void setGradientColors(View view, int startColor, int endColor) {
        if (view != null) {
            GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground();
            if (gradientDrawable != null) {
                gradientDrawable.setColors(new int[] {startColor, endColor});
            }
        }
    }

    /**
     * cornerRadius is given in dp and converted to pixels; clearing the background resource first
     * drops the old background before the new drawable is set.
     */
    public static void setGradientBackground(View view, int startColor, int endColor, int cornerRadius) {
        if (view != null) {
            int[] colors = new int[] {startColor, endColor};
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColors(colors);
            gradientDrawable.setCornerRadius(DeviceManager.dip2px(view.getContext(), cornerRadius));
            gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            view.setBackgroundResource(0);
            view.setBackground(gradientDrawable);
        }
    }

    public static void setTextColor(TextView textView, int color) {
        if (textView != null) {
            textView.setTextColor(color);
        }
    }
}
