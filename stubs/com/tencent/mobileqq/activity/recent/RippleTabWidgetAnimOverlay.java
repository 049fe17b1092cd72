// Stand-in for the QQ tab bar's ripple overlay (com.tencent.mobileqq.activity.recent.RippleTabWidgetAnimOverlay, not
// served): a view drawn over the tab bar while a tab switch animates.
package com.tencent.mobileqq.activity.recent;

import android.content.Context;
import android.view.View;

public class RippleTabWidgetAnimOverlay extends View {
    public RippleTabWidgetAnimOverlay(Context context) {
        super(context);
    }
}
