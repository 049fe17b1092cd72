/*
 * Draws a nine-patch image through a shared constant state, so that a skin can swap the patch and
 * every drawable built from that state picks up the new one. Each public query and draw first
 * calls refresh, which compares the held patch with the state's patch and, when they differ,
 * reloads the patch and padding and recomputes sizes for the target density. The nested state
 * class holds the patch, bitmap, padding and the optional sizeInfo override, and builds new
 * drawables. Paint settings such as alpha, dither and color filter live only on the drawable, not
 * on the state.
 */
package com.tencent.theme;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 * Several instances may share one NinePatchState, so any change made to that state is seen by all
 * of them at their next refresh.
 */
public class SkinnableNinePatchDrawable extends Drawable {

    /**
     * Paint used to draw the NinePatch.
     */
    private Paint paint;

    /**
     * The patch this instance last sized itself for; refresh treats a mismatch with state.patch as
     * a swap that needs new sizes.
     */
    private NinePatch ninePatch;
    /**
     * The padding of the NinePatch, scaled to the target density.
     */
    private Rect padding;

    /**
     * Constant state used to create new instances of this drawable.
     */
    private NinePatchState state;

    /**
     * The width of the NinePatch, scaled to the target density.
     */
    private int intrinsicWidth;
    /**
     * The height of the NinePatch, scaled to the target density.
     */
    private int intrinsicHeight;
    /**
     * Density that sizes and padding are scaled to; setup replaces the default with the display
     * density or the state's value.
     */
    private int targetDensity = DisplayMetrics.DENSITY_DEFAULT;

    SkinnableNinePatchDrawable() {
    }

    /**
     * Used by NinePatchState.newDrawable; res may be null.
     */
    SkinnableNinePatchDrawable(NinePatchState state, Resources res) {
        setup(state, res);
    }

    private void setup(NinePatchState state, Resources res) {
        this.state = state;
        this.ninePatch = state.patch;
        this.padding = state.padding;
        // Without Resources the state's targetDensity is used, which is DENSITY_DEFAULT unless
        // something else sets it.
        targetDensity = res != null ? res.getDisplayMetrics().densityDpi : state.targetDensity;

        // Dither on is the paint's default, so a Paint is created here only when the state asks
        // for dither off.
        if (state.dither != true) {
            setDither(state.dither);
        }

        // With no patch there is nothing to measure, so the sizes stay 0.
        if (ninePatch != null) {
            applyDensity();
        }

    }
    /**
     * Runs refresh first so a patch swapped in the meantime is picked up; when that reload itself
     * calls applyDensity, it sets ninePatch equal to state.patch first, so the nested refresh
     * stops at once.
     */
    private void applyDensity() {

        refresh();

        // A non-null sizeInfo replaces the patch's own size as the intrinsic size, scaled from its
        // own density at index 2.
        if (state.sizeInfo != null) {
            // sizeInfo holds width, height and the density they are given in
            int[] sizeInfo = state.sizeInfo;
            int density = sizeInfo[2];
            intrinsicWidth = SkinDrawableBase.scaleDensity(sizeInfo[0], density, targetDensity);
            intrinsicHeight = SkinDrawableBase.scaleDensity(sizeInfo[1], density, targetDensity);
            padding.set(0, 0, 0, 0);
        } else {
            int density = ninePatch.getDensity();
            // Equal densities need no scaling, and padding stays the state's Rect.
            if (density == targetDensity) {
                intrinsicWidth = ninePatch.getWidth();
                intrinsicHeight = ninePatch.getHeight();
            } else {
                intrinsicWidth = SkinDrawableBase.scaleDensity(ninePatch.getWidth(), density, targetDensity);
                intrinsicHeight = SkinDrawableBase.scaleDensity(ninePatch.getHeight(), density, targetDensity);
                Rect padding = this.padding;
                Rect sourcePadding = state.padding;
                // Copy-on-write: while padding is still the state's Rect, a private copy is made
                // so the scaled values do not change padding seen by other instances sharing this
                // state.
                if (padding == sourcePadding) {
                    padding = new Rect(sourcePadding);
                    this.padding = padding;
                }
                padding.left = SkinDrawableBase.scaleDensity(sourcePadding.left, density, targetDensity);
                padding.top = SkinDrawableBase.scaleDensity(sourcePadding.top, density, targetDensity);
                padding.right = SkinDrawableBase.scaleDensity(sourcePadding.right, density, targetDensity);
                padding.bottom = SkinDrawableBase.scaleDensity(sourcePadding.bottom, density, targetDensity);
            }
        }
    }

