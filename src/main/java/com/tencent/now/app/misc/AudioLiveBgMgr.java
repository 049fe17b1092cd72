package com.tencent.now.app.misc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.tencent.component.core.thread.ThreadCenter;

/**
 * Backgrounds of audio-only live: the anchor's cover and its blurred copy, drawn by the player
 * while there is no video. Blurs run in the background and hand the result back on the UI thread.
 */
public class AudioLiveBgMgr {
    private static final int SCALE = 4;
    private static final int RADIUS = 6;
    /**
     * Portrait 9:16, the shape of the live video the background stands in for.
     */
    private static final float CUT_RATIO = 9f / 16f;

    private static Bitmap coverBitmap;
    private static Bitmap blurBitmap;

    public interface FastBlurListener {
        void onBlurred(Bitmap bitmap);
    }

    public static void setCoverBitmap(Bitmap bitmap) {
        coverBitmap = bitmap;
    }

    public static void setBlurBitmap(Bitmap bitmap) {
        blurBitmap = bitmap;
    }

    /**
     * The blurred cover, or the cover itself before the blur is ready.
     */
    public static Bitmap getDefaultBackground() {
        return blurBitmap != null ? blurBitmap : coverBitmap;
    }

    /**
     * Special rooms show the cover as it is.
     */
    public static Bitmap getSpecialRoomBackground() {
        return coverBitmap != null ? coverBitmap : blurBitmap;
    }

    /**
     * Where the background is drawn: the whole of the background bitmap.
     */
    public static Rect getBackgroundRect() {
        Bitmap bg = getDefaultBackground();
        return bg == null ? new Rect() : new Rect(0, 0, bg.getWidth(), bg.getHeight());
    }

    public static void release() {
        coverBitmap = null;
        blurBitmap = null;
    }

    public static void blurBitmap(final Bitmap source, final FastBlurListener listener) {
        blur(source, false, listener);
    }

    /**
     * Cuts the middle 9:16 part out of the image first, then blurs it.
     */
    public static void blurCutBitmap(final Bitmap source, final FastBlurListener listener) {
        blur(source, true, listener);
    }

    private static void blur(final Bitmap source, final boolean cut, final FastBlurListener listener) {
        if (source == null || listener == null) {
            return;
        }
        ThreadCenter.postBackgroundTask(new Runnable() {
            @Override
            public void run() {
                final Bitmap result = doBlur(cut ? cutMiddle(source) : source);
                ThreadCenter.postUITask(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBlurred(result);
                    }
                });
            }
        });
    }

    private static Bitmap cutMiddle(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        int cutW = w;
        int cutH = (int) (w / CUT_RATIO);
        if (cutH > h) {
            cutH = h;
            cutW = (int) (h * CUT_RATIO);
        }
        return Bitmap.createBitmap(source, (w - cutW) / 2, (h - cutH) / 2, Math.max(1, cutW), Math.max(1, cutH));
    }

    /**
     * Box blur (three passes) on a quarter-size copy, scaled back to the source size.
     */
    static Bitmap doBlur(Bitmap source) {
        int w = Math.max(1, source.getWidth() / SCALE);
        int h = Math.max(1, source.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, tmp, w, h, true);
            boxBlur(tmp, pixels, w, h, false);
        }
        Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, w, 0, 0, w, h);
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(blurred, null, new Rect(0, 0, out.getWidth(), out.getHeight()), null);
        return out;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(len - 1, i + RADIUS); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    a += p >>> 24;
                    r += (p >> 16) & 0xFF;
                    g += (p >> 8) & 0xFF;
                    b += p & 0xFF;
                    n++;
                }
                int idx = horizontal ? line * w + i : i * w + line;
                out[idx] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
