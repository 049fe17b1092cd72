package com.tencent.mobileqq.richmedia.capture.util;

/**
 * Capture size helpers.
 */
public class CaptureUtil {

    /**
     * The part of a preview (width x height) that shows on a surface of the given size, cropped to
     * the surface's aspect and scaled by rate, as even {width, height}. For example a 1080x1920
     * preview on a 1080x1920 surface at rate 0.5 gives {540, 960}.
     */
    public static int[] clipVideoSize(int previewWidth, int previewHeight, int surfaceWidth, int surfaceHeight, float rate) {
        float surfaceAspect = surfaceWidth / (float) surfaceHeight;
        int width = previewWidth;
        int height = previewHeight;
        if (previewWidth / (float) previewHeight > surfaceAspect) {
            width = (int) (previewHeight * surfaceAspect);
        } else {
            height = (int) (previewWidth / surfaceAspect);
        }
        width = (int) (width * rate) / 2 * 2;
        height = (int) (height * rate) / 2 * 2;
        return new int[]{width, height};
    }
}
