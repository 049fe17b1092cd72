package com.tencent.misc.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wheel the profile dialogs use in their layout.
 */
public class WheelViewFix extends WheelView
{
    public WheelViewFix(Context context)
    {
        super(context);
    }

    public WheelViewFix(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