    /**
     * Swapping state.patch resets padding to the unscaled state Rect before applyDensity scales it
     * again.
     */
    private void refresh() {
        if (ninePatch != state.patch) {
            ninePatch = state.patch;
            padding = state.padding;
            applyDensity();
        }
    }

    /*
     * (non-Javadoc)
     * @see android.graphics.drawable.Drawable#draw(android.graphics.Canvas)
     */
    @Override
    public void draw(Canvas canvas) {

        refresh();

        // The patch is drawn only when sizeInfo is null.
        if (state.sizeInfo == null) {
            Rect bounds = getBounds();
            try {
                ninePatch.draw(canvas, bounds, paint);
            } catch (Exception e) {
                // A failed patch draw is logged rather than thrown, so debug bounds are still
                // drawn after it.
                ThrowableExtension.printStackTrace(e);
            }
            // The debug overlay fills the bounds and crosses them with two diagonals.
            if (state.debugBounds) {
                canvas.drawRect(bounds, SkinDrawableBase.fillPaint);
                canvas.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom,
                        SkinDrawableBase.linePaint);
                canvas.drawLine(bounds.right, bounds.top, bounds.left, bounds.bottom,
                        SkinDrawableBase.linePaint);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see android.graphics.drawable.Drawable#getChangingConfigurations()
     */
    @Override
    public int getChangingConfigurations() {
        // Adds the configs recorded in the state by getConstantState to the drawable's own.
        return super.getChangingConfigurations() | state.changingConfigs;
    }

    /*
     * (non-Javadoc)
     * @see android.graphics.drawable.Drawable#getPadding(android.graphics.Rect)
     */
    @Override
    public boolean getPadding(Rect padding) {
        // Always reports padding, even when all four sides are 0.
        refresh();
        padding.set(this.padding);
        return true;
    }

    /**
     * Returns false and leaves the argument untouched when the state has no layoutPadding.
     */
    boolean copyPaddingTo(Rect padding) {
        boolean hasPadding;
        Rect layoutPadding = state.layoutPadding;

        if (layoutPadding != null) {
            hasPadding = true;
            padding.set(layoutPadding);
        } else {
            hasPadding = false;
        }

        return hasPadding;
    }

    /*
     * (non-Javadoc)
     * @see android.graphics.drawable.Drawable#setAlpha(int)
     */
    @Override
    public void setAlpha(int alpha) {
        getPaint().setAlpha(alpha);
    }

    /*
     * (non-Javadoc)
     * @see
     * android.graphics.drawable.Drawable#setColorFilter(android.graphics.ColorFilter)
     */
    @Override
    public void setColorFilter(ColorFilter cf) {
        getPaint().setColorFilter(cf);
    }

    /*
     * (non-Javadoc)
     * @see android.graphics.drawable.Drawable#setDither(boolean)
     */
    @Override
    public void setDither(boolean dither) {
        getPaint().setDither(dither);
    }

    /**
     * Created lazily with dither on, so setAlpha, setColorFilter and setDither all act on one
     * Paint.
     */
    public Paint getPaint() {
        if (paint == null) {
            paint = new Paint();
            paint.setDither(true);
        }
        return paint;
    }

    /*
     * (non-Javadoc)
     * @see android.graphics.drawable.Drawable#getIntrinsicWidth()
     */
    @Override
    public int getIntrinsicWidth() {
        refresh();
        return intrinsicWidth;
    }

    /*
     * (non-Javadoc)
     * @see android.graphics.drawable.Drawable#getIntrinsicHeight()
     */
    @Override
    public int getIntrinsicHeight() {
        refresh();
        return intrinsicHeight;
    }

    /*
     * (non-Javadoc)
     * @see android.graphics.drawable.Drawable#getMinimumWidth()
     */
    @Override
    public int getMinimumWidth() {
        // Minimum size equals intrinsic size, so the patch is never reported as shrinkable below
        // it.
        refresh();
        return intrinsicWidth;
    }

    /*
     * (non-Javadoc)
     * @see android.graphics.drawable.Drawable#getMinimumHeight()
     */
    @Override
    public int getMinimumHeight() {
        refresh();
        return intrinsicHeight;
    }

    /*
     * (non-Javadoc)
     * @see android.graphics.drawable.Drawable#getOpacity()
     */
    @Override
    public int getOpacity() {
        refresh();
        // For example, after setAlpha(128) the paint alpha is below 255, so the result is
        // TRANSLUCENT even for an opaque patch.
        return ninePatch == null || ninePatch.hasAlpha()
                || paint != null && paint.getAlpha() < 255 ?
                PixelFormat.TRANSLUCENT : PixelFormat.OPAQUE;
    }

    /*
     * (non-Javadoc)
     * @see android.graphics.drawable.Drawable#getTransparentRegion()
     */
    @Override
    public Region getTransparentRegion() {
        refresh();
        // Asks the patch for its transparent region at the current bounds.
        return ninePatch == null ? null : ninePatch.getTransparentRegion(getBounds());
    }

    /*
     * (non-Javadoc)
     * @see android.graphics.drawable.Drawable#getConstantState()
     */
    @Override
    public ConstantState getConstantState() {
        // Records the drawable's changing configs in the state before handing it out, so drawables
        // made from it report them.
        state.changingConfigs = super.getChangingConfigurations();
        return state;
    }

    /*
     * (non-Javadoc)
     * @see android.graphics.drawable.Drawable#mutate()
     */
    @Override
    public Drawable mutate() {
        // Returns this instance, so it keeps sharing its state with the others.
        return this;
    }

    /**
     * Constant state shared between drawables; newDrawable passes this same object on, so patch
     * swaps reach every drawable made from it.
     */
    static final class NinePatchState extends SkinDrawableBase {

        final boolean dither;
        /**
         * Filled in by getConstantState.
         */
        int changingConfigs;
        Bitmap bitmap;
        NinePatch patch;
        Rect padding;
        Rect layoutPadding;
        int targetDensity = DisplayMetrics.DENSITY_DEFAULT;

        NinePatchState(NinePatch patch, Bitmap bitmap, Rect padding,
                boolean dither) {

            this.bitmap = bitmap;
            this.patch = patch;
            this.padding = padding;
            this.dither = dither;
        }

        /**
         * Defaults dither to true.
         */
        NinePatchState(NinePatch patch, Bitmap bitmap, Rect padding) {
            this(patch, bitmap, padding, true);
        }

        @Override
        public Drawable newDrawable() {
            // Without Resources, the new drawable uses this state's targetDensity.
            return new SkinnableNinePatchDrawable(this, null);
        }

        @Override
        public Drawable newDrawable(Resources res) {
            return new SkinnableNinePatchDrawable(this, res);
        }

        @Override
        public int getChangingConfigurations() {
            return changingConfigs;
        }
    }

    /**
     * Return the bitmap of the shared state.
     * 
     * @return the bitmap held by the constant state
     */
    public Bitmap getBitmap() {
        // Reads from the shared state, so a bitmap swapped there is returned without a refresh.
        return this.state.bitmap;
    }
}
