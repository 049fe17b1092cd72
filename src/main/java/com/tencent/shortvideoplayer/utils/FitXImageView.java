/*
 * Scales its drawable to the view's width and centres it vertically on every frame change.
 */
package com.tencent.shortvideoplayer.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView that scales its picture to the view's width, centred vertically (video covers). */
public class FitXImageView extends ImageView {

    public FitXImageView(Context context) {
        this(context, null);
    }

    public FitXImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type is needed, or the image matrix set on layout would be ignored.
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        Drawable d = getDrawable();
        if (d != null && d.getIntrinsicWidth() > 0) {
            float scale = (r - l) / (float) d.getIntrinsicWidth();
            Matrix m = new Matrix();
            m.setScale(scale, scale);
            // A 1080x1920 view with a 540x540 drawable gets scale 2, height 1080 and offset
            // (1920-1080)/2 = 420; taller images get a negative offset and extend past both edges.
            m.postTranslate(0, ((b - t) - d.getIntrinsicHeight() * scale) / 2f);
            setImageMatrix(m);
        }
        return changed;
    }
}
