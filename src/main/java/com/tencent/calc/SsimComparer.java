/*
 * Measures how close a frame is to a reference bitmap. compare scales the frame to the reference's
 * size when needed, reads both pixel arrays, and averages the per-pixel Euclidean RGB distance. It
 * also averages windowSsim over the non-overlapping 8x8 windows that fit; luma turns each pixel
 * into a weighted grey value for that. Both averages go into one ResultInfo with ret 0.
 */
package com.tencent.calc;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Compares a decoded frame with its source picture (the hardware codec check of
 * HardwareUtilService): the mean structural similarity of the luminance over 8x8 windows,
 * in percent, and the mean RGB distance of the pixels ("ALL_COLORDISTANCE").
 */
public class SsimComparer {
    /** The key HardwareUtilService reads the similarity under. */
    static final String SSIM_KEY = "";
    static final String COLOR_DISTANCE_KEY = "ALL_COLORDISTANCE";
    private static final int WINDOW = 8;
    /**
     * The SSIM stabilising constants, (0.01*255)^2 = 6.5025 and (0.03*255)^2 = 58.5225. They keep
     * the ratio finite on flat windows, where means or variances are zero.
     */
    private static final double C1 = (0.01 * 255) * (0.01 * 255);
    private static final double C2 = (0.03 * 255) * (0.03 * 255);

    /**
     * ret -1 and no values when either bitmap is missing; the frame is scaled to the source's
     * size first.
     */
    public static ResultInfo compare(Bitmap src, Bitmap dst) {
        ResultInfo info = new ResultInfo();
        if (src == null || dst == null || src.isRecycled() || dst.isRecycled()) {
            info.setRet(-1);
            return info;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        // A scaled copy is made only when the sizes differ, and only that copy is recycled at the
        // end; dst itself is left alone.
        Bitmap frame = dst.getWidth() == w && dst.getHeight() == h ? dst : Bitmap.createScaledBitmap(dst, w, h, true);
        int[] a = new int[w * h];
        int[] b = new int[w * h];
        src.getPixels(a, 0, w, 0, 0, w, h);
        frame.getPixels(b, 0, w, 0, 0, w, h);

        double distance = 0;
        for (int i = 0; i < a.length; i++) {
            int dr = Color.red(a[i]) - Color.red(b[i]);
            int dg = Color.green(a[i]) - Color.green(b[i]);
            int db = Color.blue(a[i]) - Color.blue(b[i]);
            // Per pixel: dr 3, dg 4, db 0 adds 5 to the sum.
            distance += Math.sqrt(dr * dr + dg * dg + db * db);
        }

        double ssimSum = 0;
        int windows = 0;
        // Rows and columns at the edge that don't fill a whole window are skipped: a 20x10 image
        // gives 2 x 1 = 2 windows.
        for (int y = 0; y + WINDOW <= h; y += WINDOW) {
            for (int x = 0; x + WINDOW <= w; x += WINDOW) {
                ssimSum += windowSsim(a, b, w, x, y);
                windows++;
            }
        }
        if (frame != dst) {
            frame.recycle();
        }
        info.setRet(0);
        // Guards a zero-sized bitmap from a division by zero.
        info.put(COLOR_DISTANCE_KEY, a.length == 0 ? 0 : distance / a.length);
        // SSIM is scaled to percent. For identical frames, numerator and denominator are equal in
        // every window, so the result is 100.
        info.put(SSIM_KEY, windows == 0 ? 0 : 100 * ssimSum / windows);
        return info;
    }

    private static double windowSsim(int[] a, int[] b, int stride, int x0, int y0) {
        int n = WINDOW * WINDOW;
        double meanA = 0, meanB = 0;
        for (int y = y0; y < y0 + WINDOW; y++) {
            for (int x = x0; x < x0 + WINDOW; x++) {
                meanA += luma(a[y * stride + x]);
                meanB += luma(b[y * stride + x]);
            }
        }
        meanA /= n;
        meanB /= n;
        double varA = 0, varB = 0, cov = 0;
        for (int y = y0; y < y0 + WINDOW; y++) {
            for (int x = x0; x < x0 + WINDOW; x++) {
                double da = luma(a[y * stride + x]) - meanA;
                double db = luma(b[y * stride + x]) - meanB;
                varA += da * da;
                varB += db * db;
                cov += da * db;
            }
        }
        // Sample statistics, divided by n - 1 = 63.
        varA /= n - 1;
        varB /= n - 1;
        cov /= n - 1;
        return ((2 * meanA * meanB + C1) * (2 * cov + C2)) / ((meanA * meanA + meanB * meanB + C1) * (varA + varB + C2));
    }

    private static double luma(int color) {
        // BT.601 luma weights, giving 0 to 255 for 8-bit channels.
        return 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
    }
}
