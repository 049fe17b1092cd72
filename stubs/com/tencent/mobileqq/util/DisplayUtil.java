// Stands in for the QQ library's display helper (com.tencent.mobileqq.util, the maker's library, served by no
// registry): dp to pixels with the screen density, rounded.
package com.tencent.mobileqq.util;

import android.content.Context;

public class DisplayUtil {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
