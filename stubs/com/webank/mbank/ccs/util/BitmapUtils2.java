// Stand-in for the webank ccs SDK's bitmap helper: scaled decode and JPEG Base64 data URIs.
package com.webank.mbank.ccs.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapUtils2 {

    private static final String JPEG_PREFIX = "data:image/jpeg;base64,";
    private static final int THUMB_SIZE = 480;

    /** Decodes the file so that neither side is above maxSize (power-of-two sampling). */
    public static Bitmap loadScaledBitmap(long maxSize, String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        while (maxSize > 0 && (opts.outWidth / sample > maxSize || opts.outHeight / sample > maxSize)) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }

    public static String encodeScaledImage(String path) {
        return toBase64DataUri(loadScaledBitmap(THUMB_SIZE, path), JPEG_PREFIX);
    }

    public static String encodeVideoThumbnail(String path) {
        return toBase64DataUri(MediaUtils2.getFrameAtTime(path), JPEG_PREFIX);
    }

    /** prefix + Base64 of the JPEG, "" for no bitmap. */
    public static String toBase64DataUri(Bitmap bitmap, String prefix) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return prefix + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
