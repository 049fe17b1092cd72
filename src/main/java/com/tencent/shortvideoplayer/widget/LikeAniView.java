package com.tencent.shortvideoplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layer over the short video where the like animation plays (layout_video_operator's
 * like_ani_view). The operator binding only places it.
 */
public class LikeAniView extends FrameLayout {

    public LikeAniView(Context context) {
        super(context);
    }

    public LikeAniView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
