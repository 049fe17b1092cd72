package com.tencent.now.app.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The turning circle the music setting button shows while the accompaniment loads.
 */
public class MusicLoadingCircleView extends ProgressBar {

    public MusicLoadingCircleView(Context context) {
        super(context);
    }

    public MusicLoadingCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
