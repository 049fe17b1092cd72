package com.tencent.shortvideoplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture of a picture feed in the story player (in place of the video player).
 */
public class ImageDisplayView extends ImageView {

    public ImageDisplayView(Context context) {
        super(context);
    }

    public ImageDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
