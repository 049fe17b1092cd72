package com.tencent.theme;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * Shared state of the skinnable drawables: an optional fixed size (width, height and the density
 * they are given in) and the debug switch that outlines the drawable's bounds.
 */
public abstract class SkinDrawableBase extends Drawable.ConstantState {
    /** Fill of the bounds when debugBounds is on. */
    static final Paint fillPaint = new Paint();
    /** Outline and diagonals of the bounds when debugBounds is on. */
    static final Paint linePaint = new Paint();

    static {
        fillPaint.setColor(0x2000FF00);
        linePaint.setColor(Color.GREEN);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    /** width, height, density; null when the drawable keeps its bitmap's size. */
    int[] sizeInfo;
    boolean debugBounds;

    /**
     * A size in pixels at sourceDensity, in pixels at targetDensity (rounded); unchanged when either
     * density is unknown (0) or they are equal.
     */
    static int scaleDensity(int size, int sourceDensity, int targetDensity) {
        if (sourceDensity == 0 || targetDensity == 0 || sourceDensity == targetDensity) {
            return size;
        }
        return (size * targetDensity + (sourceDensity >> 1)) / sourceDensity;
    }
}
