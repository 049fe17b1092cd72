// Stand-in for the QQ chat-screen helpers (com.tencent.mobileqq.activity.aio.SvAIOUtils, not served): dp to px.
package com.tencent.mobileqq.activity.aio;

import android.content.res.Resources;

public class SvAIOUtils {
    public static int dp2px(float dp, Resources resources) {
        return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
    }
}
