package com.tencent.misc.widget.svg;

import android.view.animation.Interpolator;

/**
 * Backs off a little below the start before running to the end (a "back in" ease).
 */
public class BackInterpolator implements Interpolator {

    private static final float TENSION = 1.70158f;

    @Override
    public float getInterpolation(float t) {
        return t * t * ((TENSION + 1) * t - TENSION);
    }
}
