/*
 * Plain View subclass whose type lets StatusBarUtil recognise the status bar view it added.
 */
package com.webank.mbank.baseui.imagepicker.util;

import android.content.Context;
import android.view.View;

/**
 * 啥都没干为了让decor有个异类的view
 */

public class StatusBarView extends View {
    public StatusBarView(Context context) {
        super(context);
    }
}
