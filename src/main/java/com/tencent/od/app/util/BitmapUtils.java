/*
 * Reads image dimensions without decoding pixels, decodes files at a power-of-two sample size
 * chosen from those dimensions, and draws any drawable into a bitmap. decodeBitmap treats the (0,
 * 0) size from getImageSize as not an image.
 */
package com.tencent.od.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 图片文件的尺寸读取和按目标大小采样解码。
 */
public class BitmapUtils {

    /** 图片的宽高，读不出时为 (0, 0) */
    public static Point getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds only outWidth and outHeight are filled and no bitmap is made;
        // they stay -1 when the file can't be read, hence the clamp to 0.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new Point(Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
    }

    /**
     * 解码图片，采样率取使宽高都不小于目标一半的最大2的幂，文件不是图片时为 null。
     */
    public static Bitmap decodeBitmap(String path, int maxWidth, int maxHeight) {
        Point size = getImageSize(path);
        if (size.x <= 0 || size.y <= 0) {
            return null;
        }
        int sampleSize = 1;
        // Example: 4000x3000 into 1000x1000. At sizes 1 and 2 both halves stay at least 500 and
        // the image is still too big, so the size doubles. At 4, 3000/8 = 375 is below 500, so it
        // stops and decodes 1000x750.
        while (size.x / (sampleSize * 2) >= maxWidth / 2 && size.y / (sampleSize * 2) >= maxHeight / 2
            && (size.x / sampleSize > maxWidth || size.y / sampleSize > maxHeight)) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /** drawable 画成的位图（BitmapDrawable 直接取其位图），没有尺寸时为 null */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Drawables with no size of their own, such as a ColorDrawable, report -1 here.
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
