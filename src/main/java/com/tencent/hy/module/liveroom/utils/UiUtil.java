/*
 * Hands back the display metrics of the context's resources, such as screen size and density.
 */
package com.tencent.hy.module.liveroom.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class UiUtil {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
