package com.tencent.misc.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Shows a local picture as it is stored, without turning it by its EXIF orientation: display
 * decodes the file (sampled down to the view's size when the view is measured) and sets it.
 */
public class BitmapWithoutExifDisplayer implements BitmapDisplayer {

    private final String path;

    public BitmapWithoutExifDisplayer(String path) {
        this.path = path;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        int width = imageAware.getWidth();
        int height = imageAware.getHeight();
        while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width
                && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        imageAware.setImageBitmap(BitmapFactory.decodeFile(path, options));
    }
}
