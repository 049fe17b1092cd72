/*
 * Displays images in ImageView instances through the shared Universal Image Loader, choosing one
 * of two preset option builders by an int key. Each display overload fills in defaults and
 * forwards to the widest one. That one builds fresh options per call, so placeholder drawables
 * never reach the shared presets.
 */
package com.tencent.od.common.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.util.HashMap;
import java.util.Map;

public class ODImageLoader {
    /**
     * Key 0 decodes as RGB_565 (two bytes per pixel, no alpha) and key 1 as ARGB_8888 (four bytes
     * per pixel, with alpha). Both cache in memory and on disk and scale exactly to the view.
     */
    private static Map<Integer, DisplayImageOptions.Builder> optionsCache = new HashMap();

    static {
        optionsCache.clear();
        optionsCache.put(Integer.valueOf(0), new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565));
        optionsCache.put(Integer.valueOf(1), new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.ARGB_8888));
    }

    public static void display(String url, ImageView image) {
        // Uses preset 0 with no loading or failure placeholder.
        display(url, image, 0, null, null);
    }

    public static void display(String url, ImageView image, int options, Drawable loading, Drawable error) {
        display(url, image, options, loading, error, null);
    }

    public static void display(String url, ImageView image, int options, Drawable loading, Drawable error,
                               ImageLoadingListener listener) {
        display(url, image, options, loading, error, listener, null);
    }

    public static void display(String url, ImageView image, int options, Drawable loading, Drawable error,
                               ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        ImageLoader.getInstance().displayImage(url, image, buildOptions(options, loading, error), listener, progressListener);
    }


    private static DisplayImageOptions buildOptions(int options, Drawable loading, Drawable error) {
        // An unknown key yields null options, which leaves the choice to the loader's own
        // defaults.
        DisplayImageOptions.Builder builder = optionsCache.get(options);
        if (builder == null) {
            return null;
        }
        // Copies the preset so the setters below change only this call's options, not the cached
        // builder.
        builder = new DisplayImageOptions.Builder().cloneFrom(builder.build());
        if (loading != null) {
            builder.showImageOnLoading(loading);
        }
        if (error != null) {
            builder.showImageOnFail(error);
        }
        return builder.build();
    }
}
