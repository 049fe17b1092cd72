// Stand-in for the QQ platform's dialog factory (com.tencent.mobileqq.utils.DialogUtil, not served): builds a
// QQCustomDialog with a title, a message and a cancel/confirm button pair (a null text leaves that button out).
package com.tencent.mobileqq.utils;

import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {

    /**
     * type, layoutId and themeId pick the platform's look and are not used by this stand-in.
     */
    public static QQCustomDialog createCustomDialog(Context context, int type, int layoutId, int themeId, String title,
                                                    String message, String cancelText, String confirmText,
                                                    DialogInterface.OnClickListener confirmListener,
                                                    DialogInterface.OnClickListener cancelListener) {
        QQCustomDialog dialog = new QQCustomDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setNegativeButton(cancelText, cancelListener);
        dialog.setPositiveButton(confirmText, confirmListener);
        return dialog;
    }
}
