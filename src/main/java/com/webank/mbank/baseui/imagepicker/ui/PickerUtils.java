/*
 * Static helpers for the picker screens: the width of one grid column and whether external storage
 * is mounted.
 */
package com.webank.mbank.baseui.imagepicker.ui;

import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;

public class PickerUtils {

    public static int getColumnWidth(Context context, int spacing) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Screen width minus the spacing, split into three columns with integer division; for
        // example, 1080 px with a spacing of 30 gives 350.
        return (displayMetrics.widthPixels - spacing) / 3;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

}
