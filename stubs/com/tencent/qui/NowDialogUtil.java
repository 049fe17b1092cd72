// Stands in for the QQ UI library's NowDialogUtil (com.tencent.qui), which no registry serves:
// builds a QQCustomDialog with a title, a message and one or two buttons; the caller shows it.
package com.tencent.qui;

import android.content.Context;
import android.content.DialogInterface;

public class NowDialogUtil {

    /**
     * One button. The dialog can be cancelled with back.
     */
    public static QQCustomDialog createDialog(Context context, String title, String message, String btnText,
                                              DialogInterface.OnClickListener listener) {
        QQCustomDialog dialog = new QQCustomDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton(btnText, listener);
        return dialog;
    }

    /**
     * One button with no listener; cancelable says whether back closes it.
     */
    public static QQCustomDialog createDialog(Context context, String title, String message, String btnText,
                                              boolean cancelable) {
        QQCustomDialog dialog = createDialog(context, title, message, btnText, (DialogInterface.OnClickListener) null);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /**
     * Two buttons: left (negative) and right (positive). A null text leaves that button out.
     */
    public static QQCustomDialog createDialog(Context context, String title, String message, String leftText,
                                              String rightText, DialogInterface.OnClickListener leftListener,
                                              DialogInterface.OnClickListener rightListener) {
        QQCustomDialog dialog = new QQCustomDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setNegativeButton(leftText, leftListener);
        dialog.setPositiveButton(rightText, rightListener);
        return dialog;
    }

    /**
     * Two buttons with their texts from string resources.
     */
    public static QQCustomDialog createDialog(Context context, String message, int leftTextRes, int rightTextRes,
                                              DialogInterface.OnClickListener leftListener,
                                              DialogInterface.OnClickListener rightListener) {
        return createDialog(context, null, message, context.getString(leftTextRes), context.getString(rightTextRes),
                leftListener, rightListener);
    }

    /**
     * Two buttons; style picks the caller's look and is not used by this stand-in.
     */
    public static QQCustomDialog createDialog(Context context, String title, String message, String leftText,
                                              String rightText, DialogInterface.OnClickListener leftListener,
                                              DialogInterface.OnClickListener rightListener, int style) {
        return createDialog(context, title, message, leftText, rightText, leftListener, rightListener);
    }

    public static QQCustomDialog createDialog(Context context, int style, String title, String message, String leftText,
                                              String rightText, DialogInterface.OnClickListener leftListener,
                                              DialogInterface.OnClickListener rightListener) {
        return createDialog(context, title, message, leftText, rightText, leftListener, rightListener);
    }
}
