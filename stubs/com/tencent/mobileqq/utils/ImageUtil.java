// Stand-in for the QQ picture helpers (com.tencent.mobileqq.utils.ImageUtil, not served): saving a bitmap as JPEG
// and making a saved picture show in the system gallery.
package com.tencent.mobileqq.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    public static void saveBitmapFileAsJPEG(Bitmap bitmap, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                throw new IOException("compress failed: " + file);
            }
        } finally {
            out.close();
        }
    }

    public static void savePhotoToSysAlbum(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"image/jpeg"}, null);
    }
}
