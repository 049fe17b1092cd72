// Stand-in for the QQ toast (com.tencent.mobileqq.widget.QQToast, not served): the platform Toast.
package com.tencent.mobileqq.widget;

import android.content.Context;
import android.widget.Toast;

public class QQToast {
    private final Toast toast;

    private QQToast(Toast toast) {
        this.toast = toast;
    }

    public static QQToast makeText(Context context, CharSequence text, int duration) {
        return new QQToast(Toast.makeText(context, text, duration));
    }

    public void show() {
        toast.show();
    }
}
