// Stands in for the APNG image library's drawable (com.github.sahasbhop:apng-view, not served).
// No APNG decoder: it draws the one frame it holds; start/stop only keep the running state.
package com.github.sahasbhop.apngview;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ApngDrawable extends BitmapDrawable implements Animatable {
    private final int numPlays;
    private final boolean showLastFrameOnStop;
    private boolean running;

    public ApngDrawable(Resources res, Bitmap bitmap, int numPlays, boolean showLastFrameOnStop) {
        super(res, bitmap);
        this.numPlays = numPlays;
        this.showLastFrameOnStop = showLastFrameOnStop;
    }

    /** The ApngDrawable an ImageView shows, or null. */
    public static ApngDrawable a(ImageView view) {
        if (view == null) {
            return null;
        }
        Drawable d = view.getDrawable();
        return d instanceof ApngDrawable ? (ApngDrawable) d : null;
    }

    @Override
    public void start() {
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
