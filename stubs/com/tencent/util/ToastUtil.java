// Stand-in for the maker's util library (com.tencent.util): toasts. Shown as plain system toasts;
// the flag that picks the real one's icon is not drawn, and a duration of 1 is a long toast.
package com.tencent.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void showToast(Context context, CharSequence text, boolean withIcon, int duration) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, text, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
