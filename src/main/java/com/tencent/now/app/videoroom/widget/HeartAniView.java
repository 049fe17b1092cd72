/*
 * Animates bitmaps handed to addHeart. Each call adds a Heart record to the shared list and starts
 * its own ValueAnimator. The animator's updates write that heart's progress and invalidate the
 * view, and onDraw places and fades every listed heart from its progress. A heart leaves the list
 * on the update whose value reaches 1, so the list holds only hearts whose animators have not yet
 * finished.
 */
package com.tencent.now.app.videoroom.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Hearts that float up from the bottom centre of the view and fade out.
 */
public class HeartAniView extends View {

    /**
     * Each heart's time to travel from the bottom edge to the top, which is also the time over
     * which its alpha falls from 255 to 0.
     */
    private static final long DURATION_MS = 2500;

    /**
     * Written by the animator callbacks and read by onDraw; several hearts can be in it at once,
     * each driven by its own animator.
     */
    private final List<Heart> hearts = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Per-heart state: the bitmap, the size in pixels it is scaled to when drawn, and progress
     * running from 0 at the bottom to 1 at the top.
     */
    private static class Heart {
        Bitmap bitmap;
        int width;
        int height;
        float progress;
    }

    public HeartAniView(Context context) {
        super(context);
    }

    public HeartAniView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeartAniView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts one heart of the given size.
     */
    public void addHeart(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return;
        }
        final Heart heart = new Heart();
        heart.bitmap = bitmap;
        heart.width = width;
        heart.height = height;
        hearts.add(heart);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ValueAnimator's default interpolator eases this value, so a heart speeds up and
                // then slows down rather than rising at a constant speed.
                heart.progress = (Float) animation.getAnimatedValue();
                // Removing the heart before the invalidate below means the final frame no longer
                // paints it at the top with alpha 0.
                if (heart.progress >= 1f) {
                    hearts.remove(heart);
                }
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF dst = new RectF();
        for (Heart heart : hearts) {
            // Example: in a 400x1000 view, a 100x100 heart at progress 0.25 gets left 150 and top
            // (1000-100)*0.75 = 675; at progress 0 it rests on the bottom edge, and at 1 on the
            // top edge.
            float left = (getWidth() - heart.width) / 2f;
            float top = (getHeight() - heart.height) * (1f - heart.progress);
            dst.set(left, top, left + heart.width, top + heart.height);
            // Alpha falls linearly with progress: 0.25 gives (int)(255*0.75) = 191.
            paint.setAlpha((int) (255 * (1f - heart.progress)));
            // A null source rect draws the whole bitmap scaled into dst, so width and height need
            // not match the bitmap's own size.
            canvas.drawBitmap(heart.bitmap, null, dst, paint);
        }
    }
}
