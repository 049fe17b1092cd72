/*
 * Recolors an EditText's text cursor through reflection on private TextView fields. setCursorColor
 * reads the cursor drawable resource id and loads it with getDrawable. It then tints the drawable
 * and writes it back into the mCursorDrawable array, which lives on the TextView itself before API
 * 16 and on its mEditor object from API 16. Any reflection or resource failure is swallowed,
 * leaving the default cursor.
 */
package com.tencent.now.app.videoroom.logic;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

public class EditTextUtil {

    /**
     * 设置光标颜色
     */
    public static void setCursorColor(@NonNull EditText editText, @ColorInt int color) {
        try {
            //1、获取mCursorDrawableRes字段 该字段保存光标资源id。
            Field cursor = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursor.setAccessible(true);

            //2、获取光标资源
            Drawable cursorDrawable = getDrawable(
                    editText.getContext(), cursor.getInt(editText));

            // SRC_IN keeps the drawable's shape and alpha and fills it with the given color; both
            // slots of the two-element array written below get this same tinted drawable.
            if (cursorDrawable != null) {
                //3、为光标drawable设置颜色
                cursorDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);

                Object reflectObj = editText;
                Class<?> reflectCls = TextView.class;

                if (Build.VERSION.SDK_INT >= 16) {
                    //16以后版本光标drawable被保存在mEditor中。
                    Field mEditor = TextView.class.getDeclaredField("mEditor");
                    mEditor.setAccessible(true);

                    reflectObj = mEditor.get(editText);
                    reflectCls = reflectObj.getClass();
                }

                //4.1 获取mCursorDrawable字段
                Field curCursorDrawable = reflectCls.getDeclaredField("mCursorDrawable");
                curCursorDrawable.setAccessible(true);

                //4.2 修改当前mCursorDrawable字段值为自定义的cursorDrawable
                curCursorDrawable.set(reflectObj, new Drawable[]{cursorDrawable, cursorDrawable});
            }
        } catch (Exception ignored) {
        }
    }

    @SuppressWarnings("deprecation")
    private static Drawable getDrawable(Context context, int resId) {
        // Context.getDrawable exists only from API 21, so older versions use the deprecated
        // Resources call.
        if (Build.VERSION.SDK_INT < 21) {
            return context.getResources().getDrawable(resId);
        }
        return context.getDrawable(resId);
    }
}
