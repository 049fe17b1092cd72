/*
 * Produces a blurred copy of part of a view in three stages. The region is first drawn, shrunk,
 * into a small bitmap on the calling thread. Its pixels are then averaged with a separable box
 * filter on a background thread. Finally the result is scaled back up, and the callback is posted
 * to the UI thread. Shrinking first makes the blur wider on screen and cheaper to compute.
 */
package com.tencent.now.app.common.widget.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.tencent.component.core.thread.ThreadCenter;

/**
 * Blurs a region of a view: the region is drawn into a bitmap at 1/8 size, box-blurred on a background thread
 * and handed back, scaled to the region's size, on the main thread (null when the region is empty).
 */
public class BlurProxy {

    /**
     * Receives a bitmap of the requested width and height, or null at once for an empty region.
     */
    public interface IBlurCallBack {
        void onBlurFinished(Bitmap bitmap);
    }

    private static final int SCALE = 8;
    private static final int RADIUS = 3;

    public BlurProxy(Context context) {
    }

    public void blur(View view, int x, int y, final int width, final int height, final IBlurCallBack callBack) {
        if (width <= 0 || height <= 0) {
            // Called synchronously on the caller's thread, unlike the posted result.
            callBack.onBlurFinished(null);
            return;
        }
        // Integer division truncates, and at least one pixel is kept: a 100 by 5 region gives a 12
        // by 1 bitmap.
        final Bitmap small = Bitmap.createBitmap(Math.max(1, width / SCALE), Math.max(1, height / SCALE), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        canvas.scale(1f / SCALE, 1f / SCALE);
        // The translate follows the scale, so it is in view pixels and puts the region's corner
        // (x, y) at the bitmap origin.
        canvas.translate(-x, -y);
        view.draw(canvas);
        ThreadCenter.postBackgroundTask(new Runnable() {
            @Override
            public void run() {
                boxBlur(small);
                // Filtered upscale back to the requested size, for example from 12 to 100 pixels
                // wide.
                final Bitmap result = Bitmap.createScaledBitmap(small, width, height, true);
                ThreadCenter.postUITask(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onBlurFinished(result);
                    }
                });
            }
        });
    }

    // a horizontal then a vertical mean over 2 * RADIUS + 1 pixels, per channel
    private static void boxBlur(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        pixels = pass(pixels, w, h, 1, w);
        pixels = pass(pixels, h, w, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /**
     * One 1D pass serves both directions: the horizontal pass walks rows with step 1 and line step
     * w, the vertical one walks columns with step w and line step 1.
     */
    private static int[] pass(int[] in, int length, int lines, int step, int lineStep) {
        int[] out = new int[in.length];
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is cut at the edges, and n counts only the pixels used, so at i = 0
                // the mean is over 4 pixels rather than 7.
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++) {
                    int p = in[base + k * step];
                    // The unsigned shift keeps alpha non-negative when its top bit is set.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                out[base + i * step] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
        return out;
    }
}
