/*
 * Lets the caller decide how an ImageItem is drawn into an ImageView of the given width and
 * height.
 */
package com.webank.mbank.baseui.imagepicker;

import android.content.Context;
import android.widget.ImageView;

import com.webank.mbank.baseui.imagepicker.model.ImageItem;

public interface ImageLoader {
    void load(Context context, ImageItem item, ImageView view, int viewWidth, int viewHeight);
}
