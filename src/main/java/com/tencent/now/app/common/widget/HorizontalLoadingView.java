/*
 * Shows an endless loading bar by placing a background strip slightly wider than the container and
 * sliding it left on a linear loop. The strip and its animator are built in a global layout
 * listener, once the width is known, and the listener removes itself after each run. Visibility
 * and window-visibility changes then start or cancel that animator, and detaching removes its
 * listeners and the layout listener. layoutPending is true only while the listener added by a
 * constructor is still waiting.
 */
package com.tencent.now.app.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.tencent.afwrapper.R;

/**
 *
 * 矩形进度条
 */
public class HorizontalLoadingView extends FrameLayout {
    private ValueAnimator animator;
    private View loadingView;
    private boolean layoutPending = false;

    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver
            .OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int width = getMeasuredWidth();
            // Integer math scales 40 per 710 of width: a width of 710 gives 40, and 1080 gives 60.
            int delta = 40 * width / 710;
            // The strip is created only on the first pass; later passes rebuild just the animator,
            // so the strip keeps its first width.
            if (loadingView == null) {
                loadingView = new View(getContext());
                loadingView.setBackgroundResource(R.drawable.room_loading_bak);
                LayoutParams lp = new LayoutParams(width + delta, LayoutParams.MATCH_PARENT);
                lp.gravity = Gravity.LEFT;
                HorizontalLoadingView.this.addView(loadingView, lp);
            }
            if (animator != null) {
                animator.removeAllUpdateListeners();
                animator.cancel();
            }
            // Each loop moves the strip from 0 to -delta over 1000 ms, then restarts at 0.
            animator = ValueAnimator.ofFloat(0, delta);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setDuration(1000);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    loadingView.setTranslationX(-(float) animation.getAnimatedValue());
                }
            });
            animator.start();
            layoutPending = false;
            // Removing itself makes each run one-shot; onVisibilityChanged adds it again so a
            // later layout rebuilds the animation.
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    };

    public HorizontalLoadingView(Context context) {
        super(context);
        attachLayoutListener();
    }

    public HorizontalLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attachLayoutListener();
    }

    public HorizontalLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attachLayoutListener();
    }

    private void attachLayoutListener() {
        layoutPending = true;
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView == this && animator != null) {
            if (visibility == VISIBLE) {
                // After the first layout has run, becoming visible re-adds the listener so the
                // next layout recreates the animator for the current width.
                if (!layoutPending) {
                    getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
                }
                animator.start();
            } else {
                animator.cancel();
            }
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (animator != null) {
            if (visibility == VISIBLE) {
                // A window becoming visible starts the animation only if this view is itself
                // visible.
                if (getVisibility() == VISIBLE) {
                    animator.start();
                }
            } else {
                animator.cancel();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
        // Also covers a detach that happens before the first layout has run.
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }
}
