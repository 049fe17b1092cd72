/*
 * A FrameLayout whose measured height is always forced to equal the width it is given.
 */
package com.tencent.now.app.mainpage.widget.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RcmdAnchorItemLayout extends FrameLayout {
    public RcmdAnchorItemLayout(Context context) {
        this(context,null);
    }

    public RcmdAnchorItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RcmdAnchorItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // keeps the layout square: height follows width
    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A 300 px width yields an exact 300 px height, whatever height the parent offered.
        // Dividing by 1 and adding 0.5 before the cast leaves whole widths unchanged.
        super.onMeasure(widthMeasureSpec,
            MeasureSpec.makeMeasureSpec((int) ((MeasureSpec.getSize(widthMeasureSpec) / 1.f) + 0.5f),
                MeasureSpec.EXACTLY));
    }
}
