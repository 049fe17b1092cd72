// Stands in for the APNG image library's loader (com.github.sahasbhop:apng-view, not served by the
// registries this build uses). There is no APNG decoder here: the image is loaded through
// universal-image-loader and shown as its first frame, wrapped in an ApngDrawable that the
// listener receives and that the config may start.
package com.github.sahasbhop.apngview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.github.sahasbhop.apngview.assist.ApngListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ApngImageLoader {
    private static final ApngImageLoader instance = new ApngImageLoader();
    private ApngConfig defaultConfig = new ApngConfig(0, true, false);

    public static ApngImageLoader getInstance() {
        return instance;
    }

    public void init(Context context, ImageLoaderConfiguration config, ImageLoaderConfiguration apngConfig) {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(apngConfig != null ? apngConfig : config);
        }
    }

    public void displayApng(String uri, ImageView imageView, ApngConfig config) {
        displayApng(uri, imageView, null, config, null);
    }

    public void displayApng(String uri, final ImageView imageView, DisplayImageOptions options,
                            final ApngConfig config, final ApngListener listener) {
        final ApngConfig cfg = config != null ? config : defaultConfig;
        ImageLoader.getInstance().loadImage(uri, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage == null || imageView == null) {
                    return;
                }
                ApngDrawable drawable = new ApngDrawable(imageView.getResources(), loadedImage, cfg.numPlays,
                        cfg.showLastFrameOnStop);
                imageView.setImageDrawable(drawable);
                if (listener != null) {
                    listener.a(drawable);
                }
                if (cfg.autoPlay) {
                    drawable.start();
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (listener != null) {
                    listener.c(null);
                }
            }
        });
    }

    public static class ApngConfig {
        public int numPlays;
        public boolean showLastFrameOnStop;
        public boolean autoPlay;

        public ApngConfig(int numPlays, boolean showLastFrameOnStop, boolean autoPlay) {
            this.numPlays = numPlays;
            this.showLastFrameOnStop = showLastFrameOnStop;
            this.autoPlay = autoPlay;
        }
    }
}
