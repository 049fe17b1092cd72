// Stand-in for the photo view library's image view (com.webank.mbank.baseui.photoview), which no
// registry serves: a centred image that reports taps through ZoomImageAttacher.
package com.webank.mbank.baseui.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ZoomImageView extends ImageView {
    private final ZoomImageAttacher attacher;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        attacher = new ZoomImageAttacher(this);
    }

    public void setOnPhotoTapListener(ZoomImageAttacher.OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }
}
