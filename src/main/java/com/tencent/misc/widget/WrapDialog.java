/*
 * Shows a standard dialog whose dismiss never throws. Any Exception from the platform's dismiss is
 * caught and logged through LogUtil, so callers need no guard of their own.
 */
package com.tencent.misc.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.tencent.component.core.log.LogUtil;

public class WrapDialog extends Dialog {

    public WrapDialog(Context context) {
        super(context);
    }

    public WrapDialog(Context context, int theme) {
        super(context, theme);
    }

    protected WrapDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }
}
