/*
 * Bitmap helpers: loading assets, copying, rotating and resizing bitmaps, and turning ARGB pixels
 * into a packed I420 byte array. scaleBitmap chains copyBitmap, rotateBitmap and
 * Bitmap.createScaledBitmap, recycling each intermediate it no longer needs, and bitmapToI420
 * reads pixels and then calls convertArgbToI420.
 */
package com.tencent.media.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.io.InputStream;

public class BitmapUtils {

    public static Bitmap loadAssetBitmap(Context context, String fileName) {
        Bitmap bitmap = null;
        // The stream is closed by try-with-resources; a failed open or an undecodable file leaves
        // the result null.
        try (InputStream is = context.getAssets().open(fileName)) {
            bitmap = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap copyBitmap(Bitmap bmp)
    {
        // Always ARGB_8888 and the same size as the source, whatever the source's config.
        Bitmap bmp2 = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp2);
        canvas.drawBitmap(bmp, 0, 0, null);
        return bmp2;
    }

    public static Bitmap rotateBitmap(Bitmap bm, float rotation){
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
    }

    /**
     * Returns a new bitmap and never the original; rotation is applied only when the size differs
     * from the target, so a bitmap that already matches is returned as an unrotated copy.
     */
    public static Bitmap scaleBitmap(Bitmap originBitmap, int width, int height, float rotation) {
        Bitmap copyBitmap = null;
        Bitmap scaleBitmap = null;
        Bitmap newBitmap = null;
        boolean doScaleBitmap = false;
        if (null == originBitmap) return null;

        // 缩放图片
        copyBitmap = copyBitmap(originBitmap);
        if (originBitmap.getWidth() != width || originBitmap.getHeight() != height) {
            doScaleBitmap = true;
        }
        if (doScaleBitmap) {
            if (rotation != 0) {
                scaleBitmap = rotateBitmap(copyBitmap, rotation);

                // The identity check keeps a bitmap that createBitmap handed back unchanged from
                // being recycled while it is still in use.
                if (copyBitmap != scaleBitmap && !copyBitmap.isRecycled()) {
                    copyBitmap.recycle();
                    copyBitmap = null;
                }
            }
            else {
                scaleBitmap = copyBitmap;
            }

            // For 640x480 rotated by 90 to 480x640, the rotated copy is already 480x640, so only
            // the recycle check decides whether it is freed.
            newBitmap = Bitmap.createScaledBitmap(scaleBitmap, width, height, true);
            if (newBitmap != scaleBitmap && !scaleBitmap.isRecycled()) {
                scaleBitmap.recycle();
                scaleBitmap = null;
            }

            return newBitmap;
        } else {
            return copyBitmap;
        }
    }

    public static void convertArgbToI420(byte[] i420, int[] pixels, int width, int height) {
        final int frameSize = width * height;
        int yIndex = 0;
        int uIndex = 0;
        int vIndex = 0;
        int startPosU = frameSize;
        // Planes sit back to back: for 4x2, Y fills 0..7, U starts at 8 and V at 10, giving 12
        // bytes in all.
        int startPosV = startPosU + frameSize / 4;

        int a, r, g, b, y, u, v;
        int index = 0;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                a = (pixels[index] & 0xff000000) >> 24;
                r = (pixels [index] & 0xff0000) >> 16;
                g = (pixels [index] & 0xff00) >> 8;
                b = (pixels [index] & 0xff) >> 0;

                // Integer BT.601 studio-range weights; white (255,255,255) gives Y 235, U 128, V
                // 128.
                y = ( ( 66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                u = ( ( -38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                v = ( ( 112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                i420[yIndex++] = (byte)((y < 0) ? 0 : ((y > 255) ? 255 : y));

                // One chroma sample per 2x2 block, taken from its top-left pixel: even rows and
                // even pixel positions only.
                if (j % 2 == 0 && index % 2 == 0) {
                    // This writes v at startPosV and u at startPosU, so the U and V planes each
                    // receive their own component despite the crossed counter names.
                    i420[uIndex++ + startPosV] = (byte)((v < 0) ? 0 : ((v > 255) ? 255 : v));
                    i420[vIndex++ + startPosU] = (byte)((u < 0) ? 0 : ((u > 255) ? 255 : u));
                }
                index ++;
            }
        }
    }

    public static byte[] bitmapToI420(int width, int height, Bitmap bitmap) {
        int pixels[] = new int[width * height];
        // width and height must not exceed the bitmap's size, since getPixels reads that rectangle
        // with stride width.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] i420 = new byte[width * height * 3 / 2];
        convertArgbToI420(i420, pixels, width, height);
        return i420;
    }

    /**
     * The caller owns and must close the returned stream; null means the open failed.
     */
    public static InputStream openAssetStream(Context context, String fileName) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inputStream;
    }
}
