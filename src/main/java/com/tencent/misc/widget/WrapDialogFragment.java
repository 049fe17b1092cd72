/*
 * Wraps both DialogFragment dismiss variants so an Exception is logged through LogUtil instead of
 * reaching the caller.
 */
package com.tencent.misc.widget;

import android.support.v4.app.DialogFragment;

import com.tencent.component.core.log.LogUtil;

public class WrapDialogFragment extends DialogFragment {

    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    public void dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }
}
