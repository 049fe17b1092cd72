package com.tencent.extroom.roomframework.common.widget.slideview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holder of a single swipeable row (a SlideMenuLayout) outside a list, e.g. the user's own entry
 * at the bottom of the song list.
 */
public class SlideView extends FrameLayout {

    public SlideView(Context context) {
        super(context);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
