package com.tencent.mobileqq.shortvideo.ptvfilter;

/**
 * Keeps the fireworks doodle's canvas size, pattern size ratio and the filter it renders through (the one resized
 * last). A RenderPoint is one batch of points: x, y (GL coordinates) and alpha per point.
 */
public class DoodleMagicAlgoHandler {

    public static class RenderPoint {
        public float[] xList;
        public float[] yList;
        public float[] aList;
    }

    private static int canvasWidth;
    private static int canvasHeight;
    private static float patternSizeRatio;
    private static DoodleFireworksFilter filter;

    public static void OnUpdateSize(int width, int height, float sizeRatio) {
        canvasWidth = width;
        canvasHeight = height;
        patternSizeRatio = sizeRatio;
    }

    public static void setFilter(DoodleFireworksFilter fireworksFilter) {
        filter = fireworksFilter;
    }
}
