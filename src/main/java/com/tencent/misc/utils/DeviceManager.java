/*
 * Reads display metrics and configuration from a Context's resources to give sizes, density
 * conversions and orientation. The raw height, status bar and activity heights come instead from
 * the window manager, system resources or the activity's views. The one-argument dip2px uses the
 * global application context.
 */
package com.tencent.misc.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.tencent.base.Global;

/**
 * Screen sizes, dp/px conversion and the device's model.
 */
public class DeviceManager {

    public static int dip2px(float dp) {
        return dip2px(Global.getContext(), dp);
    }

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 10 dp at density 2.75 is 27.5, plus 0.5
        // gives 28 px.
        return (int) (dp * density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        // The same rounding works in reverse: 100 px at density 3.0 is 33.33, which gives 33 dp.
        return (int) (px / density + 0.5f);
    }

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The whole display's height, system bars included.
     */
    public static int getRawScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            // Without a window manager it falls back to the metrics height, which may leave out
            // the system bars.
            return getScreenHeight(context);
        }
        Point size = new Point();
        wm.getDefaultDisplay().getRealSize(size);
        return size.y;
    }

    public static boolean isScreenPortrait(Context context) {
        // Any orientation other than landscape, including undefined, counts as portrait.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An id of 0 means the platform has no such dimension, so the height is 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * The height of the activity's content view, or 0 before it is laid out.
     */
    public static int getActivityContentViewHeight(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        return content == null ? 0 : content.getHeight();
    }

    /**
     * The height of the window area not covered by system bars or the keyboard.
     */
    public static int getActivityWindowVisibleHeight(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The call fills the rect in window coordinates; only its height is used.
        return rect.height();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
