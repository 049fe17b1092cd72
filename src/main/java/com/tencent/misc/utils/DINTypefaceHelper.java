package com.tencent.misc.utils;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;
import android.widget.TextView;

/**
 * The typeface numbers are shown in. The DIN font file is not bundled with this build, so the
 * system's condensed bold sans serif stands in.
 */
public class DINTypefaceHelper {

    public static Typeface sDINTypeface = Typeface.create("sans-serif-condensed", Typeface.BOLD);

    public static void setTypeFace(TextView textView) {
        textView.setTypeface(sDINTypeface);
    }

    /**
     * A span that draws its text in the given typeface.
     */
    public static class CustomTypefaceSpan extends TypefaceSpan {

        private final Typeface typeface;

        public CustomTypefaceSpan(String family, Typeface typeface) {
            super(family);
            this.typeface = typeface;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            apply(ds);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            apply(paint);
        }

        private void apply(Paint paint) {
            paint.setTypeface(typeface);
        }
    }
}
