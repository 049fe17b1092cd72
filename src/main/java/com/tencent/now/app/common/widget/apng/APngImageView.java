package com.tencent.now.app.common.widget.apng;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * ImageView that shows an (animated) PNG from a url, file or "assets://" path. The image is
 * loaded through the app's image loader; without an APNG decoder in this build the first frame is
 * shown whether or not animation is asked for.
 */
public class APngImageView extends ImageView {

    public APngImageView(Context context) {
        super(context);
    }

    public APngImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public APngImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageUrl(String url, boolean animate) {
        if (url == null || url.isEmpty()) {
            return;
        }
        ImageLoader.getInstance().displayImage(url, this);
    }
}
