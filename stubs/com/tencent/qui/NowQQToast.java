// Stands in for the QQ UI library's toast (com.tencent.qui.NowQQToast), which no registry serves: a
// system Toast with the text; the icon type is not drawn.
package com.tencent.qui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.Toast;

public class NowQQToast {

    private final Context context;
    private CharSequence text = "";
    private int duration = Toast.LENGTH_SHORT;
    private int gravity = Gravity.NO_GRAVITY;

    public NowQQToast(Context context) {
        this.context = context;
    }

    public static NowQQToast makeText(Context context, CharSequence text, int duration) {
        NowQQToast toast = new NowQQToast(context);
        toast.setText(text);
        toast.setDuration(duration);
        return toast;
    }

    public static NowQQToast makeText(Context context, int resId, int duration) {
        return makeText(context, context.getText(resId), duration);
    }

    /** iconType picks the caller's icon (0 none, 1 info, ...); the stand-in shows only the text. */
    public static NowQQToast makeText(Context context, int iconType, CharSequence text, int duration) {
        return makeText(context, text, duration);
    }

    public void setIcon(Drawable icon) {
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void show() {
        Toast toast = Toast.makeText(context, text, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (gravity != Gravity.NO_GRAVITY) {
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }
}
