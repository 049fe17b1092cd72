/*
 * Sizes the balls of a MetaballView in dip multiplied by a scale factor, read from the
 * BallLoadingView scale attribute (default 1) or set later through setScale.
 */
package com.tencent.now.app.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.tencent.afwrapper.R;
import com.tencent.misc.utils.DeviceManager;

/**
 *
 * 水平方向loading
 */
public class HorizontalBallLoadingView extends MetaballView {

    private float scale;

    public HorizontalBallLoadingView(Context context) {
        super(context);
    }

    public HorizontalBallLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs, 0);
    }

    public HorizontalBallLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs, defStyle);
    }

    @Override
    protected int getRadius() {
        // Example: scale 1.5 gives 6 dip × 1.5 = 9 dip in pixels, truncated to int; getItemDivider
        // scales 10 dip the same way.
        return (int) (DeviceManager.dip2px(getContext(), 6) * scale);
    }

    @Override
    protected int getItemDivider() {
        return (int) (DeviceManager.dip2px(getContext(), 10) * scale);
    }

    @Override
    protected void initAttrs(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BallLoadingView);
        scale = a.getFloat(R.styleable.BallLoadingView_scale, 1);
        a.recycle();
    }

    public void setScale(float scale) {
        this.scale = scale;
        // recalculate runs before invalidate so the redraw uses sizes derived from the new scale.
        recalculate();
        invalidate();
    }
}
