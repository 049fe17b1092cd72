package com.tencent.now.app.videoroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The full-size view a luxury gift's non-video effect is shown in, beside the H264GiftShowView
 * the video effects play on (LuxuryGiftHandler adds both to its container).
 */
public class RichGiftShowView extends FrameLayout {

    public RichGiftShowView(Context context) {
        super(context);
    }

    public RichGiftShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Drops whatever effect is on the view.
     */
    public void destroy() {
        clearAnimation();
        removeAllViews();
        setVisibility(GONE);
    }
}
