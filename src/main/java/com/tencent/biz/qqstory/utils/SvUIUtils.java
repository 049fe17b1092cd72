/*
 * Converts dp to pixels by screen density; dp2px rounds, e.g. 10dp at density 2.75 is 27.5, giving
 * 28.
 */
package com.tencent.biz.qqstory.utils;

import android.content.Context;

/** dp to px for the capture views. */
public class SvUIUtils {

    public static int dp2px(Context context, float dp) {
        return Math.round(dpToPx(context, dp));
    }

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
