// Stand-in for the QQ view helpers (com.tencent.mobileqq.utils.ViewUtils, not served): dp to px on the device density.
package com.tencent.mobileqq.utils;

import android.content.res.Resources;

public class ViewUtils {
    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
