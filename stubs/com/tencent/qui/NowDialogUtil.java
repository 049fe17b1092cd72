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

    /**
     * Shows a one-button dialog with the message at once (the button, "OK", runs the listener).
     */
    public static QQCustomDialog showDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        QQCustomDialog dialog = createDialog(context, null, message, "OK", listener);
        dialog.show();
        return dialog;
    }

    /**
     * Tells the user the action is closed in parent mode (one button). No activity, no dialog.
     */
    public static void showParentModeDialog(android.app.Activity activity) {
        if (activity == null) {
            return;
        }
        createDialog(activity, null, "家长模式下无法使用该功能", "知道了", null).show();
    }

    /**
     * Tells the user location permission is off; the right button opens the app's settings page.
     */
    public static void showLocationPermissionDialog(final android.app.Activity activity) {
        if (activity == null) {
            return;
        }
        createDialog(activity, null, "定位权限未开启，请在设置中开启", "取消", "去设置", null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        android.content.Intent intent = new android.content.Intent(
                                android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                android.net.Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                }).show();
    }
}
