package com.tencent.shortvideoplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shown over the story player when a feed fails to load; its owner sets the click that retries.
 */
public class QQStoryVideoPlayerErrorView extends FrameLayout {

    public QQStoryVideoPlayerErrorView(Context context) {
        this(context, null);
    }

    public QQStoryVideoPlayerErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView text = new TextView(context);
        text.setText("加载失败，点击重试");
        text.setTextColor(0xFFFFFFFF);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
