package com.qq.im.capture.text;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

/**
 * Builds a StaticLayout that keeps at most maxLines lines (the text past them is ellipsized when
 * ellipsize is given, else cut).
 */
public class StaticLayoutWithMaxLines {

    public static StaticLayout create(CharSequence source, int start, int end, TextPaint paint, int width,
                                      Layout.Alignment align, float spacingMult, float spacingAdd, boolean includePad,
                                      TextUtils.TruncateAt ellipsize, int ellipsizedWidth, int maxLines) {
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(source, start, end, paint, width)
                .setAlignment(align)
                .setLineSpacing(spacingAdd, spacingMult)
                .setIncludePad(includePad)
                .setMaxLines(maxLines);
        if (ellipsize != null) {
            builder.setEllipsize(ellipsize).setEllipsizedWidth(ellipsizedWidth);
        }
        return builder.build();
    }
}
