// Stand-in for the QQ platform's custom dialog (com.tencent.mobileqq.utils.QQCustomDialog, not served): the QQ UI
// library's dialog (com.tencent.qui.QQCustomDialog stand-in) under the platform's name.
package com.tencent.mobileqq.utils;

import android.content.Context;

public class QQCustomDialog extends com.tencent.qui.QQCustomDialog {
    public QQCustomDialog(Context context) {
        super(context);
    }
}
