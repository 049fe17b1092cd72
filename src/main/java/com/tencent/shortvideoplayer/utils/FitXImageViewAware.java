package com.tencent.shortvideoplayer.utils;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * The image loader's target for a FitXImageView: the loaded bitmap is set on the view, which then
 * fits it to its width.
 */
public class FitXImageViewAware extends ImageViewAware {

    public FitXImageViewAware(FitXImageView imageView) {
        super(imageView);
    }
}
