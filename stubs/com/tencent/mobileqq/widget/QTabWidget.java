// Stand-in for the QQ tab bar (com.tencent.mobileqq.widget.QTabWidget, not served): a row of tabs that reports the
// chosen one.
package com.tencent.mobileqq.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class QTabWidget extends LinearLayout {

    public interface OnTabSelectionChanged {
        void onTabSelectionChanged(int tabIndex, boolean byUser);
    }

    public QTabWidget(Context context) {
        super(context);
    }
}
