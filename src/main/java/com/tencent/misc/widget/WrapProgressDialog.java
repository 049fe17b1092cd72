/*
 * Shows a ProgressDialog whose dismiss catches any Exception from the platform and logs it through
 * LogUtil instead of letting it propagate.
 */
package com.tencent.misc.widget;

import android.app.ProgressDialog;
import android.content.Context;

import com.tencent.component.core.log.LogUtil;

public class WrapProgressDialog extends ProgressDialog {

    public WrapProgressDialog(Context context) {
        super(context);
    }

    public WrapProgressDialog(Context context, int theme) {
        super(context, theme);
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
