// Stand-in for the QQ image library's URL drawable (com.tencent.image.URLDrawable, not served): shows the loading
// drawable while Universal Image Loader fetches the URL, then the (decoded) bitmap, or the failed drawable.
// Status: 0 loading, 1 loaded, 2 failed.
package com.tencent.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Keeps one current drawable. load() sets it to the loading drawable, and the image loader's
 * callback then replaces it with the bitmap or the failed drawable. show() rebuilds it from the
 * kept bitmap whenever the decode params or handler change, and does nothing until a bitmap has
 * arrived. Alpha and color filter are ignored, and the intrinsic size is the requested size or -1.
 */
public class URLDrawable extends Drawable {

    public interface DecodeHandler {
        Bitmap decode(Bitmap src, int[] params);
    }

    public static class URLDrawableOptions {
        public int requestWidth;
        public int requestHeight;
        public Drawable loadingDrawable;
        public Drawable failedDrawable;
        public int loadType;

        public static URLDrawableOptions obtain() {
            return new URLDrawableOptions();
        }
    }

    private final String url;
    private final URLDrawableOptions options;
    private Drawable current;
    private Bitmap loaded;
    private int status;
    private int[] decodeParams;
    private DecodeHandler decodeHandler;

    private URLDrawable(String url, URLDrawableOptions options) {
        this.url = url;
        this.options = options;
        current = options.loadingDrawable;
    }

    public static URLDrawable getDrawable(String url, URLDrawableOptions options) {
        URLDrawable drawable = new URLDrawable(url, options);
        drawable.load();
        return drawable;
    }

    public int getStatus() {
        return status;
    }

    public void restartDownload() {
        load();
    }

    public void setDecodeParams(int[] params) {
        decodeParams = params;
        show();
    }

    public void setDecodeHandler(DecodeHandler handler) {
        decodeHandler = handler;
        show();
    }

    private void load() {
        status = 0;
        current = options.loadingDrawable;
        ImageSize size = options.requestWidth > 0 ? new ImageSize(options.requestWidth, options.requestHeight) : null;
        ImageLoader.getInstance().loadImage(url, size, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                loaded = bitmap;
                status = 1;
                show();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                status = 2;
                current = options.failedDrawable;
                invalidateSelf();
            }
        });
    }

    private void show() {
        if (loaded == null) {
            return;
        }
        Bitmap bitmap = decodeHandler != null ? decodeHandler.decode(loaded, decodeParams) : loaded;
        current = new BitmapDrawable(null, bitmap);
        current.setBounds(getBounds());
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(android.graphics.Rect bounds) {
        if (current != null) {
            current.setBounds(bounds);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return options.requestWidth > 0 ? options.requestWidth : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return options.requestHeight > 0 ? options.requestHeight : -1;
    }

    @Override
    public void draw(Canvas canvas) {
        if (current != null) {
            current.setBounds(getBounds());
            current.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
